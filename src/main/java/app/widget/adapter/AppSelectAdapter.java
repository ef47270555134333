/*
 * Binds a list of app icon entries where one row can be marked as chosen. The host writes
 * selectedPosition and rebinds. convert then compares each row's layout position to that value,
 * swaps the frame and check drawables to match, and shows the entry's icon, with its corners
 * rounded, next to its label.
 */
package app.widget.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import app.widget.model.IconEntry;
import app.widget.util.WidgetUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import zoo.widget.util.WidgetUtilsKt;

import com.syritra.zoo.widget.lib.R;

import java.util.List;

public class AppSelectAdapter extends BaseQuickAdapter<IconEntry, BaseViewHolder> {


    public AppSelectAdapter(int layoutResId, @Nullable List<IconEntry> data) {
        super(layoutResId, data);
    }

    /**
     * -1 matches no layout position, so no row is marked until the host sets an index. A new value
     * only shows on rows that are bound again.
     */
    public int selectedPosition = -1;
    @Override
    public void convert(BaseViewHolder helper, IconEntry item) {

        if(helper.getLayoutPosition() == selectedPosition){
            helper.setBackgroundResource(R.id.wgt_app_select_item_bg, R.drawable.zoo_wgt_purple_no_solid_bg);
            helper.setBackgroundResource(R.id.wgt_app_select_check_view, R.drawable.zoo_wgt_check_box);
            helper.setVisible(R.id.wgt_app_select_check_view,true);
        }else{
            helper.setBackgroundResource(R.id.wgt_app_select_item_bg, R.drawable.common_btn_bg_gray2);
            // Resource 0 clears the check background, so a recycled row keeps no mark from an
            // earlier bind.
            helper.setBackgroundResource(R.id.wgt_app_select_check_view, 0);
            helper.setVisible(R.id.wgt_app_select_check_view,false);
        }

        // The icon drawable is turned into a bitmap and given corners with a 10 dp radius,
        // converted to pixels for this screen. On a density of 3 that radius is 30 px.
        Bitmap bitmap = WidgetUtils.roundBitmap(WidgetUtils.drawableToBitmap(item.icon),
                WidgetUtilsKt.dpToPx(helper.itemView.getContext(), 10.0F));

        ((ImageView)helper.getView(R.id.wgt_app_select_item_icon)).setImageBitmap(bitmap);

        helper.setText(R.id.wgt_app_select_item_name, item.label);

    }
}
