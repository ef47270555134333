/*
 * Shows the user's saved widgets in a RecyclerView with size-filter toggle tabs, native ad rows
 * mixed into the list and a banner ad below. reloadWidgets copies the controller's widget map and
 * groups the entries into widgetsByTab: key 0 holds every widget and other keys hold one size
 * level each. It then inserts ad entries. The adapter reads the list for currentTab, and
 * refreshList must run after each reload because the item count is cached. Row clicks open a
 * widget, delete it through the controller's worker thread, or place it on the desktop, with
 * results posted back to the main-thread handler. Ad lifecycles follow the fragment's pause,
 * resume and destroy.
 */
package app.home.page;

import android.app.Activity;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ad.nativead.BannerAdImpl;
import app.ad.nativead.NativeAdView;
import zoo.widget.util.WidgetUtilsKt;
import app.track.TrackManager;
import app.util.lazy.IntentExtras;
import app.widget.zoo.DeleteTask;
import app.widget.zoo.WidgetInfo;
import app.widget.zoo.ZooWidgetController;
import app.widget.data.WidgetUtils;
import app.widget.model.WidgetConfig;
import app.widget.util.AppUtil;
import app.widget.util.DialogDismissConfirmListener;
import app.widget.util.DialogDismissListener;
import app.widget.util.DialogFactory;
import app.zoo.ads.AdConfig;
import app.zoo.ads.AdSdkManager;
import app.zoo.ads.callback.AdLoader;
import app.zoo.ads.callback.NativeAdLifecycle;

import com.bumptech.glide.Glide;
import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.ZooWgtApplication;
import com.syritra.zoo.widget.lib.page.HomeActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 *我的
 */
public class MyWidgetFragment extends BaseFragment {
    public static final String TAG = MyWidgetFragment.class.getSimpleName();


    /**
     * Key into widgetsByTab for the list the adapter shows; key 0 also receives every widget
     * during reloadWidgets.
     */
    public int currentTab = 0;
    public int pendingId = -1;

    public RecyclerView recyclerView = null;
    public WidgetAdapter adapter = null;
    public LinearLayoutManager layoutManager = null;
    public ViewGroup emptyHint = null;
    public ViewGroup toggleRoot = null;
    public View toggleBlock = null;

    /**
     * Each widget with a config goes under its size level and also under key 0, so the same
     * WidgetData object sits in two lists; after a reload with ads, the lists for keys 0 to 4 may
     * also hold ad entries.
     */
    public HashMap<Integer, ArrayList<WidgetData>> widgetsByTab = new HashMap<>();

    public final void clearPending() {
    }


    public class WidgetAdapter extends RecyclerView.Adapter {

        /**
         * The row's sizeType doubles as the view type: 1 to 4 pick a size layout and -1 an ad row
         * in onCreateViewHolder; a missing or empty list yields 0.
         */
        @Override
        public int getItemViewType(int position) {
            ArrayList<WidgetData> widgets = getWidgets();
            if (widgets == null || widgets.size() == 0) {
                return 0;
            }
            return widgets.get(position).sizeType;
        }

        /**
         * Cached count returned by getItemCount; it only changes in refreshList, so the adapter
         * does not see a reload until refreshList runs.
         */
        public int itemCount = 0;

        public ArrayList<WidgetData> getWidgets() {
            return widgetsByTab.get(currentTab);
        }

        /**
         * Recomputes itemCount from the current tab's list, shows the empty hint when that list is
         * missing or empty, then redraws every row; any exception is printed and swallowed.
         */
        public void refreshList() {
            try {
                boolean empty;
                ArrayList<WidgetData> widgets = getWidgets();
                empty = widgets == null || widgets.size() == 0;

                itemCount = empty ? 0 : widgets.size();
                emptyHint.setVisibility(empty ? View.VISIBLE : View.GONE);
                notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            Context context = parent.getContext();
            // Each layout gets its own holder subclass, but all of them bind the same way through
            // bindData.
            switch (viewType) {
                case 1: {
                    View inflate = LayoutInflater.from(context).inflate(R.layout.zoo_my_widget_item_small, parent, false);
                    viewHolder = new SmallViewHolder(inflate);
                    break;
                }
                case 2: {
                    View inflate = LayoutInflater.from(context).inflate(R.layout.zoo_my_widget_item_middle, parent, false);
                    viewHolder = new MiddleViewHolder(inflate);
                    break;
                }
                case 3: {
                    View inflate = LayoutInflater.from(context).inflate(R.layout.zoo_my_widget_item_big, parent, false);
                    viewHolder = new BigViewHolder(inflate);
                    break;
                }
                case 4: {
                    View inflate = LayoutInflater.from(context).inflate(R.layout.zoo_my_widget_item_huge, parent, false);
                    viewHolder = new HugeViewHolder(inflate);
                    break;
                }
                case -1: {
                    View inflate = LayoutInflater.from(context).inflate(R.layout.zoo_my_widget_item_ad, parent, false);
                    viewHolder = new AdViewHolder(inflate);
                    break;
                }
            }

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Every holder built in onCreateViewHolder extends WidgetViewHolder, so this cast
            // holds for each view type handled there.
            WidgetViewHolder vh = (WidgetViewHolder) holder;
            vh.bindItem(position);
        }

        @Override
        public int getItemCount() {
            return itemCount;
        }
    }

    /**
     * Sends one tracking detail for a row on the Homepage_mine_module page: the layout
     * description, name/zooWidgetId, the size description and bgsetType as text, plus an optional
     * second type. Any failure is printed and ignored, so a tracking error does not stop the
     * caller's action.
     */
    public static void reportEvent(MyWidgetFragment fragment, String disc, WidgetData data, String secondType) {
        try {
            String p1 = WidgetUtils.getWidgetDesc(fragment.context, (int) data.layoutId);
            String p2 = data.widgetName + "/" + data.zooWidgetId;
            String p3 = WidgetUtils.getWidgetTypeDesc(fragment.context, data.sizeType);
            String p4 = data.bgsetType + "";
            TrackManager.getInstance().addDetail(disc, "Homepage_mine_module", p1, p2
                    , p3, p4, secondType);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared holder for widget and ad rows. Views missing from a layout come back null, which is
     * why deleteIcon and addDesktop are checked before wiring. Every click handler looks up its
     * row with getAdapterPosition() at click time, so it follows the list as it stands then, not
     * the position at bind time.
     */
    public abstract class WidgetViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon = null;
        public TextView nameView = null;
        public TextView sizeView = null;
        public TextView addedView = null;
        public TextView addText = null;
        public ImageView addIcon = null;
        public ImageView deleteIcon = null;
        public LinearLayout addDesktop = null;
        public FrameLayout adContainer;

        public WidgetViewHolder(@NonNull final View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.my_widget_item_icon);
            nameView = itemView.findViewById(R.id.my_widget_item_name);
            sizeView = itemView.findViewById(R.id.my_widget_item_size);
            addIcon = itemView.findViewById(R.id.my_widget_item_add_icon);
            addText = itemView.findViewById(R.id.my_widget_item_add_text);
            addedView = itemView.findViewById(R.id.my_widget_item_added);
            deleteIcon = itemView.findViewById(R.id.my_widget_item_delete);
            addDesktop = itemView.findViewById(R.id.my_widget_add_desktop);
            adContainer = itemView.findViewById(R.id.my_wgt_item_ad_container);


            // Opening a row passes the widget's ids to the controller callback. awid prefers the
            // host's app widget id when it is positive, so a host configuring a desktop widget
            // targets that widget rather than the row's own.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WidgetData item = adapter.getWidgets().get(getAdapterPosition());
                    ZooWidgetController.Callback callback = ZooWidgetController.getInstance().callback;
                    IntentExtras intentExtras = new IntentExtras();
                    intentExtras.from = 1;
                    intentExtras.fromName = "MyWidgetFragment_Click_item";
                    intentExtras.lid = item.layoutId;
                    intentExtras.zwid = item.zooWidgetId;
                    intentExtras.awid = host.getAppWidgetId() > 0 ? host.getAppWidgetId() : item.appWidgetId;
                    intentExtras.uuid = item.uuid;
                    callback.onEvent(intentExtras);

                    try {
                        String p1 = WidgetUtils.getWidgetDesc(context, (int) item.layoutId);
                        String p2 = item.widgetName + "/" + item.zooWidgetId;
                        String p3 = WidgetUtils.getWidgetTypeDesc(context, item.sizeType);
                        TrackManager.getInstance().addDetail("Element_click", "Element_list_page", p1, p2
                                , p3, null, null);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });


            // 删除
            if (deleteIcon != null)
                deleteIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The delete tap is reported before the dialog opens, so it is tracked
                        // even if the user cancels.
                        final WidgetData item = adapter.getWidgets().get(getAdapterPosition());

                        reportEvent(MyWidgetFragment.this, "Delete_element", item, null);

                        DialogFactory.ConfirmListener confirmListener = new DialogFactory.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // The row is looked up again on confirm, since the list may have
                                // changed while the dialog was open. A widget still on the desktop
                                // (appWidgetId > 0) is not deleted; the user only gets a toast.
                                WidgetData itemInner = adapter.getWidgets().get(getAdapterPosition());
                                if (itemInner.appWidgetId > 0) {
                                    app.widget.util.WidgetUtils.showToastRes(context, R.string.zoo_widget_on_desktop);
                                } else {
                                    ZooWidgetController controller = ZooWidgetController.getInstance();
                                    String uuid = itemInner.uuid;
                                    ZooWidgetController.RemoveListener removeListener = new ZooWidgetController.RemoveListener() {
                                        @Override
                                        public void onRemove(int num) {
                                            // Only a removal of at least one widget triggers a
                                            // refresh. The refresh is posted to the main-looper
                                            // handler so the toast and adapter work run on the UI
                                            // thread, whatever thread calls onRemove.
                                            clearPending();
                                            if (num > 0) {
                                                handler.post(new DeleteSuccessTask(MyWidgetFragment.this));
                                            }
                                        }
                                    };
                                    // With an empty uuid nothing is queued, so confirming closes
                                    // the dialog with no change.
                                    if (!TextUtils.isEmpty(uuid)) {
                                        ZooWidgetController.Worker worker = controller.worker;
                                        DeleteTask deleteTask = new DeleteTask(controller, uuid, removeListener);
                                        // The delete runs on the controller's worker handler, off
                                        // the UI thread.
                                        worker.handler.post(new ZooWidgetController.WorkerTask(deleteTask));
                                    }
                                }
                            }
                        };

                        // The dialog is centered, full width and cannot be closed by touching
                        // outside it. Cancel gets a plain dismiss listener, while confirm's
                        // listener receives both the dialog and confirmListener.
                        Dialog dialog = new Dialog(context, R.style.CustomDialog);
                        dialog.setContentView(R.layout.zoo_dialog_widget_delete);
                        dialog.setOnKeyListener(DialogFactory.backKeyListener);
                        Window window = dialog.getWindow();
                        window.setGravity(Gravity.CENTER);
                        WindowManager.LayoutParams attributes = window.getAttributes();
                        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
                        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        window.setAttributes(attributes);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.findViewById(R.id.my_widget_dialog_cancel).setOnClickListener(new DialogDismissListener(dialog));
                        dialog.findViewById(R.id.my_widget_dialog_confirm).setOnClickListener(new DialogDismissConfirmListener(dialog, confirmListener));
                        dialog.show();
                    }
                });


            // 添加到桌面
            if (addDesktop != null)
                addDesktop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WidgetData item = adapter.getWidgets().get(getAdapterPosition());
                        WidgetInfo info = ZooWidgetController.getInstance().findWidgetByUuid(item.uuid);

                        reportEvent(MyWidgetFragment.this, "Add_element", item, null);

                        // A positive host app widget id means a desktop widget is waiting for a
                        // choice. The row's widget is bound to that id and redrawn, then the
                        // activity returns RESULT_OK with the id and finishes.
                        if (host.getAppWidgetId() > 0) {

                            ZooWidgetController.getInstance().updateCategory(info, host.getAppWidgetId());
                            ZooWidgetController.getInstance().updateWidget(context, info);

                            if (context instanceof Activity) {
                                Activity activity = (Activity) context;
                                // 返回结果
                                Intent result = new Intent();
                                result.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, host.getAppWidgetId());
                                activity.setResult(Activity.RESULT_OK, result);
                                activity.finish();
                            }
                            return;
                        } else {

                            // Without a host widget, a launcher pin request is made where
                            // supported; otherwise control falls through to the tutorial.
                            if (WidgetUtilsKt.supportsPinWidget(context)) {
                                WidgetUtilsKt.requestPinWidget(context, info.getUuid(), item.layoutId, (int) item.zooWidgetId);
                                reportEvent(MyWidgetFragment.this, "Apply_system_authority", item, "2");
                                return;
                            }
                        }


                        // Tutorial fallback: it is shown only for a row not already on the
                        // desktop, and an empty list or a placed widget ends the click here.
                        ArrayList<WidgetData> widgets = adapter.getWidgets();
                        if (widgets == null || widgets.size() == 0) {
                            return;
                        }

                        WidgetData widgetData = widgets.get(getAdapterPosition());
                        if (widgetData.appWidgetId > 0) {
                            return;
                        }

                        DialogFactory.startTutorial(context, false, TAG + " click 应用到桌面");
                    }
                });
        }

        /**
         * Fills the row at the current adapter position. Ad rows (sizeType -1) get their ad view;
         * other rows get a preview image, name, size and added state. Exceptions are printed and
         * swallowed.
         */
        public final void bindData() {
            try {
                ArrayList<WidgetData> widgets = adapter.getWidgets();
                if (widgets == null || widgets.size() == 0) {
                    return;
                }

                WidgetData myWidgetData = widgets.get(getAdapterPosition());

                //广告
                if (myWidgetData.sizeType == -1) {
                    // adViews is null after onDestroy, so it is checked first. The container is
                    // emptied because a recycled holder may still show an earlier ad.
                    if (adContainer != null && adViews != null && adViews.size() > 0) {
                        adContainer.removeAllViews();
                        NativeAdView nativeAdView = adViews.get(myWidgetData.adKey);
                        if (nativeAdView != null) {
                            // An Android view can have only one parent, so the old parent is
                            // emptied before the ad view is added here.
                            ViewGroup viewGroup = (ViewGroup) nativeAdView.getParent();
                            if (viewGroup != null) {
                                viewGroup.removeAllViews();
                            }

                            ImageView dislikeView = nativeAdView.dislikeView;
                            if (dislikeView != null) {
                                dislikeView.setVisibility(View.GONE);
                            }
                            adContainer.addView(nativeAdView);
                        }
                    }
                    return;
                }

                //预览图
                try {
                    // Glide failures are caught on their own so that a bad preview path still lets
                    // the text fields bind.
                    Glide.with(context)
                            .load(myWidgetData.preImgPath)
                            .into(icon);
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                nameView.setText(myWidgetData.widgetName);
                sizeView.setText(myWidgetData.sizeDesc);

                // A positive appWidgetId marks a widget placed on the desktop: the add text and
                // icon are hidden and the added label is shown. With 0 or a negative id, the add
                // controls show instead.
                boolean added = myWidgetData.appWidgetId > 0;
                addText.setVisibility(added ? View.GONE : View.VISIBLE);
                addIcon.setVisibility(added ? View.GONE : View.VISIBLE);
                addedView.setVisibility(added ? View.VISIBLE : View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Called from onBindViewHolder. Each subclass here delegates to bindData, which reads
         * getAdapterPosition() itself.
         */
        public abstract void bindItem(int position);
    }

    //广告
    public class AdViewHolder extends WidgetViewHolder {

        public AdViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void bindItem(int position) {
            bindData();
        }
    }

    public class SmallViewHolder extends WidgetViewHolder {

        public SmallViewHolder(@NonNull final View itemView) {
            super(itemView);
        }


        @Override
        public void bindItem(int position) {
            bindData();
        }
    }


    public class MiddleViewHolder extends WidgetViewHolder {

        public MiddleViewHolder(@NonNull final View itemView) {
            super(itemView);
        }


        @Override
        public void bindItem(int position) {
            bindData();
        }
    }

    public class BigViewHolder extends WidgetViewHolder {

        public BigViewHolder(@NonNull final View itemView) {
            super(itemView);
        }


        @Override
        public void bindItem(int position) {
            bindData();
        }
    }


    public class HugeViewHolder extends WidgetViewHolder {

        public HugeViewHolder(@NonNull final View itemView) {
            super(itemView);
        }


        @Override
        public void bindItem(int position) {
            bindData();
        }
    }


    /**
     * Supplies the filter size level, the toggle visibility and the desktop widget id being
     * configured. Only the one-argument constructor sets it; the no-argument constructor leaves it
     * null.
     */
    public WidgetHost host = null;

    @Override
    public int getLayoutId() {
        return R.layout.zoo_fragment_mywidget;
    }


    @Override
    public String getTitle() {
        return AppUtil.getStringSafe(ZooWgtApplication.instance, R.string.zoo_tab_my);
    }

    /**
     * Row model built from a widget's config JSON and its WidgetInfo. With no info it becomes an
     * ad row (sizeType -1), and the caller sets its adKey.
     */
    public class WidgetData {
        public String widgetName;
        public int sizeType;
        public String sizeDesc;
        public long layoutId;
        public String uuid;
        public String preImgPath;
        public int appWidgetId;
        public long zooWidgetId;
        public int bgsetType;
        public int adKey;

        public WidgetData(JSONObject jsonObject, WidgetInfo info) {
            try {
                boolean res = info != null;
                if (res) {
                    layoutId = info.getLayoutId();
                    sizeType = WidgetUtils.getSizeLevel(layoutId);
                    sizeDesc = WidgetUtils.getWidgetTypeDesc(context, sizeType);
                    uuid = info.getUuid();
                    appWidgetId = info.getAppWidgetId();
                    zooWidgetId = info.getOwnerId();
                } else {
                    sizeType = -1;
                }

                // getString throws when wgtName or preImgPath is missing, and the catch then
                // leaves the later fields at their defaults. A missing bgsetType alone gives 0
                // through optInt.
                if (jsonObject != null) {
                    widgetName = jsonObject.getString("wgtName");
                    preImgPath = jsonObject.getString("preImgPath");
                    bgsetType = jsonObject.optInt("bgsetType");
                }

            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        @Override
        public String toString() {
            return "MyWidgetData{" +
                    "name='" + widgetName + '\'' +
                    ", sizeType=" + sizeType +
                    ", sizeDesc='" + sizeDesc + '\'' +
                    ", layoutId=" + layoutId +
                    ", uuid='" + uuid + '\'' +
                    ", appWidgetId=" + appWidgetId +
                    ", zooWidgetId=" + zooWidgetId +
                    ", bgsetType=" + bgsetType +
                    '}';
        }
    }


    public MyWidgetFragment() {

    }

    public MyWidgetFragment(@NonNull WidgetHost host) {
        this.host = host;
    }

    @Override
    public void initData() {
    }


    /**
     * Builds the screen in this order: load the lists, add one toggle tab per size code, set up
     * the RecyclerView and adapter, select the first tab, then load the banner. reloadWidgets runs
     * before the adapter exists, which is why it checks adapter for null.
     */
    @Override
    public void onViewReady(View view, Bundle savedInstanceState) {


        reloadWidgets();


        try {
            toggleRoot = (ViewGroup) findView(R.id.my_widget_toggle_root);
            toggleBlock = findView(R.id.my_widget_toggle_block);

            // host.getTitle() true shows the toggle tabs; false shows toggleBlock instead, so
            // exactly one of the two is visible.
            toggleRoot.setVisibility(host.getTitle() ? View.VISIBLE : View.GONE);
            toggleBlock.setVisibility(!host.getTitle() ? View.VISIBLE : View.GONE);
            int sizeCodesLength = WidgetUtils.sizeCodes.length;
            for (int i = 0; i < sizeCodesLength; i++) {
                LayoutInflater layoutInflater = LayoutInflater.from(context);
                int layoutId = R.layout.zoo_my_widget_toggle_text;
                View tab = layoutInflater.inflate(layoutId, toggleRoot, false);

                ((TextView) tab).setText(WidgetUtils.getSizeLabel(WidgetUtils.sizeCodes[i]));
                // Each tab keeps its index i in sizeCodes. The toggle build sits inside a try, so
                // a failure there does not stop the list setup below.
                tab.setOnClickListener(new TabClickListener(this, i));
                toggleRoot.addView(tab);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        recyclerView = (RecyclerView) findView(R.id.my_widget_recyclerView);

        new TopSmoothScroller(this, context);


        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new WidgetAdapter();
        recyclerView.setAdapter(adapter);

        emptyHint = (ViewGroup) findView(R.id.my_widget_none_hint);

        findView(R.id.my_widget_add_widget).setOnClickListener(new MineEntryClickListener(this));


        // Clicking the first tab in code runs its TabClickListener as if the user had chosen it
        // when the page opens.
        if (toggleRoot.getChildAt(0) != null) {
            toggleRoot.getChildAt(0).callOnClick();
        }

        adContainer = (FrameLayout) findView(R.id.my_widget_banner_ad_container);

        AdConfig adConfig = new AdConfig();
        adConfig.slotId = "YOUR_BANNER_SLOT_ID";
        // The banner spans the screen width and 180 pixels of height, both converted to dp for the
        // ad config. It loads once with auto refresh off, and this fragment is passed to
        // AdEventListener.
        int[] screenSize = app.widget.util.WidgetUtils.getScreenSize(context);
        adConfig.width = WidgetUtilsKt.pxToDp(context, screenSize[0]);
        adConfig.height = WidgetUtilsKt.pxToDp(context, 180f);
        adConfig.autoRefresh = false;
        adContainer.setVisibility(View.VISIBLE);

        bannerAd = AdSdkManager.getInstance()
                .loadBanner(getActivity(), adConfig, adContainer
                        , new AdEventListener(this));
    }


    /**
     * Main-looper handler that brings worker results back to the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The first onStart only sets started and leaves the initial load to onViewReady. Each later
     * onStart reloads and redraws, picking up widgets changed while the page was hidden.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!started) {
            started = true;
            return;
        }

        try {
            reloadWidgets();

            adapter.refreshList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds widgetsByTab from scratch. The caller must then run adapter.refreshList() to show
     * the result; the ad branch below does this itself when ads exist.
     */
    public final void reloadWidgets() {
        widgetsByTab.clear();

        ZooWidgetController controller = ZooWidgetController.getInstance();
        ArrayList<WidgetInfo> widgetInfos;
        // The map values are copied under the map's own lock, so the loops below work on a
        // snapshot while the controller keeps changing the map.
        synchronized (controller.widgetMap) {
            widgetInfos = new ArrayList<>(controller.widgetMap.values());
        }
        ArrayList<WidgetInfo> widgetInfos2 = new ArrayList<>();
        try {
            // Outside HomeActivity, only widgets whose size level equals host.getLayoutId() are
            // kept. If this filtering throws, the catch leaves widgetInfos2 holding only the
            // entries filtered so far, so the list can come out short or empty.
            if (!(getActivity() instanceof HomeActivity)) {
                if (!widgetInfos.isEmpty()) {
                    for (int i = 0; i < widgetInfos.size(); i++) {
                        if (WidgetUtils.getSizeLevel(widgetInfos.get(i).getLayoutId()) == host.getLayoutId()) {
                            widgetInfos2.add(widgetInfos.get(i));
                        }
                    }
                }
                widgetInfos = widgetInfos2;
            }
            widgetInfos2 = widgetInfos;

        } catch (Exception e) {
            e.printStackTrace();
        }

        for (int i = 0; i < widgetInfos2.size(); i++) {
            WidgetInfo info = widgetInfos2.get(i);
            // Widgets with no stored WidgetConfig are left out of every tab.
            WidgetConfig config = info.loadExtra(WidgetConfig.class);

            if (config != null) {
                int category = WidgetUtils.getSizeLevel(info.getLayoutId());
                if (widgetsByTab.get(category) == null) {
                    widgetsByTab.put(category, new ArrayList<WidgetData>());
                }
                WidgetData data = new WidgetData(config.toJson(), info);
                widgetsByTab.get(category).add(data);

                // The same WidgetData is added to tab 0 as well, so tab 0 lists every widget in
                // snapshot order.
                if (widgetsByTab.get(0) == null) {
                    widgetsByTab.put(0, new ArrayList<WidgetData>());
                }
                widgetsByTab.get(0).add(data);
            }
        }

        // 广告
        if (adViews != null && adViews.size() > 0) {
            // Ad views are taken in the map's iteration order, which for a HashMap is not
            // insertion order.
            ArrayList<NativeAdView> adViewLists = new ArrayList<>();
            for (Map.Entry<Integer, NativeAdView> integerNativeAdViewEntry : adViews.entrySet()) {
                //广告
                adViewLists.add(integerNativeAdViewEntry.getValue());
            }


            if (adViewLists.size() > 0) {

                if (adViewLists.size() > 0) {
                    // stops at the first tab that has fewer than two widgets
                    for (int index = 0; index < 5 && widgetsByTab.get(index) != null && widgetsByTab.get(index).size() >= 2; index++) {
                        // Up to five tabs (keys 0 to 4) get ads, and each tab starts again from
                        // the first ad view.
                        ArrayList<WidgetData> widgetData = widgetsByTab.get(index);

                        ArrayList<WidgetData> widgetDataListNew = new ArrayList<>();
                        WidgetData data = null;
                        int size = widgetData.size();
                        int adIndex = 0;
                        // Example with widgets A B C D E and two ad views: the result is A B ad C
                        // D ad E. The second insertion uses the last ad, so any later widgets are
                        // added without ads.
                        for (int i = 0; i < size; i++) {
                            data = widgetData.get(i);

                            // an ad entry before every second widget
                            if (i != 0 && i % 2 == 0 && data.adKey == 0 && adIndex < adViewLists.size()) {
                                // A row that already carries an adKey gets no ad before it, and
                                // insertion stops once every ad view has been used in this tab.
                                WidgetData adWgt = new WidgetData(null, null);
                                adWgt.sizeType = -1;

                                // adKey is the ad view's hashCode. bindData later looks the view
                                // up in adViews by this key, so the ad shows only if adViews is
                                // keyed the same way.
                                adWgt.adKey = adViewLists.get(adIndex).hashCode();
                                widgetDataListNew.add(adWgt);
                                widgetDataListNew.add(data);
                                adIndex++;
                                continue;
                            }

                            if (data != null) {
                                widgetDataListNew.add(data);
                            }


                            if (i == size) {
                                WidgetData data1 = widgetsByTab.get(index).get(i - 1);
                                if (data.adKey == 0 && data1.adKey == 0) {
                                    WidgetData adWgt = new WidgetData(null, null);
                                    adWgt.sizeType = -1;

                                    adWgt.adKey = adViewLists.get(adIndex).hashCode();
                                    widgetDataListNew.add(adWgt);
                                }
                            }

                        }
                        if (widgetDataListNew.size() > 0) {
                            widgetsByTab.put(index, widgetDataListNew);
                        }
                    }
                }


                // The list is refreshed here only on the ad path, and only once the adapter
                // exists.
                if (adapter != null)
                    adapter.refreshList();
            }
        }
    }

    /**
     * Set by the first onStart so that later starts know to reload.
     */
    public boolean started = false;


    //广告
    public AdLoader bannerAd;            //banner广告
    public FrameLayout adContainer;      //广告播放

    /**
     * Native ad listeners driven by the fragment's pause, resume and destroy; onDestroy sets the
     * list to null.
     */
    public List<NativeAdLifecycle> lifecycleListeners = new ArrayList<>();
    //广告
    public Map<Integer, NativeAdView> adViews = new HashMap<>();


    /**
     * Releases the ads in order: the banner, then each native listener, then the ad views. Both
     * collections end up null, so later code must null-check them, as onPause, onResume,
     * reloadWidgets and bindData do.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (bannerAd != null) {
            ((BannerAdImpl) bannerAd).onDestroy();
        }

        if (lifecycleListeners != null) {
            for (NativeAdLifecycle listener : lifecycleListeners) {
                listener.onDestroy();
            }
            lifecycleListeners.clear();
        }
        lifecycleListeners = null;

        if (adViews != null) {
            adViews.clear();
        }
        adViews = null;
    }

    /**
     * Records leaving the page, then pauses the banner and every native ad; onResume mirrors this
     * with the page-enter event.
     */
    @Override
    public void onPause() {
        super.onPause();

        TrackManager.getInstance().push("PageQuit", "Homepage_mine_module");

        if (bannerAd != null) {
            ((BannerAdImpl) bannerAd).onPause();
        }

        if (lifecycleListeners != null) {
            for (NativeAdLifecycle listener : lifecycleListeners) {
                listener.onPause();
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        TrackManager.getInstance().push("PageEnter", "Homepage_mine_module");

        if (bannerAd != null) {
            ((BannerAdImpl) bannerAd).onResume();
        }

        if (lifecycleListeners != null) {
            for (NativeAdLifecycle listener : lifecycleListeners) {
                listener.onResume();
            }
        }
    }

    /**
     * getLayoutId gives the size level to filter by outside HomeActivity. getTitle chooses the
     * toggle tabs over toggleBlock. A positive getAppWidgetId marks a desktop widget being
     * configured.
     */
    public interface WidgetHost {
        void findView(int tabIndex);

        int getLayoutId();

        boolean getTitle();

        int getAppWidgetId();
    }

}
