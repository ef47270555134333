/*
 * Shows background previews in a multi-type list, where each summary's item type picks its layout.
 * convert marks the row at selectedPosition with a frame and a check view. It then loads the
 * summary's preview URL through Glide, with rounded corners and a cross-fade.
 */
package app.widget.adapter;

import android.widget.ImageView;

import app.widget.bean.ComponentSummary;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import zoo.widget.util.WidgetUtilsKt;

import com.syritra.zoo.widget.lib.R;

import java.util.List;

public class CloudBgAdapter extends BaseMultiItemQuickAdapter<ComponentSummary, BaseViewHolder> {

    public CloudBgAdapter(List<ComponentSummary> data) {
        super(data);
        // Types 1 and 3 share the 2x2 layout and type 2 uses the 4x2 one. The multi-item adapter
        // reads the type from each ComponentSummary to pick among them.
        addItemType(1, R.layout.zoo_wgt_cloud_bg_select_item_2x2);
        addItemType(2, R.layout.zoo_wgt_cloud_bg_select_item_4x2);
        addItemType(3, R.layout.zoo_wgt_cloud_bg_select_item_2x2);
    }

    /**
     * -1 leaves every row unmarked until the host sets an index.
     */
    public int selectedPosition = -1;
    @Override
    public void convert(BaseViewHolder helper, ComponentSummary item) {

        if(helper.getLayoutPosition() == selectedPosition){
            helper.setBackgroundResource(R.id.wgt_cloud_bg_item_selected_frame, R.drawable.zoo_wgt_purple_frame_bg);
            helper.setBackgroundResource(R.id.wgt_cloud_bg_item_check_view, R.drawable.zoo_wgt_check_box);
            helper.setVisible(R.id.wgt_cloud_bg_item_check_view,true);
        }else{
            helper.setBackgroundResource(R.id.wgt_cloud_bg_item_selected_frame, 0);
            helper.setBackgroundResource(R.id.wgt_cloud_bg_item_check_view, 0);
            helper.setVisible(R.id.wgt_cloud_bg_item_check_view,false);
        }

        // The corner radius is 10 dp in pixels, so 30 px on a screen of density 3. Glide applies
        // it to the loaded image, not to the view.
        RoundedCorners
                transformation = new RoundedCorners (WidgetUtilsKt.dpToPx(helper.itemView.getContext(), 10.0F));
        RequestOptions options = new RequestOptions().transform(transformation);

        ImageView imageView = (ImageView)helper.getView(R.id.wgt_cloud_bg_item_icon);

        DrawableTransitionOptions transitionOptions = new DrawableTransitionOptions();
        transitionOptions.crossFade();

        // Loading into the view replaces any earlier Glide request on this recycled view, so a
        // fast scroll does not leave an older preview in place.
        Glide.with(imageView.getContext())
                .load(item.prevUrl)
                .transition(transitionOptions)
                .apply(options).into(imageView);
    }
}
