/*
 * Draws one page dot per news group: purple for the group at selectedPosition and white for the
 * rest. The group's data is not read.
 */
package app.widget.adapter;

import app.widget.model.NewsGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import com.syritra.zoo.widget.lib.R;

public class IndicatorAdapter extends BaseQuickAdapter<NewsGroup, BaseViewHolder> {

    public IndicatorAdapter(int layoutResId) {
        super(layoutResId, null);
    }

    /**
     * Defaults to 0, so the first dot starts purple.
     */
    public int selectedPosition;
    @Override
    public void convert(BaseViewHolder helper, NewsGroup item) {

        if(helper.getLayoutPosition() == selectedPosition){
            helper.setBackgroundResource(R.id.wgt_indicator, R.drawable.zoo_wgt_purple_indicator);
        }else{
            helper.setBackgroundResource(R.id.wgt_indicator,  R.drawable.zoo_wgt_white_indicator);
        }

    }
}
