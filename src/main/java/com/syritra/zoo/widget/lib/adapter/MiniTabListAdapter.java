/*
 * Binds a list of strings to tab labels and highlights one of them. The label whose layout
 * position equals the stored selection gets white text and the selected background. Every other
 * label gets the normal text color and background.
 */
package com.syritra.zoo.widget.lib.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.syritra.zoo.widget.lib.R;

public class MiniTabListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Index of the selected tab. It defaults to 0, so the first tab is highlighted until
     * setSelection is called.
     */
    private int position;

    public MiniTabListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.mini_tab_text, item);

        int textSelColor = getContext().getResources().getColor(R.color.white);
        int textColor = getContext().getResources().getColor(R.color.wt_mini_tab_text_color);
        helper.setTextColor(R.id.mini_tab_text, helper.getLayoutPosition() == position ? textSelColor : textColor);
        helper.setBackgroundResource(R.id.mini_tab_text, helper.getLayoutPosition() == position ? R.drawable.mini_tab_text_select_bg : R.drawable.zoo_wgt_dialclock_bg);
    }

    public void setSelection(int position) {
        this.position = position;
        // Rebinds every row, so the previously selected label and the new one both redraw.
        notifyDataSetChanged();
    }
}
