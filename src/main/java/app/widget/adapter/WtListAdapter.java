/*
 * Binds each WidgetItem of the home list according to its item type. Type 1 rows show a widget
 * section, with its children either in a sideways RecyclerView or as sized previews in a
 * GridLayout, plus the section's feed ad view when it has one. Type 2 rows show the reservation
 * card with its day count and its book or cancel button. Every preview goes through bindPreview,
 * which opens the style through the row's WidgetHelper. Because rows are recycled, each bind
 * resets whatever an earlier item left: grid children, ad container and the visibility of both
 * view pairs.
 */
package app.widget.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.widget.bean.AppointmentData;
import app.widget.bean.PageInfoData.PageItemData;
import app.widget.model.WidgetItem;
import app.widget.model.WidgetViewItem;
import app.widget.util.DialogFactory;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.syritra.zoo.widget.lib.R;

import java.util.ArrayList;
import java.util.List;

import zoo.widget.util.WidgetUtilsKt;

/**
 * Binds the home list, which has two row kinds: widget sections (1) and the reservation card (2).
 */
public class WtListAdapter extends BaseMultiItemQuickAdapter<WidgetItem, BaseViewHolder> {

    /**
     * Receives the taps on a section's "more" icon and text; the caller tells them apart by view id.
     */
    public OnItemChildClickListener childListener;
    /**
     * Both stay null until a type 2 row has been bound.
     */
    public LinearLayout appointmentButton;
    public LinearLayout cancelButton;

    /**
     * Registers the two row layouts and forwards taps on the "more" icon and text to
     * childListener.
     */
    public WtListAdapter(List<WidgetItem> data) {
        super(data);
        // These type numbers must match the ones checked in convert below.
        addItemType(1, R.layout.zoo_wt_list_item);
        addItemType(2, R.layout.zoo_wt_appointment_item);
        addChildClickViewIds(R.id.wt_more_img, R.id.wt_more_text);
        setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Read at each tap, so childListener can be set after construction. A tap before
                // it is set is ignored.
                if (childListener != null) {
                    childListener.onItemChildClick(adapter, view, position);
                }
            }
        });
    }

    /**
     * Shows the given list itself, so later additions to it (the reservation card) reach the
     * adapter, and redraws the rows: setNewInstance ignores the list it already holds, whose
     * items may have been given their feed ads since.
     */
    public void setData(List<WidgetItem> data) {
        setNewInstance(data);
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, WidgetItem widgetItem) {
        if (holder.getItemViewType() == 1) {
            holder.setText(R.id.wt_title, widgetItem.title);
            // Categories 1 to 4 each get their own title icon; any other falls back to the generic
            // icon.
            holder.setImageResource(R.id.wt_title_icon, widgetItem.size == 1 ? R.mipmap.zoo_full_wt_title_icon : (widgetItem.size == 2 ? R.mipmap.zoo_time_wt_title_icon : (widgetItem.size == 3 ? R.mipmap.zoo_shortcut_wt_title_icon : (widgetItem.size == 4 ? R.mipmap.zoo_pic_wt_title_icon : R.mipmap.zoo_other_wt_title_icon))));
            RecyclerView recyclerView = holder.getView(R.id.wt_all_list);
            GridLayout grid = holder.getView(R.id.wt_all_grid);
            // A new helper on every bind, filled with this section's children wrapped as
            // WidgetViewItem. Both the grid and the scrolling row read its items.
            WidgetHelper helper = new WidgetHelper(getContext(), grid);
            // A section with null children still binds, showing an empty grid or row.
            if (widgetItem.children != null) {
                for (PageItemData child : widgetItem.children) {
                    helper.items.add(new WidgetViewItem(child));
                }
            }
            // Category 1 scrolls sideways in a single row; the others are laid out as previews in
            // the grid. Only one of the two views shows, because a recycled row may hold the other.
            boolean isFull = widgetItem.size == 1;
            grid.setVisibility(isFull ? View.GONE : View.VISIBLE);
            recyclerView.setVisibility(isFull ? View.VISIBLE : View.GONE);
            if (isFull) {
                // A new adapter on every bind, so a recycled row never shows another section.
                recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
                recyclerView.setAdapter(new PreviewListAdapter(helper));
            } else {
                // The grid is reused with the holder, so it is cleared before the previews are added.
                grid.removeAllViews();
                for (WidgetViewItem viewItem : helper.items) {
                    final GridLayout.LayoutParams params;
                    View previewView;
                    // The preview layout (2x2, 4x2 or 4x4) matches the cell spans noted in each
                    // case. The 1.0 weights share any spare width and height among the cells.
                    switch (viewItem.viewType) {
                        case 1:
                            // 1 row by 1 column
                            params = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED, 1, 1.0F), GridLayout.spec(GridLayout.UNDEFINED, 1, 1.0F));
                            previewView = View.inflate(getContext(), R.layout.zoo_wt_pre_item_2x2, null);
                            break;
                        case 2:
                            // 1 row by 2 columns
                            params = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED, 1, 1.0F), GridLayout.spec(GridLayout.UNDEFINED, 2, 1.0F));
                            previewView = View.inflate(getContext(), R.layout.zoo_wt_pre_item_4x2, null);
                            break;
                        case 3:
                            // 2 rows by 2 columns
                            params = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED, 2, 1.0F), GridLayout.spec(GridLayout.UNDEFINED, 2, 1.0F));
                            previewView = View.inflate(getContext(), R.layout.zoo_wt_pre_item_4x4, null);
                            break;
                        default:
                            // Other sizes get no preview in the grid.
                            continue;
                    }
                    // The margins are in pixels, as GridLayout.LayoutParams takes them, so the
                    // visible gap changes with screen density.
                    params.setMargins(20, 20, 20, 20);
                    params.setGravity(android.view.Gravity.CENTER);
                    grid.addView(previewView, params);
                    bindPreview(previewView, helper, viewItem.item);
                }
            }

            // The section's feed ad, once FeedAdListener has given it one.
            FrameLayout adContainer = holder.getView(R.id.adContainer);
            // Emptied on every bind, so a recycled row never keeps another section's ad.
            adContainer.removeAllViews();
            if (widgetItem.nativeAdView != null) {
                // A View can have only one parent, so it leaves the row it was shown in before.
                ViewGroup parent = (ViewGroup) widgetItem.nativeAdView.getParent();
                if (parent != null) {
                    parent.removeView(widgetItem.nativeAdView);
                }
                adContainer.addView(widgetItem.nativeAdView);
            }
            // A section without an ad collapses its container, leaving no empty space in the row.
            adContainer.setVisibility(widgetItem.nativeAdView != null ? View.VISIBLE : View.GONE);
        } else if (holder.getItemViewType() == 2) {
            final AppointmentData appointment = widgetItem.appointment;
            // The value daysUntilDate gives for onlineTime is shown as it is and also handed to
            // the reminder dialog.
            final long remainDays = WidgetUtilsKt.daysUntilDate(appointment.onlineTime);
            holder.setText(R.id.appointment_remain_day, String.valueOf(remainDays));
            holder.setText(R.id.appointment_info, appointment.info);
            // These fields are overwritten on each bind, so they refer to the buttons of the most
            // recently bound card.
            appointmentButton = holder.getView(R.id.appointment_btn);
            cancelButton = holder.getView(R.id.appointment_cancel_btn);
            // The reservation goes through the reminder dialog, which checks the login, books it
            // and adds its push tag.
            appointmentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast requires the adapter's context to be an Activity. The dialog gets
                    // the day count, id and tag, with both flags false.
                    DialogFactory.showAppointmentReminder((Activity) getContext(), false, remainDays, appointment.id, appointment.tag, false);
                }
            });
            // The booked flag is stored per reservation, keyed by its id as a string. Exactly one of
            // the two buttons shows, depending on it.
            boolean isAppointment = WidgetUtilsKt.getPrefBoolean(getContext(), "zoo_wgt_appointment", appointment.id + "", false);
            Log.d("WtListAdapter", "isAppointment=" + isAppointment);
            // Visibility is set on every bind, since a recycled card may still show the other
            // button.
            appointmentButton.setVisibility(isAppointment ? View.GONE : View.VISIBLE);
            cancelButton.setVisibility(isAppointment ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Name, picture and free tag (lock status 2) of one style; a tap opens it.
     */
    public static void bindPreview(View previewView, final WidgetHelper helper, final PageItemData item) {
        ((TextView) previewView.findViewById(R.id.pre_name)).setText(item.name);
        // If the image load fails, only the picture is missing.
        try {
            // Glide loads into the preview's image view for the helper's context.
            Glide.with(helper.context).load(item.prevUrl).into((ImageView) previewView.findViewById(R.id.pre_img));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Set both ways on every bind, because a recycled preview may still show the tag of an
        // earlier item.
        previewView.findViewById(R.id.iv_free_tag).setVisibility(item.lockStatus == 2 ? View.VISIBLE : View.GONE);
        // The tap opens the item captured when the view was last bound, so a recycled view always
        // opens its current item.
        previewView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helper.open(item);
            }
        });
    }

    /**
     * The single scrolling row of a category 1 section.
     */
    public static class PreviewListAdapter extends BaseQuickAdapter<WidgetViewItem, BaseViewHolder> {
        public final WidgetHelper helper;

        public PreviewListAdapter(WidgetHelper helper) {
            // Copies helper.items into a new list, so later changes to the helper's list do not
            // reach this adapter.
            super(R.layout.zoo_wt_pre_item_full, new ArrayList<>(helper.items));
            this.helper = helper;
        }

        @Override
        protected void convert(BaseViewHolder holder, WidgetViewItem viewItem) {
            // Binds the whole row view, so the full item layout must have the same pre_name,
            // pre_img and iv_free_tag views that the grid previews have.
            bindPreview(holder.itemView, helper, viewItem.item);
        }
    }
}
