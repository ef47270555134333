/*
 * Draws the background options in the editor. Each string is a built-in key, a saved icon file
 * path, or a colour value. convert picks the drawable from the string, shows a badge on the fourth
 * row and frames the row at selectedPosition. The list starts empty and is filled later by the
 * host.
 */
package app.widget.adapter;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.view.ZooCircleImage;

public class EditBgAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public EditBgAdapter(int layoutResId) {
        super(layoutResId, null);
    }

    /**
     * Defaults to 0, so the first row starts framed until the host changes it.
     */
    public int selectedPosition;
    @Override
    public void convert(BaseViewHolder helper, String item) {
        ZooCircleImage imageView = (ZooCircleImage)helper.getView(R.id.edit_bg_icon);

        // Each built-in key clears the circle colour as well as setting its drawable. That way a
        // recycled row that held a colour does not show it under the icon.
        if(TextUtils.isEmpty(item)){
            imageView.setCircleColor(null);
            imageView.setBackgroundResource(R.drawable.zoo_edit_empty_color_icon);
        }else if("defIcon".equals(item)){
            imageView.setBackgroundResource(R.drawable.zoo_edit_forbid_icon);
            imageView.setCircleColor(null);
        }else if("picIcon".equals(item)){
            imageView.setCircleColor(null);
            imageView.setBackgroundResource(R.drawable.zoo_edit_def_pic_icon);
        }else if("colorIcon".equals(item)){
            imageView.setCircleColor(null);
            imageView.setBackgroundResource(R.drawable.zoo_edit_def_color_icon);
        }else if("cloudIcon".equals(item)){
            imageView.setCircleColor(null);
            imageView.setBackgroundResource(R.drawable.zoo_edit_def_cloud_icon);
        }else{
            // a saved icon file path, otherwise a color value
            if(item != null && item.contains("edited_widget_icon")){
                imageView.setCircleColor(null);
                imageView.setBackground(new BitmapDrawable(helper.itemView.getResources(),
                        BitmapFactory.decodeFile(item)));
            }else{
                // Background 0 removes any icon left from a recycled row, so only the colour
                // circle shows.
                imageView.setBackgroundResource(0);
                imageView.setCircleColor(item);
            }
        }
        // Layout position 3, the fourth row, gets a badge image decoded from resources each time
        // it binds.
        if(helper.getLayoutPosition() == 3){
            helper.setVisible(R.id.edit_item_new_icon,true);
            Resources resources = helper.itemView.getResources();
            Bitmap bitmap = BitmapFactory.decodeResource(resources, R.drawable.zoo_edit_new_icon);
            ((ImageView)helper.getView(R.id.edit_item_new_icon)).setImageBitmap(bitmap);
        }


        if(helper.getLayoutPosition() == selectedPosition){
            helper.setBackgroundResource(R.id.edit_item_bg_root, R.drawable.zoo_wgt_edit_bgset_item_selected_bg);
        }else{
            helper.setBackgroundResource(R.id.edit_item_bg_root, R.drawable.zoo_wgt_edit_bgset_item_bg);
        }

    }
}
