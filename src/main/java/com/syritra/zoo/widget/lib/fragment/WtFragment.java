/*
 * Loads page info from ZooRepository and shows it as a vertical list of categories, with a
 * horizontal tab strip kept in step with it. loadData turns each sub-info entry into a type-1
 * WtItemBean. It keeps the entry whole, or, when a widget type was appointed, keeps only that
 * type's items and drops empty categories. Tab titles come from the same beans in the same order,
 * so tab i and list row i are the same category. Tapping a tab scrolls the list to that row, and
 * scrolling the list selects the tab of the first visible row.
 */
package com.syritra.zoo.widget.lib.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syritra.zoo.widget.core.data.Repository;
import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.ZooRepository;
import com.syritra.zoo.widget.lib.adapter.MiniTabListAdapter;
import com.syritra.zoo.widget.lib.adapter.WtListAdapter;
import com.syritra.zoo.widget.lib.bean.WtItemBean;
import com.syritra.zoo.widget.lib.data.PageInfoData;

import java.util.ArrayList;
import java.util.List;

public class WtFragment extends BaseFragment {

  /**
   * 小组件列表
   */

  private final static String TAG = "WtFragment";
  private MiniTabListAdapter mMiniTabAdapter;
  private WtListAdapter mWtListAdapter;
  private RecyclerView mMiniTabRecyclerView;
  private RecyclerView mWtRecyclerView;
  private View mLoadingView;
  /**
   * -1 means no filter; a value of 0 or more is passed to getItemList to keep only items of that
   * widget type.
   */
  private int mAppointWidgetType = -1;

  public WtFragment() {}

  public WtFragment(int appointWt) {
    mAppointWidgetType = appointWt;
  }

  @Override
  protected int getLayoutID() {
    return R.layout.zoo_wt_fragment_layout;
  }

  @Override
  protected void init(View view, Bundle savedInstanceState) {
    initLinkageView();
    initEvent();
    loadData();
  }

  @Override
  public String getTitle() {
    return "小组件";
  }

  private void initLinkageView() {
    mLoadingView = findViewById(R.id.loading_view);
    // Shown until the repository callback hides it in onLoad or onNoNewData.
    mLoadingView.setVisibility(View.VISIBLE);
    TextView loadingView = mLoadingView.findViewById(R.id.loading_text);
    loadingView.setText(R.string.zoo_loading);
    try {
      // The color lookup is guarded; if it throws, the text keeps its layout color.
      loadingView.setTextColor(getResources().getColor(R.color.gray_7b7b7b));
    } catch (Throwable e) {
      e.printStackTrace();
    }

    mMiniTabRecyclerView = (RecyclerView) findViewById(R.id.mini_tab_list);
    mWtRecyclerView = (RecyclerView) findViewById(R.id.wt_list);
    LinearLayoutManager miniTabLayoutManager = new LinearLayoutManager(mContext);
    miniTabLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    mMiniTabRecyclerView.setLayoutManager(miniTabLayoutManager);
    mMiniTabAdapter = new MiniTabListAdapter(R.layout.zoo_mini_tab_item);
    mMiniTabRecyclerView.setAdapter(mMiniTabAdapter);

    LinearLayoutManager wtListLayoutManager = new LinearLayoutManager(mContext);
    wtListLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    mWtRecyclerView.setLayoutManager(wtListLayoutManager);
    // Starts with no data; loadData fills it through setNewData.
    mWtListAdapter = new WtListAdapter(null);
    mWtRecyclerView.setAdapter(mWtListAdapter);
  }

  private void initEvent() {

    mMiniTabAdapter.setOnItemClickListener((adapter, view, position) -> {
      mMiniTabAdapter.setSelection(position);
      LinearLayoutManager manager = (LinearLayoutManager) mWtRecyclerView.getLayoutManager();
      if (manager != null) {
        // Offset 0 puts the category's first row at the top. This relies on tab index and list
        // index being the same category.
        manager.scrollToPositionWithOffset(position, 0);
      }
    });

    mWtRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
      }

      @Override
      public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        // Falls back to tab 0 when there is no layout manager.
        int position = 0;
        if (lm != null) {
          LinearLayoutManager llm = (LinearLayoutManager) lm;
          // 第一个可见项的位置
          position = llm.findFirstVisibleItemPosition();
        }
        mMiniTabAdapter.setSelection(position);
        mMiniTabRecyclerView.smoothScrollToPosition(position);
      }
    });

    mWtListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
      int id = view.getId();
      // Only the "more" text or image inside a row reacts; other child clicks are ignored.
      if (id == R.id.wt_more_text || id == R.id.wt_more_img) {
        WtItemBean item = (WtItemBean) adapter.getItem(position);
        if (item != null) {
          handleMoreJump(item);
        }
      }
    });
  }


  private void loadData() {
    ZooRepository.getInstance().loadPageInfo(null, new Repository.ILoadDataCallback<PageInfoData>() {
      @Override
      public void onLoad(PageInfoData bean) {
        Log.i(TAG, "onLoad " + bean);
        // Hidden before the empty check, so an empty result still clears the loading view.
        mLoadingView.setVisibility(View.GONE);
        ArrayList<PageInfoData.PageSubInfoData> infoList = bean.getSubInfoList();
        if (infoList == null || infoList.size() == 0) {
          return;
        }
        List<WtItemBean> wtItems = new ArrayList<>();
        for (int i = 0; i < infoList.size(); i++) {
          PageInfoData.PageSubInfoData data = infoList.get(i);
          // With no appointed type, the whole category is kept; otherwise the category is rebuilt
          // from the filtered list and skipped when that list is empty.
          if (mAppointWidgetType < 0) {
            wtItems.add(new WtItemBean(1, data));
          } else {
            ArrayList<PageInfoData.PageSubItemData> list = data.getItemList(mAppointWidgetType);
            if (list == null || list.size() == 0) {
              continue;
            }
            wtItems.add(new WtItemBean(1, data.getTitle(), data.getCategoryId(), list));
          }
        }

        // If every category was filtered out, both adapters keep their previous data.
        if (wtItems.size() == 0) {
          return;
        }

        if (mMiniTabAdapter != null) {
          List<String> tabList = new ArrayList<>();
          for (int i = 0; i < wtItems.size(); i++) {
            // Only type-1 items give a tab. Every item built above is type 1, so the tab count
            // equals the row count.
            if (wtItems.get(i).getItemType() != 1) {
              continue;
            }
            tabList.add(wtItems.get(i).getCategoryTitle());
          }
          mMiniTabAdapter.setNewData(tabList);
        }
        if (mWtListAdapter != null) {
          mWtListAdapter.setNewData(wtItems);
        }
      }

      @Override
      public void onNoNewData() {
        mLoadingView.setVisibility(View.GONE);
        Log.i(TAG, "no new data");
      }
    });
  }

  private void handleMoreJump(WtItemBean wtItemBean) {
    switch (wtItemBean.getItemType()) {
      default:
        break;
    }
  }

}
