/*
 * Shows one page of cached backgrounds in a grid and forwards the tapped item to a callback.
 * onViewReady takes the ComponentPageData that ModelCache.entries holds for layoutType, cuts out
 * page number sourceId (1-based) and hands that slice to CloudBgAdapter. A tap passes the item to
 * the callback and marks it as the selected position.
 */
package app.home.page;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import app.cache.ModelCache;
import app.widget.adapter.CloudBgAdapter;
import app.widget.bean.ComponentPageData;
import app.widget.bean.ComponentSummary;
import app.widget.util.AppUtil;
import app.widget.util.DialogFactory;

import com.syritra.zoo.widget.lib.R;

import java.util.ArrayList;

public class CloudBgFragment extends BaseFragment {
    public CloudBgAdapter adapter;
    public DialogFactory.ItemCallback callback;
    public int layoutType;
    public RecyclerView recyclerView;
    public int sourceId;

    /**
     * sourceId is the 1-based page number of this fragment; layoutType is both the grid key in
     * ModelCache and the page size selector.
     */
    public CloudBgFragment(int sourceId, int layoutType, DialogFactory.ItemCallback callback) {
        this.sourceId = sourceId;
        this.layoutType = layoutType;
        this.callback = callback;
    }

    @Override
    public int getLayoutId() {
        return R.layout.zoo_fragment_cloud_bg;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void initData() {
    }

    @Override
    public void onViewReady(View view, Bundle savedInstanceState) {
        GridLayoutManager gridLayoutManager;
        this.recyclerView = (RecyclerView) findView(R.id.wgt_cloud_bg_list);
        int type = this.layoutType;
        // Types 1 and 3, and any type other than 2, get three columns; type 2 gets two.
        if (1 == type || 3 == type) {
            gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        } else if (2 == type) {
            gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        } else {
            gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        }
        this.recyclerView.setLayoutManager(gridLayoutManager);
        ModelCache instance = ModelCache.getInstance();
        int page = this.sourceId;
        int viewType = this.layoutType;
        ArrayList<ComponentSummary> arrayList = null;
        try {
            // A null entries map or no entry for this type leaves arrayList null, and the adapter
            // is given null.
            if (!(instance.entries == null || instance.entries.get(Integer.valueOf(viewType)) == null)) {
                ComponentPageData componentPageData = instance.entries.get(Integer.valueOf(viewType));
                int total = componentPageData.total;
                arrayList = new ArrayList<>();
                int pageSize = 8;
                int pageCount = 0;
                // Types 1 and 3 use pages of 9, type 2 pages of 8; for other types pageCount stays
                // 0, so any page number above 0 gets an empty list.
                if (viewType == 1 || viewType == 3) {
                    pageCount = AppUtil.divideCeil(componentPageData.total, 9);
                    pageSize = 9;
                } else if (viewType == 2) {
                    pageCount = AppUtil.divideCeil(componentPageData.total, 8);
                } else {
                    pageSize = 0;
                }
                // With type 2 and total 20, pageCount is ceil(20 / 8) = 3; page 3 starts at index
                // 16 and ends at total with 4 items, while page 1 breaks after 8.
                if (page <= pageCount) {
                    for (int index = (page - 1) * pageSize; index < total; index++) {
                        ComponentSummary componentSummary = componentPageData.items.get(index);
                        // The cached summary object itself is tagged with the view type, so the
                        // change is also seen through the cache.
                        componentSummary.viewType = viewType;
                        arrayList.add(componentSummary);
                        if (arrayList.size() == pageSize) {
                            break;
                        }
                    }
                }
            }
        } catch (Throwable th) {
            // Any failure, such as an index past the end of items when total is larger than the
            // list, discards the partial page and gives the adapter null.
            th.printStackTrace();
            arrayList = null;
        }
        this.adapter = new CloudBgAdapter(arrayList);
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position) {
                // Without a callback a tap does nothing, not even a change of selection.
                if (CloudBgFragment.this.callback != null) {
                    ComponentSummary componentSummary = (ComponentSummary) CloudBgFragment.this.adapter.getItem(position);
                    CloudBgFragment.this.callback.call(componentSummary);
                    CloudBgAdapter cloudBgAdapter = CloudBgFragment.this.adapter;
                    // The whole list is redrawn so the old selection loses its mark as well.
                    cloudBgAdapter.selectedPosition = position;
                    cloudBgAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Leaves sourceId and layoutType at 0 and callback null, so the grid has three columns and no
     * page is cut out.
     */
    public CloudBgFragment() {
    }
}
