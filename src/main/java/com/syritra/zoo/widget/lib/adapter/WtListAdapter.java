/*
 * Renders a mixed list of ad rows and category rows. Each category row gets a title, an icon
 * looked up from its category id, and a one-row horizontal strip of style previews built from the
 * item's sub data. Taps on the more image, the more text and the ad view are reported as child
 * clicks rather than item clicks.
 */
package com.syritra.zoo.widget.lib.adapter;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.bean.WtItemBean;
import com.syritra.zoo.widget.lib.bean.WtPreItemBean;
import com.syritra.zoo.widget.lib.config.ZooWgtConfig;
import com.syritra.zoo.widget.lib.data.PageInfoData;

import java.util.ArrayList;
import java.util.List;

public class WtListAdapter extends BaseMultiItemQuickAdapter<WtItemBean, BaseViewHolder> {

    public WtListAdapter(List<WtItemBean> data) {
        super(data);
        // 0: ad item, 1: category item
        addItemType(0, R.layout.zoo_wt_list_ad_item);
        addItemType(1, R.layout.zoo_wt_list_item);
        addChildClickViewIds(R.id.wt_more_img, R.id.wt_more_text, R.id.list_item_ad);
    }

    @Override
    protected void convert(BaseViewHolder helper, WtItemBean item) {
        // Ad rows, type 0, keep their inflated layout unchanged; only category rows are bound
        // here.
        if (helper.getItemViewType() == 1) {
            helper.setText(R.id.wt_title, item.getCategoryTitle());
            helper.setImageResource(R.id.wt_title_icon, ZooWgtConfig.getIconResId(item.getCategoryId()));
            RecyclerView rv = helper.getView(R.id.wt_all_list);
            rv.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
            // A fresh preview adapter is created on every bind, so a recycled row never shows
            // another category's previews.
            WtStylePreviewAdapter preAdapter = new WtStylePreviewAdapter(null);
            rv.setAdapter(preAdapter);
            List<WtPreItemBean> preList = new ArrayList<>();
            for (int i = 0; i < item.getSubData().size(); i++) {
                // Each sub data element is cast to PageSubItemData. Any other element type throws
                // ClassCastException during binding.
                preList.add(new WtPreItemBean((PageInfoData.PageSubItemData) item.getSubData().get(i)));
            }
            preAdapter.setNewData(preList);
        }
    }
}
