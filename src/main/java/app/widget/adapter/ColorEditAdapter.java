/*
 * Lists colour choices for the editor as circle swatches, with the row at selectedPosition ringed
 * by a purple circle. Position 0 is the "none" choice: its string is dropped and a forbid icon is
 * drawn in its place.
 */
package app.widget.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.view.ZooCircleImage;

import java.util.List;

public class ColorEditAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ColorEditAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    /**
     * -1 marks no row. A value of 0 would ring the "none" choice.
     */
    public int selectedPosition = -1;
    @Override
    public void convert(BaseViewHolder helper, String item) {

        ZooCircleImage imageView = (ZooCircleImage)helper.getView(R.id.color_edit_item_icon);
        if(helper.getLayoutPosition() == 0){
            item = null;
            imageView.setBackgroundResource(R.drawable.zoo_edit_forbid_icon);
        }
        imageView.setCircleColor(item);

        if(helper.getLayoutPosition() == selectedPosition){
            helper.setBackgroundResource(R.id.color_edit_item_root, R.drawable.zoo_wgt_purple_circle);
        }else{
            helper.setBackgroundResource(R.id.color_edit_item_root, 0);
        }

    }
}
