package app.widget.adapter;

import androidx.annotation.Nullable;

import c.e.a.a.a.BaseQuickAdapter;
import c.e.a.a.a.BaseViewHolder;

import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.view.ZooCircleImage;

import java.util.List;

public class CircleColorAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public CircleColorAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    /**
     * Defaults to 0, so row 0, the empty-colour entry, starts selected.
     */
    public int selectedPosition;
    @Override
    public void convert(BaseViewHolder helper, String item) {

        ZooCircleImage imageView = (ZooCircleImage)helper.b(R.id.wgt_circle_img);
        // Row 0 ignores its list value: it always gets a null circle colour and the empty-colour
        // drawable.
        if(helper.getLayoutPosition() == 0){
            item = null;
            imageView.setBackgroundResource(R.drawable.zoo_wgt_empty_color);
        }
        imageView.setCircleColor(item);

        // Both branches write the same three ids, so recycling leaves no stale selected look.
        if(helper.getLayoutPosition() == selectedPosition){
            helper.c(R.id.wgt_circle_bg, R.drawable.zoo_wgt_purple_circle);
            helper.c(R.id.wgt_check_view, R.drawable.zoo_wgt_check_box);
            helper.f(R.id.wgt_check_view,true);
        }else{
            helper.c(R.id.wgt_circle_bg, 0);
            helper.c(R.id.wgt_check_view, 0);
            helper.f(R.id.wgt_check_view,false);
        }
    }
}
