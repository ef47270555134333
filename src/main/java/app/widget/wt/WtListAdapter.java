/*
 * Binds a list with two kinds of rows: a widget section (type 1) and an appointment card (type 2).
 * A section row picks a title icon by size. Size 1 gets a horizontal RecyclerView driven by a
 * fresh WtGridAdapter; other sizes get a GridLayout filled in place with preview views sized by
 * span. A selected section also requests a native ad into its card, with the ad code chosen by
 * install channel. An appointment row shows the remaining days and info, and shows either the book
 * or the cancel button from a stored per-appointment flag.
 */
package app.widget.wt;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.ads.AdProvider;
import app.ads.AdSdkPlatform;
import app.ads.HomeNativeAdCallback;

import app.common.util.CommonUtils;

import app.widget.appointment.AppointmentInfo;
import app.widget.model.SizedWidgetItem;
import app.widget.model.WidgetItem;

import c.c.a.b_2;
import c.d.a.a.a.a_2;
import c.d.a.a.a.e_2;

import com.rentetro.wpd.sdk.RenteTro;
import com.rentetro.wpd.sdk.QAdSlot;
import com.syritra.zoo.widget.lib.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WtListAdapter extends a_2 {

    /**
     * Both button fields hold the views of the most recently bound appointment card and are
     * overwritten on each such bind.
     */
    public LinearLayout appointmentButton;
    public LinearLayout cancelButton;
    /**
     * Holds the ad card of the most recently bound selected section.
     */
    public CardView adContainer;

    public WtListAdapter(List data) {
        super((List) null);
        this.k(1, R.layout.zoo_wt_list_item);
        this.k(2, R.layout.zoo_wt_appointment_item);
    }

    @Override
    public void a(e_2 holder, Object obj) {
        WidgetItem widgetItem = (WidgetItem) obj;
        int itemViewType = holder.getItemViewType();
        int index;
        if (itemViewType == 1) {
            holder.x(R.id.wt_title, widgetItem.title);
            holder.t(R.id.wt_more_img);
            holder.t(R.id.wt_more_text);
            // Sizes 1 to 4 each get their own title icon; any other size falls back to the last
            // one.
            holder.w(R.id.wt_title_icon, widgetItem.size == 1 ? R.mipmap.zoo_full_wt_title_icon : (widgetItem.size == 2 ? R.mipmap.zoo_time_wt_title_icon : (widgetItem.size == 3 ? R.mipmap.zoo_shortcut_wt_title_icon : (widgetItem.size == 4 ? R.mipmap.zoo_pic_wt_title_icon : R.mipmap.zoo_other_wt_title_icon))));
            RecyclerView recyclerView = (RecyclerView) holder.u(R.id.wt_all_list);
            GridLayout grid = (GridLayout) holder.u(R.id.wt_all_grid);
            // Visibility 8 is GONE and 0 is VISIBLE, so exactly one of the grid and the list is
            // shown.
            boolean isFull = widgetItem.size == 1;
            grid.setVisibility(isFull ? 8 : 0);
            recyclerView.setVisibility(isFull ? 0 : 8);
            if (isFull) {
                // One span in horizontal orientation lays the previews out in a single scrolling
                // row.
                recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
                // Each bind builds a new nested adapter, and so its own download helper on first
                // view creation.
                WtGridAdapter gridAdapter = new WtGridAdapter((List) null);
                recyclerView.setAdapter(gridAdapter);
                ArrayList gridItems = new ArrayList();

                for (index = 0; index < widgetItem.items.size(); ++index) {
                    gridItems.add(new SizedWidgetItem(widgetItem.items.get(index)));
                }

                gridAdapter.j(gridItems);
            } else {
                PreviewRenderer renderer = new PreviewRenderer(this.j, grid);
                ArrayList previewItems = new ArrayList();

                for (index = 0; index < widgetItem.items.size(); ++index) {
                    previewItems.add(new SizedWidgetItem(widgetItem.items.get(index)));
                }

                // With no items the grid keeps whatever views it held from an earlier bind.
                if (previewItems.size() != 0) {
                    renderer.items = previewItems;
                    if (renderer.grid != null) {
                        // Old previews are cleared first, since this view may be recycled from
                        // another section.
                        renderer.grid.removeAllViews();
                        Iterator iterator = renderer.items.iterator();

                        while (iterator.hasNext()) {
                            SizedWidgetItem sizedItem = (SizedWidgetItem) iterator.next();
                            final GridLayout.LayoutParams params;
                            View previewView;
                            // Spans are rows by columns: size 1 takes 1x1, size 2 takes 1x2 and
                            // size 3 takes 2x2, each with weight 1. Any other size skips to the
                            // next item, so it adds no view.
                            switch (sizedItem.size) {
                                case 1:
                                    // The start index is GridLayout.UNDEFINED, so the layout
                                    // places each preview in the next free cell.
                                    params = new GridLayout.LayoutParams(GridLayout.spec(-2147483648, 1, 1.0F), GridLayout.spec(-2147483648, 1, 1.0F));
                                    previewView = View.inflate(renderer.context, R.layout.zoo_wt_pre_item_2x2, null);
                                    break;
                                case 2:
                                    params = new GridLayout.LayoutParams(GridLayout.spec(-2147483648, 1, 1.0F), GridLayout.spec(-2147483648, 2, 1.0F));
                                    previewView = View.inflate(renderer.context, R.layout.zoo_wt_pre_item_4x2, null);
                                    break;
                                case 3:
                                    params = new GridLayout.LayoutParams(GridLayout.spec(-2147483648, 2, 1.0F), GridLayout.spec(-2147483648, 2, 1.0F));
                                    previewView = View.inflate(renderer.context, R.layout.zoo_wt_pre_item_4x4, null);
                                    break;
                                default:
                                    continue;
                            }

                            params.setMargins(20, 20, 20, 20);
                            // Gravity 17 is center, and the margins are 20 px on every side.
                            params.setGravity(17);
                            renderer.grid.addView(previewView, params);
                            ((TextView) previewView.findViewById(R.id.pre_name)).setText(sizedItem.item.name);

                            try {
                                b_2.e(renderer.context).m(sizedItem.item.imageUrl).w((ImageView) previewView.findViewById(R.id.pre_img));
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }

                            ((ImageView) previewView.findViewById(R.id.iv_free_tag)).setVisibility(sizedItem.item.freeTag == 2 ? View.VISIBLE : View.GONE);
                            // Each preview gets its own click listener bound to the renderer and
                            // its item.
                            previewView.setOnClickListener(new PreviewClickListener(renderer, sizedItem));
                        }
                    }
                }
            }

            // Only a selected section requests an ad; all others hide the ad card.
            if (widgetItem.selected) {
                this.adContainer = (CardView) holder.u(R.id.adContainer);
                holder.t(R.id.adContainer);
                Context adContext = this.j;
                CardView adCard = this.adContainer;

                try {
                    String codeId = "";
                    // the ad code id depends on the install channel
                    String adapterType = CommonUtils.getChannel(adContext.getApplicationContext());
                    // An empty or unmatched channel leaves codeId as the empty string, which is
                    // still passed on to the ad slot.
                    if (!TextUtils.isEmpty(adapterType)) {
                        switch (adapterType) {
                            case "AD_N1040_VIVO_STORE":
                            case "AD_N1040_MEIZU_STORE":
                            case "AD_N1040":
                                codeId = "YOUR_AD_CODE_ID";
                                break;
                            case "AD_N1040_OPPO_STORE":
                                codeId = "YOUR_AD_CODE_ID_OPPO";
                                break;
                            case "AD_N1040_HUAWEI_STORE":
                                codeId = "YOUR_AD_CODE_ID_HUAWEI";
                                break;
                            default:
                                break;
                        }
                    }
                    Log.d("AdLoadManager", "loadHomeNativeAd adCodeId=" + codeId);
                    // The slot width is the screen width less a 34 dp margin; for example, a 1080
                    // px wide screen where 34 dp is 102 px gives 978.
                    int screenWidth = AdSdkPlatform.getScreenSize(adContext.getApplicationContext())[0] - CommonUtils.dp2px(adContext.getApplicationContext(), 34.0F);
                    // A height of 0 is passed with the width, and the load times out after 5000
                    // ms.
                    QAdSlot slot = new QAdSlot.Builder().setCodeId(codeId).setWidth(screenWidth).setHeight(0).setTimeout(5000L).build();
                    RenteTro.getAdManager().createAdLoader(adContext).loadNativeAd(slot, new HomeNativeAdCallback(adCard));

                } catch (Throwable e) {
                    e.printStackTrace();
                }
            } else {
                holder.u(R.id.adContainer).setVisibility(View.GONE);
            }
        } else if (holder.getItemViewType() != 0 && holder.getItemViewType() == 2) {
            AppointmentInfo appointmentInfo = widgetItem.widget;
            TextView tv_remain_day = holder.itemView.findViewById(R.id.appointment_remain_day);
            TextView tv_appointment_info = holder.itemView.findViewById(R.id.appointment_info);
            appointmentButton = holder.itemView.findViewById(R.id.appointment_btn);
            cancelButton = holder.itemView.findViewById(R.id.appointment_cancel_btn);
            // The remaining days are computed from expireTime at bind time and are not updated
            // while the row stays on screen.
            tv_remain_day.setText(String.valueOf(CommonUtils.getRemainDays(appointmentInfo.expireTime)));
            tv_appointment_info.setText(appointmentInfo.info);
            holder.itemView.findViewById(R.id.appointment_btn).setOnClickListener(new AppointmentListener(this, appointmentInfo));
            holder.itemView.findViewById(R.id.appointment_cancel_btn).setOnClickListener(new AppointmentCancelListener(this, appointmentInfo));
            // The flag is read from the zoo_wgt_appointment store under the appointment id as a
            // string; for example, id 42 gives key "42". A missing entry counts as not booked.
            boolean isAppointment = CommonUtils.getBoolean(this.j, "zoo_wgt_appointment", new StringBuilder().append(appointmentInfo.appointmentId).append("").toString(), false);
            Log.d("WtListAdapter", "isAppointment=" + isAppointment);
            // A booked appointment shows only the cancel button; an unbooked one shows only the
            // book button.
            if (appointmentButton != null) {
                appointmentButton.setVisibility(isAppointment ? View.GONE : View.VISIBLE);
            }

            if (cancelButton != null) {
                cancelButton.setVisibility(isAppointment ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(e_2 holder) {
        super.onViewAttachedToWindow(holder);
        // Type 2 cards are clipped to the outline from AdProvider(40) on each attach, so recycled
        // cards get it again.
        if (holder.getItemViewType() == 2) {
            View appointmentRoot = holder.itemView.findViewById(R.id.appointment_root);
            appointmentRoot.setOutlineProvider(new AdProvider(40));
            appointmentRoot.setClipToOutline(true);
        }

    }
}
