/*
 * Shows a row of colour swatches, given as strings, with the row at selectedPosition framed and
 * checked. Position 0 stands for no colour: its string is dropped and an empty-colour drawable is
 * shown instead. Every other row passes its string to the circle view.
 */
package app.widget.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.view.ZooCircleImage;

import java.util.List;

public class CircleColorAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public CircleColorAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    /**
     * Defaults to 0, so the no-colour swatch at position 0 starts marked until the host sets
     * another index.
     */
    public int selectedPosition;
    @Override
    public void convert(BaseViewHolder helper, String item) {

        ZooCircleImage imageView = (ZooCircleImage)helper.getView(R.id.wgt_circle_img);
        if(helper.getLayoutPosition() == 0){
            // The string in position 0 is ignored, so whatever the data holds there, the circle
            // gets null.
            item = null;
            imageView.setBackgroundResource(R.drawable.zoo_wgt_empty_color);
        }
        imageView.setCircleColor(item);

        if(helper.getLayoutPosition() == selectedPosition){
            helper.setBackgroundResource(R.id.wgt_circle_bg, R.drawable.zoo_wgt_purple_circle);
            helper.setBackgroundResource(R.id.wgt_check_view, R.drawable.zoo_wgt_check_box);
            helper.setVisible(R.id.wgt_check_view,true);
        }else{
            helper.setBackgroundResource(R.id.wgt_circle_bg, 0);
            helper.setBackgroundResource(R.id.wgt_check_view, 0);
            helper.setVisible(R.id.wgt_check_view,false);
        }
    }
}
