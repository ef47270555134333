package app.widget.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import com.syritra.zoo.widget.lib.R;

public class HotCityAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public HotCityAdapter(int layoutResId) {
        super(layoutResId, null);
    }

    /**
     * -1 matches no layout position, so no city starts selected.
     */
    public int selectedPosition = -1;
    @Override
    public void convert(BaseViewHolder helper, String item) {

        ImageView localIconView = (ImageView)helper.getView(R.id.hotcity_item_location_icon);
        // Only row 0 shows the location icon. Both branches set visibility, so recycled rows don't
        // keep it.
        if(helper.getLayoutPosition() == 0 ){
            localIconView.setVisibility(View.VISIBLE);
        }else{
            localIconView.setVisibility(View.GONE);
        }

        if(helper.getLayoutPosition() == selectedPosition){
            helper.setBackgroundResource(R.id.hotcity_item_root, R.drawable.zoo_wgt_hotcity_item_select_bg);
        }else{
            helper.setBackgroundResource(R.id.hotcity_item_root, R.drawable.zoo_wgt_hotcity_item_bg);
        }
        helper.setText(R.id.hotcity_item_city, item);
    }
}
