/*
 * Lists the user's saved widget elements in a RecyclerView, grouped into buckets by size level,
 * and lets the user edit, delete or place each one on the home screen. refreshWidgets copies
 * ElementManager's elements into widgetsByType. Key 0 holds every widget plus one ad row, and each
 * other key holds one size level. WidgetAdapter shows the bucket chosen by selectedType, but only
 * after refreshItems copies that bucket's size into itemCount. Item clicks pass EditParams to the
 * manager's edit listener, deletes go through a confirm dialog and a worker task whose success is
 * posted back through mainHandler, and add-to-desktop either completes a configuration result for
 * the host's appWidgetId or requests a pinned widget.
 */
package app.home.mywidget;

import android.app.Activity;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import analytics.EventReporter;
import app.ads.AdSdkPlatform;
import app.ads.DialogCancelClickListener;
import app.ads.DialogConfirmClickListener;
import app.ads.MyNativeAdCallback;
import app.ads.PickerDialogs;
import app.widget.model.WidgetInfo;
import app.widget.util.WidgetUtils;

import common.util.SystemUtils;

import core.edit.EditParams;
import core.element.DeleteElementTask;
import core.element.ElementInfo;
import core.element.ElementManager;

import com.rentetro.wpd.sdk.RenteTro;
import com.rentetro.wpd.sdk.QAdSlot;
import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.page.HomeActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class MyWidgetFragment extends BaseFragment {
    /**
     * Handler on the main looper; the delete callback posts through it so list updates run on the
     * UI thread, whichever thread reports success.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Key into widgetsByType for the bucket the adapter shows; 0 is the combined bucket that also
     * carries the ad row.
     */
    public int selectedType = 0;
    public int lastType = -1;
    public RecyclerView recyclerView = null;
    public WidgetAdapter adapter = null;
    public LinearLayoutManager layoutManager = null;
    public ViewGroup noneHint = null;

    public ViewGroup toggleRoot = null;
    public View toggleBlock = null;

    /**
     * Maps a size level from WidgetUtils.getSizeLevel to its widgets, plus key 0 for all of them;
     * refreshWidgets clears and rebuilds it.
     */
    public HashMap<Integer, ArrayList<WidgetData>> widgetsByType = new HashMap<>();
    /**
     * Supplies the mode, the type filter and the appWidgetId being configured. The no-arg
     * constructor leaves it null, and initView and the click handlers call it without a check, so
     * it must be set before the view is built.
     */
    public Host host = null;
    /**
     * Lets onStart skip the first start, because initView has just built the list.
     */
    public boolean startedOnce = false;

    public MyWidgetFragment() {
    }

    public MyWidgetFragment(@NonNull Host host) {
        this.host = host;
    }

    @Override
    public int getLayoutId() {
        return R.layout.zoo_fragment_mywidget;
    }

    @Override
    public String getTitle() {
        return "我的";
    }

    @Override
    public void onSetup() {
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // Fills widgetsByType before the adapter exists; rows appear only once refreshItems sets
        // itemCount.
        refreshWidgets();

        try {
            toggleRoot = (ViewGroup) findView(R.id.my_widget_toggle_root);
            toggleBlock = findView(R.id.my_widget_toggle_block);
            // Widget mode shows the type toggles and hides the block view; otherwise the reverse.
            toggleRoot.setVisibility(host.isWidgetMode() ? View.VISIBLE : View.GONE);
            toggleBlock.setVisibility(host.isWidgetMode() ? View.GONE : View.VISIBLE);

            // Adds one toggle TextView per entry in WidgetUtils.TYPE_IDS. Each listener receives
            // the loop index, not the type id.
            for (int idx = 0; idx < WidgetUtils.TYPE_IDS.length; ++idx) {
                TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.zoo_my_widget_toggle_text, toggleRoot, false);
                tv.setText(WidgetUtils.getComponentName(WidgetUtils.TYPE_IDS[idx]));
                tv.setOnClickListener(new TypeToggleClickListener(this, idx));
                toggleRoot.addView(tv);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        recyclerView = (RecyclerView) findView(R.id.my_widget_recyclerView);
        new WidgetItemDecoration(this, context);
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new WidgetAdapter();
        recyclerView.setAdapter(adapter);

        noneHint = (ViewGroup) findView(R.id.my_widget_none_hint);
        View tips = findView(R.id.my_widget_add_widget);
        tips.setOnClickListener(new AddWidgetClickListener(this));

        // Clicks the first toggle in code, so its listener runs for index 0 on the same path as a
        // user tap.
        if (toggleRoot.getChildAt(0) != null) {
            toggleRoot.getChildAt(0).callOnClick();
        }
    }

    public final void refreshWidgets() {
        widgetsByType.clear();
        ElementManager manager = ElementManager.getInstance();
        ArrayList<ElementInfo> cachedInfos;
        // Copies the values while holding the map's lock, so the loops below iterate a copy rather
        // than the shared map.
        synchronized (manager.elements) {
            cachedInfos = new ArrayList<>(manager.elements.values());
        }
        ArrayList<ElementInfo> infos = new ArrayList<>();
        try {
            // Outside HomeActivity, only elements whose size level equals host.getType() are kept;
            // inside it, every element is kept. If this throws, infos keeps whatever was added
            // before the failure.
            if (!(getActivity() instanceof HomeActivity)) {
                if (cachedInfos.size() > 0) {
                    for (int idx = 0; idx < cachedInfos.size(); ++idx) {
                        if (WidgetUtils.getSizeLevel(((ElementInfo)cachedInfos.get(idx)).getLayoutId()) == host.getType()) {
                            infos.add(cachedInfos.get(idx));
                        }
                    }
                }
            } else {
                infos = cachedInfos;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        for (int idx = 0; idx < infos.size(); ++idx) {
            ElementInfo element = infos.get(idx);
            WidgetInfo info = element.getData(WidgetInfo.class);
            // Elements without WidgetInfo data are left out of every bucket.
            if (info == null) {
                continue;
            }

            int type = WidgetUtils.getSizeLevel(element.getLayoutId());
            ArrayList<WidgetData> widgets = widgetsByType.get(type);
            if (widgets == null) {
                widgetsByType.put(type, new ArrayList<>());
            }
            // The same WidgetData object goes into its size bucket and into bucket 0, so both
            // lists share it.
            WidgetData widget = new WidgetData(info.getJson(), element);
            widgetsByType.get(type).add(widget);

            widgets = widgetsByType.get(0);
            if (widgets == null) {
                widgetsByType.put(0, new ArrayList<>());
            }
            widgetsByType.get(0).add(widget);
        }

        // Inserts the ad row (sizeType -1) as the second row of bucket 0. Example: size levels 1,
        // 2, 1 give bucket 1 two items and bucket 2 one item. Bucket 0 gets four rows: the first
        // widget, the ad, then the second and third widgets. With a single widget, index 1 is the
        // end, so the ad follows it.
        if (widgetsByType.get(0) != null) {
            WidgetData adWidget = new WidgetData(null, null);
            widgetsByType.get(0).add(1, adWidget);
        }
    }

    /**
     * Shows the bucket for selectedType. itemCount is a cached size that changes only in
     * refreshItems, so refreshItems must run after refreshWidgets or after selectedType changes,
     * or getItemCount will not match the list.
     */
    public class WidgetAdapter extends RecyclerView.Adapter {
        public int itemCount = 0;

        public ArrayList<WidgetData> getWidgets() {
            return widgetsByType.get(selectedType);
        }

        public void refreshItems() {
            try {
                ArrayList<WidgetData> widgets = getWidgets();
                // A missing or empty bucket shows the none hint and zero rows.
                boolean empty = widgets == null || widgets.size() == 0;
                itemCount = empty ? 0 : widgets.size();
                noneHint.setVisibility(empty ? View.VISIBLE : View.GONE);
                notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemViewType(int position) {
            ArrayList<WidgetData> widgets = getWidgets();
            // The view type is the row's sizeType: -1 for the ad row, and 1 to 4 for the sizes
            // handled in onCreateViewHolder.
            return widgets == null || widgets.size() == 0 ? 0 : widgets.get(position).sizeType;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            Context context = parent.getContext();
            // Each size level inflates its own item layout. The holders differ only in that layout
            // and, for the ad row, in bind.
            switch (viewType) {
                case -1: {
                    View item = LayoutInflater.from(context).inflate(R.layout.zoo_my_widget_item_ad, parent, false);
                    holder = new AdViewHolder(item);
                    break;
                }
                case 1: {
                    View item = LayoutInflater.from(context).inflate(R.layout.zoo_my_widget_item_small, parent, false);
                    holder = new SmallViewHolder(item);
                    break;
                }
                case 2: {
                    View item = LayoutInflater.from(context).inflate(R.layout.zoo_my_widget_item_middle, parent, false);
                    holder = new MiddleViewHolder(item);
                    break;
                }
                case 3: {
                    View item = LayoutInflater.from(context).inflate(R.layout.zoo_my_widget_item_big, parent, false);
                    holder = new BigViewHolder(item);
                    break;
                }
                case 4: {
                    View item = LayoutInflater.from(context).inflate(R.layout.zoo_my_widget_item_huge, parent, false);
                    holder = new HugeViewHolder(item);
                    break;
                }
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((WidgetViewHolder) holder).bind(position);
        }

        @Override
        public int getItemCount() {
            return itemCount;
        }
    }

    /**
     * Base holder for every row layout. Views a layout lacks come back null from findViewById,
     * which is why the delete and add-to-desktop listeners are attached only when their views
     * exist. Every listener looks up its WidgetData at click time through getAdapterPosition, so
     * it follows the row's current position.
     */
    public abstract class WidgetViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon = null;
        public TextView nameView = null;
        public TextView sizeView = null;
        public TextView addedView = null;
        public TextView addText = null;
        public ImageView addIcon = null;
        public ImageView deleteButton = null;
        public LinearLayout addDesktop = null;

        public CardView adContainer;

        public WidgetViewHolder(@NonNull View itemView) {
            super(itemView);

            icon = (ImageView) itemView.findViewById(R.id.my_widget_item_icon);
            nameView = (TextView) itemView.findViewById(R.id.my_widget_item_name);
            sizeView = (TextView) itemView.findViewById(R.id.my_widget_item_size);

            addIcon = (ImageView) itemView.findViewById(R.id.my_widget_item_add_icon);
            addText = (TextView) itemView.findViewById(R.id.my_widget_item_add_text);
            addedView = (TextView) itemView.findViewById(R.id.my_widget_item_added);
            deleteButton = (ImageView) itemView.findViewById(R.id.my_widget_item_delete);
            addDesktop = (LinearLayout) itemView.findViewById(R.id.my_widget_add_desktop);

            adContainer = itemView.findViewById(R.id.adContainer);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<WidgetData> widgets = adapter.getWidgets();
                    WidgetData widgetData = widgets.get(getAdapterPosition());

                    //进入编辑页
                    ElementManager.EditListener editListener = ElementManager.getInstance().editListener;
                    EditParams params = new EditParams();
                    params.type = 1;
                    params.source = "MyWidgetFragment_Click_item";
                    params.layoutId = widgetData.layoutId;
                    params.zooWidgetId = widgetData.zooWidgetId;
                    // A positive appWidgetId from the host means a widget is being configured, so
                    // that id takes priority over the element's own.
                    params.appWidgetId = (host.getAppWidgetId() > 0) ? host.getAppWidgetId() : widgetData.appWidgetId;
                    params.uuid = widgetData.uuid;
                    editListener.onEdit(params);

                    // Analytics failures are caught here so they cannot undo the edit navigation
                    // above.
                    try {
                        String widgetType = WidgetUtils.getTypeName((int) widgetData.layoutId);
                        String elementName = widgetData.name + "/" + widgetData.zooWidgetId;
                        String specific = WidgetUtils.getSizeLabel(widgetData.sizeType);
                        EventReporter.getInstance().reportEvent(
                                "Element_click"
                                , "Element_list_page"
                                , widgetType
                                , elementName
                                , specific
                                , null
                                , null);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
            if (deleteButton != null) {
                deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<WidgetData> widgets = adapter.getWidgets();
                        WidgetData widgetData = widgets.get(getAdapterPosition());

                        // The delete attempt is reported before the dialog opens, so it is logged
                        // even if the user cancels.
                        reportEvent(MyWidgetFragment.this, "Delete_element", widgetData, null);
                        // 删除提示弹框
                        Context dialogContext = context;
                        PickerDialogs.ConfirmListener confirmListener = new PickerDialogs.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // Looks the row up again at confirm time, because the list may
                                // have changed while the dialog was open.
                                ArrayList<WidgetData> widgets = adapter.getWidgets();
                                WidgetData widgetData = widgets.get(getAdapterPosition());

                                // An element already on the desktop is not deleted; the user only
                                // gets a toast saying it is placed there.
                                if (widgetData.appWidgetId > 0) {
                                    AdSdkPlatform.showToast(context, R.string.zoo_widget_on_desktop);
                                } else {
                                    ElementManager manager = ElementManager.getInstance();
                                    String uuid = widgetData.uuid;
                                    ElementManager.DeleteCallback callback = new ElementManager.DeleteCallback() {

                                        @Override
                                        public void onSuccess() {
                                            // 刷新列表
                                            mainHandler.postDelayed(new DeleteSuccessRunnable(MyWidgetFragment.this),
                                                    200);
                                        }
                                    };
                                    // An empty uuid skips the delete without feedback. Otherwise
                                    // the task runs on the manager's worker handler, and on
                                    // success DeleteSuccessRunnable runs on the main looper 200 ms
                                    // later to toast and rebuild the list.
                                    if (!TextUtils.isEmpty(uuid)) {
                                        ElementManager.Worker worker = manager.worker;
                                        DeleteElementTask task = new DeleteElementTask(manager, uuid, callback);
                                        worker.handler.post(new ElementManager.TaskRunnable(task));
                                    }
                                }
                            }
                        };
                        // Full-width, content-height dialog centred on screen; touching outside
                        // does not dismiss it.
                        Dialog dialog = new Dialog(dialogContext, R.style.CustomDialog);
                        dialog.setContentView(R.layout.zoo_dialog_widget_delete);
                        dialog.setOnKeyListener(PickerDialogs.dialogKeyListener);
                        Window window = dialog.getWindow();
                        window.setGravity(Gravity.CENTER);
                        WindowManager.LayoutParams attributes = window.getAttributes();
                        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        window.setAttributes(attributes);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.findViewById(R.id.my_widget_dialog_cancel).setOnClickListener(new DialogCancelClickListener(dialog));
                        dialog.findViewById(R.id.my_widget_dialog_confirm).setOnClickListener(new DialogConfirmClickListener(dialog, confirmListener));
                        dialog.show();
                    }
                });
            }
            if (addDesktop != null) {
                addDesktop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<WidgetData> widgets = adapter.getWidgets();
                        WidgetData widgetData = widgets.get(getAdapterPosition());
                        ElementInfo elementInfo = ElementManager.getInstance().findByUuid(widgetData.uuid);
                        // 加桌
                        reportEvent(MyWidgetFragment.this, "Add_element", widgetData, null);
                        // Configuration flow: bind the element to the host's appWidgetId and push
                        // its current UI. Then return RESULT_OK with EXTRA_APPWIDGET_ID and
                        // finish, which is how an app widget configuration activity reports
                        // success to the launcher.
                        if (host.getAppWidgetId() > 0) {
                            ElementManager.getInstance().bindAppWidget(elementInfo, host.getAppWidgetId());
                            // 更新最新的ui
                            ElementManager.getInstance().updateWidget(context, elementInfo);

                            if (context instanceof Activity) {
                                Activity activity = (Activity) context;
                                Intent resultValue = new Intent();
                                resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, host.getAppWidgetId());
                                activity.setResult(Activity.RESULT_OK, resultValue);
                                activity.finish();
                            }
                        } else {
                            // Without a configured id, ask the launcher to pin a new widget when
                            // the system allows it. Otherwise show the add-to-desktop dialog,
                            // unless the bucket is empty or this row is already on the desktop.
                            if (SystemUtils.canRequestPinWidget(context)) {
                                SystemUtils.requestPinWidget(context, elementInfo.getUuid(), widgetData.layoutId, (int) widgetData.zooWidgetId);
                                reportEvent(MyWidgetFragment.this, "Apply_system_authority", widgetData, "2");
                            } else {
                                ArrayList<WidgetData> widgets0 = adapter.getWidgets();
                                if (widgets0 == null || widgets0.size() == 0) {
                                    return;
                                }

                                if (widgets0.get(getAdapterPosition()).appWidgetId > 0) {
                                    return;
                                }
                                PickerDialogs.showAddToDesktopDialog(context, false, MyWidgetFragment.class.getSimpleName() + " click 应用到桌面");
                            }
                        }
                    }
                });
            }
        }

        /**
         * Fills the shared row views from the WidgetData at the holder's current adapter position,
         * not the position passed to bind. A row with an appWidgetId above 0 shows the added label
         * in place of the add text and icon.
         */
        public final void bindWidget() {
            try {
                ArrayList<WidgetData> widgets = adapter.getWidgets();
                if (widgets == null || widgets.size() == 0) {
                    return;
                }

                WidgetData widgetData = widgets.get(getAdapterPosition());

                // Failures here are caught on their own, so the name, size and add state are still
                // set.
                try {
                    c.c.a.b_2.e(context).m(widgetData.preImgPath).w(icon);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                nameView.setText(widgetData.name);
                sizeView.setText(widgetData.sizeDesc);

                boolean added = widgetData.appWidgetId > 0;
                addText.setVisibility(added ? View.GONE : View.VISIBLE);
                addIcon.setVisibility(added ? View.GONE : View.VISIBLE);
                addedView.setVisibility(added ? View.VISIBLE : View.GONE);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public abstract void bind(int position);
    }

    /**
     * Reports an event under Homepage_mine_module with the widget's type name, name/zooWidgetId,
     * size label and bgsetType as the tier; sceneId may be null. Any Throwable, including one from
     * a null widgetData, is caught and printed, so reporting cannot break the click that called
     * it.
     */
    public static void reportEvent(MyWidgetFragment myWidgetFragment, String evetId, WidgetData widgetData, String sceneId) {
        try {

            String widgetType = WidgetUtils.getTypeName((int) widgetData.layoutId);
            String elementName = widgetData.name + "/" + widgetData.zooWidgetId;
            String specific = WidgetUtils.getSizeLabel(widgetData.sizeType);
            String tier = widgetData.bgsetType + "";
            EventReporter.getInstance().reportEvent(
                    evetId
                    , "Homepage_mine_module"
                    , widgetType
                    , elementName
                    , specific
                    , tier
                    , sceneId);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Holder for the ad row. It ignores position and starts a native ad load into its adContainer
     * every time it is bound.
     */
    public class AdViewHolder extends WidgetViewHolder {

        public AdViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void bind(int position) {
            Context context = MyWidgetFragment.this.context;
            CardView adContainer1 = this.adContainer;

            try {
                // The distribution channel picks the ad code id; an empty or unlisted channel
                // leaves it empty.
                String channel = SystemUtils.getChannel(context.getApplicationContext());
                String adCodeId = "";
                if (!TextUtils.isEmpty(channel)) {
                    switch (channel) {
                        case "AD_N1040": {
                            adCodeId = "YOUR_AD_CODE_ID";
                            break;
                        }
                        case "AD_N1040_VIVO_STORE": {
                            adCodeId = "YOUR_AD_CODE_ID";
                            break;
                        }
                        case "AD_N1040_HUAWEI_STORE": {
                            adCodeId = "YOUR_HUAWEI_AD_CODE_ID";
                            break;
                        }
                        case "AD_N1040_OPPO_STORE": {
                            adCodeId = "YOUR_OPPO_AD_CODE_ID";
                            break;
                        }
                        case "AD_N1040_MEIZU_STORE": {
                            adCodeId = "YOUR_AD_CODE_ID";
                            break;
                        }
                        default:
                            break;
                    }
                }

                Log.d("AdLoadManager", "loadMyNativeAd adCodeId=" + adCodeId);

                int[] adSize = AdSdkPlatform.getScreenSize(context.getApplicationContext());
                // Ad width is adSize[0] minus 34 dp (30 + 4). Example: adSize[0] of 1080 px at 3
                // px per dp gives 1080 - 102 = 978 px.
                int adWith = adSize[0] - SystemUtils.dp2px(context.getApplicationContext(), 30 + 4);
                QAdSlot adSlot = new QAdSlot.Builder()
                        .setCodeId(adCodeId) //广告位id
                        .setWidth(adWith) //期望模板广告view的宽
                        .setHeight(0) //期望模板广告view的高
                        .setTimeout(5000)
                        .build();

                // MyNativeAdCallback receives this row's container. Errors thrown while starting
                // the load are caught below.
                RenteTro.getAdManager().createAdLoader(context)
                        .loadNativeAd(adSlot, new MyNativeAdCallback(adContainer1));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The small, middle, big and huge holders all delegate to bindWidget; only the layout each one
     * is inflated with differs.
     */
    public class SmallViewHolder extends WidgetViewHolder {

        public SmallViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void bind(int position) {
            bindWidget();
        }
    }

    public class MiddleViewHolder extends WidgetViewHolder {

        public MiddleViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void bind(int position) {
            bindWidget();
        }
    }

    public class BigViewHolder extends WidgetViewHolder {

        public BigViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void bind(int position) {
            bindWidget();
        }
    }

    public class HugeViewHolder extends WidgetViewHolder {

        public HugeViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void bind(int position) {
            bindWidget();
        }
    }

    /**
     * One list row, built either from an element plus its WidgetInfo JSON, or from two nulls for
     * the ad row.
     */
    public class WidgetData {
        public String name;
        public int sizeType; // -1: ad, 1: small, 2: middle, 3: big, 4: huge
        public String sizeDesc;
        public long layoutId; // 元素layoutId, 不是widgetId
        public String uuid; // 元素唯一id
        public int appWidgetId;
        public long zooWidgetId;
        public String preImgPath;

        public int bgsetType;

        public WidgetData(JSONObject info, ElementInfo elementInfo) {
            try {
                if (elementInfo != null) {
                    layoutId = elementInfo.getLayoutId();
                    sizeType = WidgetUtils.getSizeLevel(layoutId);
                    sizeDesc = WidgetUtils.getSizeLabel(sizeType);
                    uuid = elementInfo.getUuid();
                    appWidgetId = elementInfo.getAppWidgetId();
                    zooWidgetId = elementInfo.getZooWidgetId();
                } else {
                    // A null element marks the ad row and leaves the other element fields at their
                    // defaults.
                    sizeType = -1;
                }

                // getString throws when a key is missing, and the catch below then ends the
                // constructor. So a missing wgtName also leaves preImgPath null and bgsetType 0;
                // optInt itself defaults to 0.
                if (info != null) {
                    name = info.getString("wgtName");
                    preImgPath = info.getString("preImgPath");
                    bgsetType = info.optInt("bgsetType");
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        @Override
        public String toString() {
            return "MyWidgetData{" +
                    "name='" + name + '\'' +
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

    public final void onReset() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The first start follows initView, which has already built the list, so only later starts
        // rebuild it after widgets are added or removed.
        if (!startedOnce) {
            startedOnce = true;
            return;
        }

        //添加/删除小组件后更新列表
        try {
            refreshWidgets();
            adapter.refreshItems();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the EnterPage report in onResume, so each visible stretch of the page is
        // bracketed by an enter report and a quit report.
        EventReporter.getInstance().reportPage("PageQuit", "Homepage_mine_module");
    }

    @Override
    public void onResume() {
        super.onResume();
        EventReporter.getInstance().reportPage("EnterPage", "Homepage_mine_module");
    }

    /**
     * Implemented by the screen that embeds this fragment. isWidgetMode controls the toggle bar,
     * getType filters elements outside HomeActivity, and a getAppWidgetId above 0 switches item
     * clicks and add-to-desktop to the configuration flow.
     */
    public interface Host {
        boolean isWidgetMode();
        void select(int type);

        int getType();

        int getAppWidgetId();
    }
}
