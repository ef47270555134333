/*
 * Edits one widget. onCreate reads the launch parameters, builds the shared screen (back, ttr,
 * save and reset buttons, a preview container and a horizontal background-option list) and starts
 * ad loads. The first onResume then calls loadWgt, which gets a WidgetInfo either from a resource
 * package or from a stored element and passes it to the subclass through loadElementView or
 * bindElement. Subclasses fill the preview and setting areas through setPreviewLayout,
 * setTopLayout and setBottomLayout, and receive chosen pictures in onImageReady, which is fed by
 * the gallery pick-and-crop round trip in onActivityResult or by loadImagePath. Saving goes
 * through onSaveClick, which makes a locked widget pass stored unlock state, a server check or an
 * unlock dialog before showSaveDialog applies the element; lockStatus, picPath, editElement and
 * imageSource carry state between these steps.
 */
package app.widget.edit;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.BaseActivity;
import app.api.ZooApi;
import app.ads.AdUtils;
import app.ads.ClearBannerOnClose;
import app.ads.CancelConfirmClickListener;
import app.ads.CloseListener;
import app.ads.ColorParser;
import app.ads.DialogCancelListener;
import app.ads.DialogItemClickListener;
import app.ads.DismissListener;
import app.ads.EditPageNativeAdListener;
import app.ads.ImagePicker;
import app.ads.IncentiveClickListener;
import app.ads.InterstitialAdLoadListener;
import app.ads.PickerDialogs;
import app.ads.SaveConfirmClickListener;
import app.ads.SaveSuccessNativeAdListener;
import app.ads.ShareWechatClickListener;
import app.ads.VideoPlayClickListener;
import app.ads.ViewTtrClickListener;
import app.common.CommonUtils;
import app.config.AdConfig;
import app.core.element.ElementInfo;
import app.core.element.ElementManager;
import app.core.net.HttpClient;
import app.core.params.EditParams;
import app.data.ItemModel;
import app.registry.EntityRegistry;
import app.response.WidgetResourceLoader;
import app.stats.StatsTracker;
import app.widget.model.WidgetInfo;
import app.widget.util.WidgetRegistry;
import app.widget.util.WidgetUtils;
import app.widget.wt.BgsetAdapter;

import com.rentetro.wpd.sdk.RenteTro;
import com.rentetro.wpd.sdk.QAdSlot;
import com.rentetro.wpd.sdk.QRewardVideoAd;
import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.ZooWgtApplication;
import com.syritra.zoo.widget.lib.page.LoginActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;

/**
 * 各编辑类型页面的基类
 */
public abstract class EditBaseActivity extends BaseActivity implements View.OnClickListener {
    static final String TAG = "ZooWgtEditBaseActivity";
    public static final String externalStorageDir = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * Widget type code from the launch parameters; the layout branches compare it against codes
     * 102 to 116. It is not the same as the resource-id parameters named layoutId in setTopLayout,
     * setBottomLayout and setPreviewLayout.
     */
    public long layoutId;
    /**
     * Narrowed to int from the parameters; used as the key for the unlock preference, the server
     * unlock check, the unlock-share listener and the statistics key.
     */
    public int wgtId;
    /**
     * A value of 1 makes onSaveClick check unlock first. parseIntent clears it when the stored
     * unlock flag is 1, and onSaveClick clears it once unlocking is confirmed.
     */
    public int lockStatus;
    public String extraTag;
    public int hasUnlocked;  // 1：已解锁， 0：未解锁
    /**
     * Its presence decides whether the unlock dialog offers the video option and which branch
     * onSaveClick takes; onDestroy destroys it and sets it to null.
     */
    public QRewardVideoAd rewardVideoAd;
    /**
     * Path of the current picture; refreshIcons puts it into the icon list in the slot given by
     * the icon type, so it must be set before refreshIcons is called.
     */
    public String picPath;
    /**
     * Mirrors the last icon type passed to refreshIcons, which is also the selected list position.
     */
    public int selectedIndex;

    // 返回按钮
    public ImageView backIcon;
    // ttr模式按钮
    public ImageView ttrIcon;
    // 保存按钮
    public LinearLayout saveButton;
    // 预览区域
    public RelativeLayout previewArea;
    /**
     * Assigned in onCreate.
     */
    public LinearLayout editArea;
    // 组件预览区域
    public FrameLayout wgtContainer;
    // 还原按钮
    public ImageView resetIcon;
    // 广告加载区域
    public FrameLayout adArea;
    // 上方选择设置区
    public FrameLayout bgsetAboveArea;
    // 底部滑动设置区
    public FrameLayout bgsetArea;
    // 下方选择设置区
    public FrameLayout bgsetBelowArea;
    // 底部图标列表
    public RecyclerView bgsetList;
    // 设置列表适配器
    public BgsetAdapter bgsetAdapter;
    // 各图标的名字
    public List<String> iconNames;
    public List<String> pageItems;
    // 图片来源：1——相册选择，2——加载图片资源
    public int imageSource;
    // 组件预览视图，用于生成组件缩略图
    public View wgtView;
    // 编辑的组件对象
    public WidgetInfo editElement;
    // 加载对话框
    public Dialog loadingDialog = null;
    // 页面参数
    public EditParams intentParams;
    /**
     * Created in loadWgt only when the parameters carry a non-empty package path, so it stays null
     * otherwise and mode 0 then loads nothing; onDestroy recycles its cached bitmaps.
     */
    public WidgetResourceLoader zipLoader;
    /**
     * Looked up from the element id in parseIntent; showSaveDialog returns early in its save
     * branch when this is null.
     */
    public ElementInfo elementInfo;
    // 判断为onResume状态标志位
    public boolean resumed = false;

    // 图片加载配置
    public c.c.a.r.g_2 requestOptions = c.c.a.r.g_2.q(c.c.a.n.q.k.a).m(true);

    /**
     * 剪切图保存文件
     */
    public Uri tempImageUri = Uri.parse(new StringBuilder().append("file:///").append(externalStorageDir).append("/temp.jpg").toString());

    /**
     * 解析Intent参数
     *
     * @param intent Intent
     */
    public final void parseIntent(Intent intent) {
        // A null intent leaves every field as it was, so onNewIntent with null reloads the widget
        // from the previous parameters.
        if (intent == null) return;
        intentParams = EditParams.fromIntent(intent);
        layoutId = intentParams.layoutId;
        wgtId = (int) intentParams.wgtId;
        lockStatus = intentParams.lockStatus;
        extraTag = intentParams.extraTag;

        // This copy is the one showSaveDialog uses for the thumbnail key and for persisting;
        // loadWgt does its own lookup in its edit branch.
        elementInfo = ElementManager.getInstance().findElement(intentParams.elementId);

        // The unlock preference stores one int per widget id, keyed by the id as a string, for
        // example key "7" for wgtId 7; it defaults to 0 when absent.
        hasUnlocked = getSharedPreferences("zoo_wgt_unlock", Context.MODE_PRIVATE).getInt(wgtId + "", 0);
        // 已经解过锁
        if (hasUnlocked == 1) {
            // A widget unlocked earlier is treated as unlocked, so onSaveClick goes straight to
            // the save dialog.
            lockStatus = 0;
        }
    }

    /**
     * Called with the loaded WidgetInfo in mode 0 and again by onResetClick to rebuild the preview
     * from editElement.
     */
    public abstract void loadElementView(WidgetInfo info, boolean keep);
    /**
     * Called in modes 1 and 2. loadWgt reads editElement right after this call, so an
     * implementation must assign editElement; if it does not, the read throws and the outer catch
     * in loadWgt swallows it.
     */
    public abstract void bindElement(ElementInfo info);
    /**
     * 监听图片选择事件
     *
     * @param bitmap 图片资源
     * @param path   图片地址
     */
    public void onImageReady(Bitmap bitmap, String path) {
    }

    /**
     * 设置选择区域布局
     *
     * @param layoutId 布局id
     */
    public void setTopLayout(int layoutId) {
        // Clears the area first so that repeated calls replace the content rather than stack it;
        // an inflate failure leaves the area empty and only prints the error.
        bgsetAboveArea.removeAllViews();
        try {
            View topView = View.inflate(this, layoutId, null);
            if (null != topView) {
                bgsetAboveArea.addView(topView);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * 设置滑动区域布局
     *
     * @param layoutId 布局Id
     */
    public void setBottomLayout(int layoutId) {
        // Same replace-then-add pattern as setTopLayout, applied to the area below the list.
        bgsetBelowArea.removeAllViews();
        try {
            View bottomView = View.inflate(this, layoutId, null);
            if (null != bottomView) {
                bgsetBelowArea.addView(bottomView);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * 设置预览区域组件布局
     *
     * @param layoutId 布局id
     */
    public void setPreviewLayout(int layoutId) {
        // The parameter is a layout resource to inflate, while this.layoutId is the widget type
        // code that selects the preview height.
        try {
            wgtContainer.removeAllViews();
            // 按组件尺寸设置预览区高度
            if ((WidgetUtils.getSizeLevel(this.layoutId) == 1 && this.layoutId != 113 && this.layoutId != 112 && this.layoutId != 105 && this.layoutId != 107) || WidgetUtils.getSizeLevel(this.layoutId) == 4 || this.layoutId == 115 || this.layoutId == 102 || this.layoutId == 111) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) previewArea.getLayoutParams();
                params.height = (int) getResources().getDimension(R.dimen.zoo_wgt_pre_area_size_1);
                previewArea.setLayoutParams(params);
            } else if (WidgetUtils.getSizeLevel(this.layoutId) == 2 || this.layoutId == 105 || this.layoutId == 106 || this.layoutId == 107) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) previewArea.getLayoutParams();
                params.height = (int) getResources().getDimension(R.dimen.zoo_wgt_pre_area_size_2);
                previewArea.setLayoutParams(params);
            } else if (this.layoutId == 116) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) previewArea.getLayoutParams();
                params.height = (int) getResources().getDimension(R.dimen.zoo_wgt_pre_area_size_3);
                previewArea.setLayoutParams(params);
            }
            try {
                // The inflated view is kept in wgtView because showSaveDialog snapshots it for the
                // thumbnail when no saved preview image exists.
                View wgtView = View.inflate(this, layoutId, null);
                if (null != wgtView) {
                    this.wgtView = wgtView;
                    wgtContainer.addView(wgtView);
                    // For these four codes the container is pinned to the top of the preview area
                    // with a fixed top margin instead of its default placement.
                    if (this.layoutId == 103 || this.layoutId == 104 || this.layoutId == 108 || this.layoutId == 106) {
                        RelativeLayout.LayoutParams wParams = (RelativeLayout.LayoutParams) wgtContainer.getLayoutParams();
                        wParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        wParams.topMargin = (int) getResources().getDimension(R.dimen.zoo_wgt_edit_top_space);
                        wgtContainer.setLayoutParams(wParams);
                    }
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void loadWgt() {
        try {
            // The parameters' layoutId is read here rather than the field, so this works right
            // after parseIntent has refreshed the parameters in onNewIntent.
            String zipPath = intentParams.zipPath;
            final int layoutId = (int) intentParams.layoutId;
            Log.i(TAG, "zipPath = " + zipPath + " layoutID = " + layoutId);
            if (!TextUtils.isEmpty(zipPath)) {
                zipLoader = new WidgetResourceLoader(zipPath, (int) layoutId);
            }
            // Mode 0 builds the widget from its resource package; modes 1 and 2 edit or apply an
            // element that is already stored. Any other mode loads nothing, but the reward-video
            // step below still runs.
            if (intentParams.mode == 0) {
                // 加载组件配置
                if (zipLoader != null) {
                    // Everything that depends on the loaded WidgetInfo happens inside the
                    // callback: setting editElement, building the view, and placing picPath into
                    // the icon list.
                    zipLoader.loadConfig(new WidgetResourceLoader.LoadCallback() {
                        @Override
                        public void onLoaded(WidgetInfo wgtInfo) {
                            editElement = wgtInfo;
                            loadElementView(wgtInfo, true);
                            final int type = editElement.iconType;
                            picPath = editElement.iconName;
                            // The widget's own icon type chooses which list slot shows picPath and
                            // is selected.
                            refreshIcons(type);
                        }

                        @Override
                        public void onError(String reason) {
                            // A load failure only shows the reason as a toast; editElement stays
                            // unset, so later saves or resets have nothing to act on.
                            Toast.makeText(EditBaseActivity.this, reason, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            } else if (intentParams.mode == 1 || intentParams.mode == 2) {
                // mode为编辑或应用
                ElementInfo elementInfo = ElementManager.getInstance().findElement(intentParams.elementId);
                if (elementInfo != null) {
                    bindElement(elementInfo);
                    final int type = editElement.iconType;
                    picPath = editElement.iconName;
                    refreshIcons(type);
                }
            }
            try {
                Log.d(TAG, "loadRewardVideoAd mLockStatus=" + lockStatus);
                // A reward video is requested only for locked widgets, because only the unlock
                // dialog offers it.
                if (lockStatus == 1) {
                    CommonUtils.loadRewardVideo(EditBaseActivity.this, new EditBaseCallbackAdapter(EditBaseActivity.this));
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断是否能允许保存或重置
     *
     * @return boolean
     */
    public boolean canSave() {
        // When the application holds pending states and this widget is not allowed, saving is
        // permitted before the lock check runs.
        if (ZooWgtApplication.instance != null && ZooWgtApplication.instance.pendingStates != null && ZooWgtApplication.instance.pendingStates.size() > 0 && !ZooWgtApplication.instance.isAllowed(wgtId)) {
            return true;
        }

        // A locked element can be saved only by a logged-in user. Otherwise the login page opens,
        // the refusal is reported, saveReason is set to "no login" and false is returned.
        if (editElement.lockStatus == 1) {
            if (AdUtils.isLoggedIn(this)) {
                return true;
            } else {
                try {
                    Intent intent = new Intent();
                    intent.putExtra("FROM_NAME", "Click save wgt");
                    intent.setClass(this, LoginActivity.class);
                    startActivity(intent);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                reportEvent("Element_saved", editElement, "no login");

                saveReason = "no login";
                return false;
            }
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Parsed before any layout work, because the branches below depend on layoutId.
        parseIntent(getIntent());

        Window window = getWindow();
        // Drops translucent bars and lets the window draw its own bar backgrounds, so the
        // transparent status-bar colour set below takes effect over full-screen layout.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        //添加Flag把状态栏设为可绘制模式
        int flagFullscreen = window.getDecorView().getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        window.getDecorView().setSystemUiVisibility(flagFullscreen);
        window.setStatusBarColor(Color.TRANSPARENT);

        CommonUtils.setLightStatusBar(getWindow(), true);
        setContentView(R.layout.zoo_wgt_edit_base_layout);
        iconNames = new ArrayList<>();
        pageItems = new ArrayList<>();
        backIcon = findViewById(R.id.wgt_edit_back);
        TextView titleView = findViewById(R.id.wgt_edit_title);
        ttrIcon = findViewById(R.id.wgt_edit_ttr);
        saveButton = findViewById(R.id.wgt_save_button);
        previewArea = findViewById(R.id.wgt_pre_area);
        wgtContainer = findViewById(R.id.wgt_container);
        resetIcon = findViewById(R.id.wgt_reset_icon);
        editArea = findViewById(R.id.wgt_edit_area);
        adArea = findViewById(R.id.wgt_edit_ad_area);
        FrameLayout bannerAdArea = findViewById(R.id.bannerAdContainer);
        bgsetAboveArea = findViewById(R.id.wgt_edit_bgset_above_area);
        bgsetArea = findViewById(R.id.wgt_edit_bgset_area);
        bgsetBelowArea = findViewById(R.id.wgt_edit_bgset_below_area);
        backIcon.setOnClickListener(this);
        ttrIcon.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        resetIcon.setOnClickListener(this);

        try {
            // 113、112 不加入底部设置区
            if (this.layoutId == 113 || this.layoutId == 112) {
                if (this.layoutId == 113) {
                    RelativeLayout.LayoutParams wParams = (RelativeLayout.LayoutParams) previewArea.getLayoutParams();
                    wParams.height = 0;
                    previewArea.setLayoutParams(wParams);
                }
            } else {
                // 初始化底部设置区域
                View bottomView = View.inflate(this, R.layout.zoo_wgt_edit_bgset_layout, null);
                bgsetArea.removeAllViews();
                bgsetArea.addView(bottomView);
                // Looked up through the activity only after the inflated view has been added to
                // bgsetArea, since before that it is not in the hierarchy.
                bgsetList = findViewById(R.id.edit_bgset_list);
                TextView bgsetTitle = findViewById(R.id.wgt_bgset_title);
                // Codes 114 to 116 use the picture title for the option list instead of the
                // layout's default title.
                if (this.layoutId == 114 || this.layoutId == 115 || this.layoutId == 116) {
                    bgsetTitle.setText(getResources().getString(R.string.zoo_edit_wgt_bgset_pic_title));
                }
                LinearLayoutManager linear = new LinearLayoutManager(this);
                linear.setOrientation(LinearLayoutManager.HORIZONTAL);
                bgsetList.setLayoutManager(linear);
                bgsetAdapter = new BgsetAdapter(R.layout.zoo_wgt_edit_bg_list_item);
                bgsetList.setAdapter(bgsetAdapter);
                // Taps on list items go to EditBaseTabClickListener, which is bound to this
                // activity.
                bgsetAdapter.listener = new EditBaseTabClickListener(EditBaseActivity.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 采用随机数来决定是否打开转场广告
        int random = new Random().nextInt(10) + 1;
        Log.d(TAG, "onCreate random=" + random);
        // nextInt(10) + 1 yields 1 to 10, so values 1 and 2 trigger an interstitial load: a 2 in
        // 10 chance on each creation.
        if (random <= 2) {
            try {
                Log.d("AdLoadManager", "loadEditInterstitialAd");

                String channel = CommonUtils.getChannel(getApplicationContext());
                String adCodeId = "";
                // The ad code id is chosen by distribution channel. An empty or unlisted channel
                // leaves the id as the empty string, and the slot is still built and requested
                // with it.
                if (!TextUtils.isEmpty(channel)) {
                    switch (channel) {
                        case "AD_N1040_HUAWEI_STORE":
                            adCodeId = "EDIT_INTERSTITIAL_CODE_ID_HUAWEI";
                            break;
                        case "AD_N1040_OPPO_STORE":
                            adCodeId = "EDIT_INTERSTITIAL_CODE_ID_OPPO";
                            break;
                        case "AD_N1040":
                        case "AD_N1040_MEIZU_STORE":
                        case "AD_N1040_VIVO_STORE":
                            adCodeId = "EDIT_INTERSTITIAL_CODE_ID";
                            break;
                        default:
                            break;
                    }
                }
                Log.d("AdLoadManager", "loadEditInterstitialAd adCodeId=" + adCodeId);

                QAdSlot adSlot = new QAdSlot.Builder().setCodeId(adCodeId)
                        .setWidth(828)
                        .setHeight(1242)
                        .setTimeout(6000L).build();
                RenteTro.getAdManager().createAdLoader(this)
                        .loadInterstitialAd(adSlot, new InterstitialAdLoadListener(this));

            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

        try {
            String channel = CommonUtils.getChannel(getApplicationContext());
            String adCodeId = "";
            if (!TextUtils.isEmpty(channel)) {
                switch (channel) {
                    case "AD_N1040_HUAWEI_STORE":
                        adCodeId = "EDIT_PAGE_NATIVE_CODE_ID_HUAWEI";
                        break;
                    case "AD_N1040_OPPO_STORE":
                        adCodeId = "EDIT_PAGE_NATIVE_CODE_ID_OPPO";
                        break;
                    case "AD_N1040":
                    case "AD_N1040_MEIZU_STORE":
                    case "AD_N1040_VIVO_STORE":
                        adCodeId = "EDIT_PAGE_NATIVE_CODE_ID";
                        break;
                    default:
                        break;
                }
            }
            Log.d("AdLoadManager", "loadEditPageNativeAd adCodeId=" + adCodeId);

            // The native ad is as wide as the screen minus 34 dp of margin; for example, if
            // dp2px(34) is 102 on a 1080-pixel-wide screen, the slot width is 978. A height of 0
            // is passed to the slot.
            int width = AdUtils.getScreenSize(getApplicationContext())[0] - CommonUtils.dp2px(getApplicationContext(), 34);

            QAdSlot adSlot = new QAdSlot.Builder().setCodeId(adCodeId)
                    .setWidth(width) // 广告宽度（单位：px）
                    .setHeight(0) // 广告高度
                    .setTimeout(5000L).build();
            RenteTro.getAdManager().createAdLoader(this).loadNativeAd(adSlot, new EditPageNativeAdListener(adArea));

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        widgetName = WidgetRegistry.getWidgetName(layoutId);
        // Combines type code and widget id, for example layoutId 105 and wgtId 7 give "105/7".
        pageKey = layoutId + "/" + wgtId;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (zipLoader != null) {
            // Recycles every cached bitmap that is still live and drops its reference, then
            // empties the cache, so nothing from this screen's package keeps bitmap memory after
            // it closes.
            for (WidgetResourceLoader.CachedBitmap cachedBitmap : zipLoader.bitmapCache.values()) {
                if (cachedBitmap.bitmap != null && !cachedBitmap.bitmap.isRecycled()) {
                    cachedBitmap.bitmap.recycle();
                    cachedBitmap.bitmap = null;
                }
            }
            zipLoader.bitmapCache.clear();
        }
        if (null != rewardVideoAd) {
            rewardVideoAd.destroy();
            rewardVideoAd = null;
        }
        // Clears the shared entity registry's entries when this screen is destroyed.
        EntityRegistry.getInstance().entries.clear();
        // Reset so that a later onResume on a fresh creation loads the widget again.
        resumed = false;
    }

    public final void showSaveDialog() {
        // In apply mode 0 without system authority, the ttr dialog is shown instead of the save
        // dialog; its confirm and cancel are reported as "2" and "0".
        if (intentParams.applyMode == 0 && !CommonUtils.hasSystemAuthority(EditBaseActivity.this)) {
            PickerDialogs.Callback callback = new PickerDialogs.Callback() {
                @Override
                public void onConfirm() {
                    reportEvent("Element_saved_success", editElement, "2");
                }

                @Override
                public void onCancel() {
                    reportEvent("Element_saved_success", editElement, "0");
                }
            };
            final Dialog dialog = new Dialog(this, R.style.CustomDialog);
            dialog.setContentView(R.layout.zoo_wgt_ttr_dialog);
            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
            // 点击Dialog外部不消失
            dialog.setCanceledOnTouchOutside(false);
            RelativeLayout videoPre = dialog.findViewById(R.id.wgt_play_video_pre);
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.zoo_video_play_pre);
            // The dialog's video preview image gets 7 dp rounded corners before it is set as the
            // background.
            videoPre.setBackground(new BitmapDrawable(AdUtils.roundCorners(bitmap, CommonUtils.dp2px(EditBaseActivity.this, 7))));
            Button btYes = dialog.findViewById(R.id.wgt_ttr_cancel);
            Button viewTtrBt = dialog.findViewById(R.id.view_ttr_bt);
            btYes.setOnClickListener(new CancelConfirmClickListener(callback, dialog));
            viewTtrBt.setOnClickListener(new ViewTtrClickListener(dialog, EditBaseActivity.this, callback));
            videoPre.setOnClickListener(new VideoPlayClickListener(EditBaseActivity.this, dialog));
            dialog.show();
        } else {
            // 保存对话框
            if (elementInfo == null) return;
            final View wgtView = this.wgtView;
            int sizeLevel = WidgetUtils.getSizeLevel(this.layoutId);
            final String key = elementInfo.getKey();
            PickerDialogs.Callback callback = new PickerDialogs.Callback() {
                @Override
                public void onConfirm() {
                    // A non-zero apply mode updates and persists the element's mode, shows a
                    // toast, reports "1" and records the mode globally. Mode 0 applies to the
                    // system only when authority is held. Both paths then leave the screen.
                    if (intentParams.applyMode != 0) {
                        ElementManager.getInstance().updateMode(elementInfo, intentParams.applyMode);
                        ElementManager.getInstance().persist(EditBaseActivity.this, elementInfo);

                        Toast.makeText(EditBaseActivity.this, "应用成功", Toast.LENGTH_SHORT).show();
                        reportEvent("Element_saved_success", editElement, "1");
                        AdConfig.selectedMode = intentParams.applyMode;
                    } else {
                        if (CommonUtils.hasSystemAuthority(EditBaseActivity.this)) {
                            String entryKey = elementInfo.getKey();
                            CommonUtils.applyToSystem(EditBaseActivity.this, entryKey, layoutId, wgtId);
                            reportEvent("Apply_system_authority", editElement, "2");
                        }
                    }
                    onBackPressed();

                }

                @Override
                public void onCancel() {
                    reportEvent("Element_saved_success", editElement, "0");
                }
            };
            final Dialog dialog = new Dialog(this, R.style.CustomDialog);
            dialog.setContentView(R.layout.zoo_wgt_save_dialog);
            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
            // 点击Dialog外部不消失
            dialog.setCanceledOnTouchOutside(false);
            ImageView tuIcon = dialog.findViewById(R.id.wgt_dialog_thumbnail);
            RelativeLayout dialogRoot = dialog.findViewById(R.id.zoo_wgt_save_dialog_root);
            FrameLayout.LayoutParams dialogParams = (FrameLayout.LayoutParams) dialogRoot.getLayoutParams();
            LinearLayout.LayoutParams tuIconParams = (LinearLayout.LayoutParams) tuIcon.getLayoutParams();

            // Stored in a static field of PickerDialogs so that the save-success ad listener and
            // the close handling can reach the dialog's ad container.
            PickerDialogs.adContainer = dialog.findViewById(R.id.adContainer);

            // 设置缩略图大小
            sizeBlock:
            {
                // Thumbnail width and height follow the size level: level 2 uses sizes 5 by 1,
                // level 3 uses 3 by 4, and level 4 uses 2 by 4. Any other level breaks out of the
                // block and keeps the layout's own size.
                if (sizeLevel == 2) {
                    tuIconParams.width = (int) getResources().getDimension(R.dimen.zoo_wgt_thumbnail_size_5);
                    tuIconParams.height = (int) getResources().getDimension(R.dimen.zoo_wgt_thumbnail_size_1);
                } else if (sizeLevel == 3) {
                    tuIconParams.width = (int) getResources().getDimension(R.dimen.zoo_wgt_thumbnail_size_3);
                    tuIconParams.height = (int) getResources().getDimension(R.dimen.zoo_wgt_thumbnail_size_4);
                    dialogRoot.setLayoutParams(dialogParams);
                } else if (sizeLevel == 4) {
                    tuIconParams.width = (int) getResources().getDimension(R.dimen.zoo_wgt_thumbnail_size_2);
                    tuIconParams.height = (int) getResources().getDimension(R.dimen.zoo_wgt_thumbnail_size_4);
                    dialogRoot.setLayoutParams(dialogParams);
                } else {
                    break sizeBlock;
                }
                tuIcon.setLayoutParams(tuIconParams);
            }
            // 获取组件缩略图路径
            String tuPath = getExternalFilesDir("preImages").getAbsolutePath() + File.separator + key + ".png";
            File tuFile = new File(tuPath);
            if (tuFile.exists()) {
                Bitmap retBp = BitmapFactory.decodeFile(tuPath);
                tuIcon.setImageBitmap(retBp);
            } else {
                // 获取预览组件的图片
                Bitmap bp = null;
                if (null != wgtView) {
                    wgtView.setDrawingCacheEnabled(true);
                    wgtView.buildDrawingCache(true);
                    Bitmap chcheBp = wgtView.getDrawingCache();
                    if (null != chcheBp) {
                        // The drawing-cache bitmap is copied before the cache is disabled, because
                        // disabling it releases the cache bitmap. If the view or cache is null,
                        // the thumbnail is set to null.
                        bp = Bitmap.createBitmap(chcheBp);
                        wgtView.setDrawingCacheEnabled(false);
                    }
                }
                tuIcon.setImageBitmap(bp);
            }
            FrameLayout bannerAdContainer = PickerDialogs.adContainer;
            ClearBannerOnClose listener = new ClearBannerOnClose();
            try {
                String channel = CommonUtils.getChannel(getApplicationContext());
                String adCodeId = "";
                if (!TextUtils.isEmpty(channel)) {
                    switch (channel) {
                        case "AD_N1040_HUAWEI_STORE":
                            adCodeId = "SAVE_SUCCESS_NATIVE_CODE_ID_HUAWEI";
                            break;
                        case "AD_N1040_OPPO_STORE":
                            adCodeId = "SAVE_SUCCESS_NATIVE_CODE_ID_OPPO";
                            break;
                        case "AD_N1040_VIVO_STORE":
                        case "AD_N1040":
                        case "AD_N1040_MEIZU_STORE":
                            adCodeId = "SAVE_SUCCESS_NATIVE_CODE_ID";
                            break;
                        default:
                            break;
                    }
                }
                Log.d("AdLoadManager", "loadSaveSuccessNativeAd adCodeId=" + adCodeId);

                // Same width rule as the page native ad but with 68 dp of margin, and a shorter
                // 3-second timeout.
                int width = AdUtils.getScreenSize(getApplicationContext())[0] - CommonUtils.dp2px(getApplicationContext(), 68);

                QAdSlot adSlot = new QAdSlot.Builder().setCodeId(adCodeId)
                        .setWidth(width) // 广告宽度（单位：px）
                        .setHeight(0) // 广告高度
                        .setTimeout(3000L).build();
                RenteTro.getAdManager().createAdLoader(this).loadNativeAd(adSlot, new SaveSuccessNativeAdListener(bannerAdContainer, listener));

            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

            Button cancelBt = dialog.findViewById(R.id.wgt_dialog_cancel);
            LinearLayout confirmBt = dialog.findViewById(R.id.wgt_dialog_ok);
            cancelBt.setOnClickListener(new DialogCancelListener(dialog, callback, EditBaseActivity.this));
            confirmBt.setOnClickListener(new SaveConfirmClickListener(dialog, callback));

            dialog.show();
        }
        // Runs after either dialog has been shown, marking the save prompt as displayed.
        reportEvent("Element_saved_success", editElement, "3");
    }

    public final void showUnlockDialog() {
        reportEvent("Toast_lockElement", editElement, "3");
        // Copied into locals before the listeners are built, so each listener gets the values
        // current when the dialog opened.
        int wgtId = this.wgtId;
        String extraTag = this.extraTag;
        boolean hasRVA = rewardVideoAd != null;

        // Every dialog action routes through this callback, which dismisses the dialog and reports
        // "0".
        PickerDialogs.DismissCallback callback = new PickerDialogs.DismissCallback() {
            @Override
            public void onDismissRequest(DialogInterface dialog) {
                dialog.dismiss();
                reportEvent("Toast_lockElement", editElement, "0");
            }
        };

        final Dialog dialog = new Dialog(this, R.style.CustomDialog);
        dialog.setContentView(R.layout.zoo_wgt_unlock_wgt_dialog);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // 点击Dialog外部不消失
        dialog.setCanceledOnTouchOutside(false);
        LinearLayout videoLayout = dialog.findViewById(R.id.incentive_video);
        // The video option appears only when a reward video ad object exists.
        videoLayout.setVisibility(hasRVA ? View.VISIBLE : View.GONE);
        LinearLayout shareLayout = dialog.findViewById(R.id.share_wechat);
        TextView refuseLayout = dialog.findViewById(R.id.anyway_refuse_text);
        ImageView closeIcon = dialog.findViewById(R.id.reward_code_close);

        videoLayout.setOnClickListener(new IncentiveClickListener(callback, dialog));
        shareLayout.setOnClickListener(new ShareWechatClickListener(EditBaseActivity.this, wgtId, extraTag, callback, dialog));
        refuseLayout.setOnClickListener(new DialogItemClickListener(callback, dialog));
        dialog.setOnDismissListener(new DismissListener(callback));
        closeIcon.setOnClickListener(new CloseListener(callback, dialog));
        dialog.show();
    }

    /**
     * 初始化各背景图标
     *
     * @param iconType 图标类型
     */
    public final void refreshIcons(int iconType) {
        try {
            // Rebuilds a four-entry list: "defIcon" at 0, then picture, colour and cloud
            // placeholders at 1 to 3. Types 1 to 3 put picPath into the slot with their own
            // number; for example, type 2 gives defIcon, picIcon, picPath, cloudIcon with position
            // 2 selected. Type 0 keeps all placeholders, and any other value leaves only "defIcon"
            // while still selecting that value.
            iconNames.clear();
            iconNames.add("defIcon");
            if (iconType == 0) {
                iconNames.add("picIcon");
                iconNames.add("colorIcon");
                iconNames.add("cloudIcon");
            } else if (iconType == 1) {
                iconNames.add(picPath);
                iconNames.add("colorIcon");
                iconNames.add("cloudIcon");
            } else if (iconType == 2) {
                iconNames.add("picIcon");
                iconNames.add(picPath);
                iconNames.add("cloudIcon");
            } else if (iconType == 3) {
                iconNames.add("picIcon");
                iconNames.add("colorIcon");
                iconNames.add(picPath);
            }
            // The adapter and list are null for codes 113 and 112, which have no option list;
            // selectedIndex is still updated.
            if (null != bgsetAdapter) {
                bgsetAdapter.j(iconNames);
                bgsetAdapter.selectedPosition = iconType;
                bgsetAdapter.notifyDataSetChanged();
            }
            if (null != bgsetList) {
                bgsetList.smoothScrollToPosition(iconType);
            }
            selectedIndex = iconType;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查是否已解锁
     *
     * @return int 0：未解锁，1：已解锁。
     */
    public int getUnlockState() {
        // Starts from the element's own lock status. When the application holds pending states,
        // the result instead becomes 1 if this widget is allowed and 0 if not.
        int state = editElement.lockStatus;
        if (ZooWgtApplication.instance != null && ZooWgtApplication.instance.pendingStates != null && ZooWgtApplication.instance.pendingStates.size() > 0) {
            state = ZooWgtApplication.instance.isAllowed(wgtId) ? 1 : 0;
        }
        return state;
    }

    /**
     * 上报编辑页事件
     *
     * @param event 事件名
     * @param info  组件对象
     * @param value 事件参数
     */
    public void reportEvent(String event, WidgetInfo info, String value) {
        try {
            // A null info makes these reads throw; the catch below swallows it and no event is
            // sent.
            String typeName = WidgetUtils.getTypeName(info.layoutId);
            String wgtKey = info.typeId + "/" + wgtId;
            String sizeName = WidgetUtils.getSizeName(WidgetUtils.getSizeLevel(info.layoutId));
            // imageSource is 0 until a picture is chosen, 1 after a gallery crop and 2 after
            // loadImagePath.
            String source = "" + imageSource;
            StatsTracker.getInstance().trackEvent(event, "Element_edit_module", typeName, wgtKey, sizeName, source, value);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * 预览区域宽高适配
     *
     * @param layout  子视图
     * @param padding 适配参数，格式如：40,40,40,40
     */
    public void applyPadding(View layout, String padding) {
        // A null view or an empty string is ignored, and so is any string that does not split into
        // exactly four parts.
        if (null == layout || TextUtils.isEmpty(padding)) return;
        try {
            String[] paddings = padding.split(",");
            if (paddings.length == 4) {
                // Each part is parsed by ColorParser.parse and multiplied by 3; for example, if a
                // part parses to 40, that side gets 120 pixels of padding.
                int left = ColorParser.parse(paddings[0].trim()) * 3;
                int top = ColorParser.parse(paddings[1].trim()) * 3;
                int right = ColorParser.parse(paddings[2].trim()) * 3;
                int bottom = ColorParser.parse(paddings[3].trim()) * 3;
                layout.setPadding(left, top, right, bottom);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * 重置操作
     */
    public void onResetClick() {
        // Rebuilds the preview from the loaded element and returns the option list to type 0, so
        // every slot shows its placeholder and position 0 is selected.
        if (editElement != null) {
            loadElementView(editElement, true);
            refreshIcons(0);
        }
    }

    /**
     * 保存操作
     */
    public void onSaveClick() {
        try {
            reportEvent("Element_saved", editElement, "login:" + AdUtils.isLoggedIn(this));
            Log.d(TAG, "handleSaveBtClick mLockStatus=" + lockStatus + " mHasUnlocked=" + hasUnlocked);
            // Locked path. With no unlock and a reward ad, the unlock dialog opens. With no unlock
            // and no ad, the lock is cleared and the method runs again. Otherwise the server is
            // asked before saving.
            if (lockStatus == 1) {
                // 判断是否已解锁过
                if (getUnlockState() == 0 && rewardVideoAd != null) {
                    showUnlockDialog();
                } else if (getUnlockState() == 0 && rewardVideoAd == null) {
                    // lockStatus is cleared before the recursive call, so the second pass takes
                    // the else branch to showSaveDialog and cannot recurse again.
                    lockStatus = 0;
                    onSaveClick();
                } else {
                    // The server check needs the network; without it a toast is shown and nothing
                    // else happens.
                    if (!AdUtils.isNetworkAvailable(this)) {
                        Toast.makeText(this, getResources().getString(R.string.zoo_no_network), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (null == loadingDialog) {
                        loadingDialog = PickerDialogs.createLoadingDialog(this, getResources().getString(R.string.zoo_loading));
                    }
                    ZooApi.getInstance().checkUnlockStatus(this, wgtId, new HttpClient.ResultCallback<ItemModel>() {
                        @Override
                        public void onLoadFail(String msg) {
                            Log.e(TAG, "getWgtUnlockStatus onLoadFail=" + msg);
                            // The loading dialog is non-null here because it is created above
                            // before the request starts.
                            loadingDialog.dismiss();
                            Context applicationContext = getApplicationContext();
                            Toast lastToast = PickerDialogs.toast;
                            if (lastToast != null) {
                                lastToast.cancel();
                            }
                            // Any previous toast is cancelled first, so repeated failures replace
                            // one another instead of queueing up.
                            PickerDialogs.toast = Toast.makeText(applicationContext, msg, Toast.LENGTH_SHORT);
                            PickerDialogs.toast.show();
                        }

                        @Override
                        public void onLoad(ArrayList<ItemModel> list) {
                            Log.d(TAG, "getWgtUnlockStatus, onLoad list=" + list);
                            loadingDialog.dismiss();
                            // Uses the lock status of the first returned item whose wgtId matches.
                            // An empty or null list, or no match, leaves 0 and opens the unlock
                            // dialog.
                            int status = 0;
                            if (list != null && list.size() > 0) {
                                for (ItemModel model : list) {
                                    if (model.wgtId == wgtId) {
                                        status = model.lockStatus;
                                        break;
                                    }
                                }
                            }
                            if (status == 0) {
                                showUnlockDialog();
                            } else {
                                // A non-zero status from the server clears the lock and re-enters
                                // onSaveClick, which then shows the save dialog.
                                lockStatus = 0;
                                onSaveClick();
                            }
                        }
                    });
                }
            } else {
                showSaveDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 图库选择事件监听回调 选定之后进行裁剪
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 is the gallery pick started from onRequestPermissionsResult. Its result is
        // sent to a crop whose result comes back as request 200.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            // A successful result with no data throws NullPointerException here, since this branch
            // has no catch.
            Uri imageUri = Objects.requireNonNull(data).getData();

            int size = (int) getResources().getDimension(R.dimen.zoo_wgt_size_2);
            int destW = size;
            int destH = size;
            int aspectW = 1;
            int aspectH = 1;

            // 异型组件，做兼容处理
            if (WidgetUtils.getSizeLevel(layoutId) == 2) {
                destW = (int) getResources().getDimension(R.dimen.zoo_wgt_size_4);
                destH = (int) getResources().getDimension(R.dimen.zoo_wgt_size_2);
                aspectW = 4;
                aspectH = 2;
            } else if (WidgetUtils.getSizeLevel(layoutId) == 3) {
                destW = (int) getResources().getDimension(R.dimen.zoo_wgt_size_4);
                destH = (int) getResources().getDimension(R.dimen.zoo_wgt_size_4_2);
                aspectW = 4;
                aspectH = 4;
            } else if (WidgetUtils.getSizeLevel(layoutId) == 4) {
                destW = (int) getResources().getDimension(R.dimen.zoo_wgt_size_4);
                destH = (int) getResources().getDimension(R.dimen.zoo_wgt_size_6);
                aspectW = 4;
                aspectH = 6;
            }

            ImagePicker.cropImage(EditBaseActivity.this, imageUri, tempImageUri, aspectW, aspectH, destW, destH, 200);


        } else if (requestCode == 200 && resultCode == RESULT_OK) {
            try {
                // Reads back the cropped file at tempImageUri and rounds its corners by 15 dp
                // before saving it for this layout.
                Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(tempImageUri));
                int radius = CommonUtils.dp2px(this, 15);
                bitmap = AdUtils.roundCorners(bitmap, radius);
                if (null != bitmap) {
                    String filePath = AdUtils.saveImage(this, bitmap, null, null, (int) layoutId);
                    onImageReady(bitmap, filePath);
                    // picPath is set before refreshIcons(1), because slot 1 of the rebuilt list
                    // shows picPath.
                    picPath = filePath;
                    refreshIcons(1);
                    imageSource = 1;
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches the four header and preview buttons registered in onCreate; other views are
        // ignored.
        int resId = view.getId();
        if (resId == R.id.wgt_edit_back) {
            finish();
        } else if (resId == R.id.wgt_edit_ttr) {
            // ttr模式点击跳转至ttr流程页面
            PickerDialogs.openTtrPage(this, false, "EditUI button click");
            // 进入TTR频道
            StatsTracker.getInstance().trackClick("Course_click", "Common_module");
        } else if (resId == R.id.wgt_save_button) {
            onSaveClick();
        } else if (resId == R.id.wgt_reset_icon) {
            onResetClick();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new launch intent replaces the parameters and reloads the widget immediately, since
        // onResume loads only on the first resume.
        parseIntent(intent);
        loadWgt();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the EnterPage event sent from onResume.
        StatsTracker.getInstance().trackPage("PageQuit", "Element_edit_module");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request 1001, combined with a true result from h.a.a.c_2.a for ImagePicker.PERMISSIONS,
        // starts the gallery pick with request code 100.
        h.a.a.c_2.b(requestCode, permissions, grantResults, this);
        if (requestCode == 1001 && h.a.a.c_2.a(this, ImagePicker.PERMISSIONS)) {
            ImagePicker.pickImage(this, 100);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The resumed flag limits automatic loading to the first resume after creation; later
        // reloads come from onNewIntent.
        if (!resumed)
            loadWgt();
        StatsTracker.getInstance().trackPage("EnterPage", "Element_edit_module");
        resumed = true;
    }

    /**
     * 加载图片资源
     *
     * @param path 图片地址
     */
    public final void loadImagePath(String path) {
        try {
            // An empty path passes null bitmap and path to onImageReady.
            if (!TextUtils.isEmpty(path)) {
                Bitmap bitmap;
                // A copy already saved for this layout is decoded as is. Otherwise the picture is
                // decoded sampled to the widget's size with 15 dp corners, saved, and the saved
                // path is passed on instead of the original one.
                if (AdUtils.hasSavedImage(this, path, (int) layoutId)) {
                    path = AdUtils.getSavedImagePath(this, path, (int) layoutId);
                    bitmap = BitmapFactory.decodeFile(path);
                } else {
                    int radius = CommonUtils.dp2px(this, 15);
                    int[] sizes = WidgetUtils.getWidgetSize(EditBaseActivity.this, (int) layoutId);
                    bitmap = AdUtils.decodeSampledBitmap(sizes[0], sizes[1], path, radius);
                    path = AdUtils.saveImage(this, bitmap, null, path, (int) layoutId);
                }
                onImageReady(bitmap, path);
            } else {
                onImageReady(null, null);
            }
            // Set after both the empty and the non-empty case, but not when an exception skips
            // past it.
            imageSource = 2;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
