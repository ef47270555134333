/*
 * Abstract base for screens that edit one home-screen widget. onCreate reads the launch intent
 * into layoutId, wgtId and lockStatus, then builds the shared editor layout: a preview container,
 * a horizontal background list and a banner ad. The first onResume, and every new intent, calls
 * loadWidget, which fills wgtInfo either from a style package or from the saved extra and passes
 * it to the subclass through applyInfo. Picker, crop, color and list actions update editingInfo,
 * selectedItems, selectedIndex and imageSource. The save button runs saveWidget, which may send
 * the user to login, persists the edits into the template extra, and then shows either the apply
 * dialog or the unlock flow.
 */
package app.widget.edit;

import static com.syritra.zoo.widget.lib.config.ZooWgtConfig.*;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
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

import app.ad.nativead.BannerAdImpl;
import app.ad.nativead.RewardAd;
import app.zoo.ads.AdConfig;
import app.zoo.ads.AdSdkManager;
import app.zoo.ads.callback.AdAdapter;
import app.zoo.ads.callback.AdLoader;
import app.zoo.ads.callback.RewardAdLifecycle;
import app.zoo.ads.callback.LifecycleListener;
import app.zoo.ads.callback.RewardVideoListener;
import app.track.TrackManager;
import app.util.lazy.IntentExtras;
import app.net.repo.ApiClient;
import app.widget.zoo.WidgetInfo;
import app.widget.zoo.ZooWidgetController;
import app.api.BaseActivity;
import app.api.ZooApi;
import app.widget.adapter.EditBgAdapter;
import app.widget.bean.ComponentUnlockData;
import app.cache.ModelCache;
import app.widget.parse.WidgetResources;
import app.widget.model.ImageWidgetConfig;
import app.widget.model.WidgetConfig;
import app.widget.data.WidgetRegistry;
import app.callback.WidgetSelectActivity;
import app.widget.util.CancelClickListener;
import app.widget.util.ConfirmClickListener;
import app.widget.util.DialogActionClickListener;
import app.widget.util.DialogCancelDismissListener;
import app.widget.util.DialogConfirmClickListener;
import app.widget.util.DismissListener;
import app.widget.util.AppUtil;
import app.widget.util.PermissionUtils;
import app.widget.util.RewardVideoClickListener;
import app.widget.util.SaveConfirmListener;
import app.widget.util.ShareClickListener;
import app.widget.util.VideoPlayClickListener;
import app.widget.util.DialogFactory;
import app.widget.util.WidgetUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import zoo.widget.util.WidgetUtilsKt;
import com.syritra.zoo.widget.lib.utils.FileUtil;
import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.ZooWgtApplication;
import com.syritra.zoo.widget.lib.page.LoginActivity;

import pub.devrel.easypermissions.EasyPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Base activity class for widget editing
 */
public abstract class WidgetEditBaseActivity extends BaseActivity implements View.OnClickListener {
    /** Storage root path */
    public static final String storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
    /** Widget layout ID */
    public long layoutId;
    /** Widget ID */
    public int wgtId;
    /** Lock status */
    public int lockStatus;
    /** Back button */
    public ImageView backButton;
    /** Save button */
    public LinearLayout saveButton;
    /** Tutorial button */
    public ImageView tutorialButton;
    /** Preview area */
    public RelativeLayout previewArea;
    /** Widget container */
    public FrameLayout widgetContainer;
    /** Edit area */
    public LinearLayout editArea;
    /** Widget info */
    public WidgetConfig wgtInfo;
    /** Share URL */
    public String shareUrl;
    /** Locally stored unlock status, 1: unlocked */
    public int hasUnlocked;
    /**
     * Created on the first server unlock check in saveWidget and reused for later checks; both
     * server callbacks dismiss it.
     */
    public Dialog loadingDialog = null;
    // Ads
    // Banner ad
    public AdLoader bannerAd;

    /**
     * Set by loadRewardAd and left unchanged when that method returns early for an unlocked
     * widget. Whether it is null decides two things: whether saveWidget shows the unlock dialog or
     * saves directly, and whether that dialog offers the video option.
     */
    public RewardAdLifecycle rewardAd;
    /**
     * Dismissed by the reward listener when a reward arrives or the video fails, if it is
     * non-null; onDestroy clears it.
     */
    public DialogInterface adDialog;
    /**
     * Reset to false at the start of each reward-ad load and set to true by onRewardVideoCached.
     */
    public boolean rewardCached = false;
    // Ad external layout
    public FrameLayout bannerAdContainer;
    /** Panel content, container above the selection list */
    public FrameLayout bgsetAboveArea;
    /** Panel content, container of the selection list */
    public FrameLayout bgsetArea;
    /** Panel content, container below the selection list */
    public FrameLayout bgsetBelowArea;
    /** Background panel list */
    public RecyclerView bgsetList;
    /**
     * Stays null for the hot-news and fav-info 2x2 layouts, because onCreate builds the list only
     * for other layouts; selectIconTab checks for null.
     */
    public EditBgAdapter bgsetAdapter;
    /**
     * Background paths chosen in the editor. loadWidget fills it from a saved config, and
     * saveWidget copies it into editingInfo.editBgPaths.
     */
    public List<String> selectedItems;
    /**
     * Tab position last passed to selectIconTab. By the case comments there, 0 is default, 1
     * custom picture, 2 color and 3 cloud photos. It is saved as editBgSelectPos.
     */
    public int selectedIndex;
    /**
     * Set to 1 after a cropped picture and to 2 by applyCustomImage. It is saved as bgsetType and
     * sent as the icon source in trackEvent.
     */
    public int imageSource;
    /**
     * Items shown by the background list; selectIconTab rebuilds it on every call.
     */
    public List<String> iconKeys;
    /**
     * Key or path of the current custom background. selectIconTab puts it into the slot at the
     * selected position.
     */
    public String customIcon;
    /** Glide options */
    public RequestOptions glideOptions = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL).skipMemoryCache(true);

    // Other
    /** Widget preview image */
    public ImageView previewImage;
    /** Reset background image */
    public ImageView resetIcon;
    /** Clipped image URI */
    public Uri tempUri = Uri.parse("file:///" + storageRoot + "/temp.jpg");
    /** Inflated widget preview view */
    public View widgetView;
    /** Edited widget config */
    public WidgetConfig editingInfo;
    /** Widget template */
    public WidgetInfo template;
    /** Widget parameters */
    public IntentExtras intentParams;
    /** Resource loader */
    public WidgetResources zipLoader;
    /**
     * Parse external parameters
     */
    public final void loadIntent(Intent intent) {
        // A null intent leaves every previously parsed value in place. Both onCreate and
        // onNewIntent call this method.
        if (intent == null) {
            return;
        }
        intentParams = IntentExtras.readFrom(intent);
        layoutId = intentParams.lid;
        wgtId = (int) intentParams.zwid;
        lockStatus = intentParams.lockStatus;
        shareUrl = intentParams.zwPreUrl;
        // Null when no widget has that uuid yet; saveWidget then creates the template from lid and
        // zwid.
        template = ZooWidgetController.getInstance().findWidgetByUuid(intentParams.uuid);
        // Mode 0 is a private preferences file. It holds one int per widget, which the reward
        // listener in loadRewardAd writes as 1 under the same kind of key.
        SharedPreferences sharedPreferences = getSharedPreferences("zoo_wgt_unlock", 0);
        // The key is the widget id as a decimal string, for example wgtId 42 gives "42".
        String key = new StringBuilder().append(wgtId).append("").toString();
        hasUnlocked = sharedPreferences.getInt(key, 0);
        // A local unlock record overrides the lock status from the intent, so a widget already
        // unlocked on this device is treated as unlocked.
        if (hasUnlocked == 1) {
            lockStatus = 0;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Parse
        loadIntent(getIntent());
        WidgetUtilsKt.setLightStatusBar(getWindow(), true);
        setContentView(R.layout.zoo_wgt_edit_base_layout);
        iconKeys = new ArrayList<>();
        selectedItems = new ArrayList<>();
        // A fresh config for this layout that collects the edits. wgtInfo, loaded later in
        // loadWidget, is kept separate and is what applyInfo receives.
        editingInfo = WidgetRegistry.createConfig(layoutId);
        backButton = findViewById(R.id.wgt_edit_back);
        TextView editTitle = findViewById(R.id.wgt_edit_title);
        tutorialButton = findViewById(R.id.wgt_edit_ttr);
        saveButton = findViewById(R.id.wgt_save_button);
        // Preview area
        previewArea = findViewById(R.id.wgt_pre_area);
        widgetContainer = findViewById(R.id.wgt_container);
        resetIcon = findViewById(R.id.wgt_reset_icon);
        editArea = findViewById(R.id.wgt_edit_area);
        FrameLayout bannerContainer = findViewById(R.id.wgt_edit_ad_area);
        // Ad panel
        bannerAdContainer = findViewById(R.id.bannerAdContainer);
        // Panel layered container
        bgsetAboveArea = findViewById(R.id.wgt_edit_bgset_above_area);
        // Panel layered container
        bgsetArea = findViewById(R.id.wgt_edit_bgset_area);
        // Panel layered container
        bgsetBelowArea = findViewById(R.id.wgt_edit_bgset_below_area);
        // The back, tutorial, save and reset views all route to onClick, which dispatches on the
        // view id.
        backButton.setOnClickListener(this);
        tutorialButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        resetIcon.setOnClickListener(this);
        try {
            // The hot-news and fav-info 2x2 layouts get no background list, so bgsetList and
            // bgsetAdapter stay null for them. Hot-news also collapses the preview area to zero
            // height. Any failure in this block is only printed, so onCreate goes on to load the
            // banner.
            if (layoutId != ZOO_HOTNEWS_2X2 && layoutId != ZOO_FAVINFO_2X2) {
                // Background panel with the bottom list
                View noPicBgLayout = View.inflate(this, R.layout.zoo_wgt_edit_bgset_layout, null);
                bgsetArea.removeAllViews();
                bgsetArea.addView(noPicBgLayout);
                // Background list
                bgsetList = findViewById(R.id.edit_bgset_list);
                TextView bgsetTitle = findViewById(R.id.wgt_bgset_title);
                // Picture layouts retitle the panel; all other layouts keep the title from the
                // layout file.
                if (layoutId == ZOO_PIC_2X2 || layoutId == ZOO_PIC_4X2 || layoutId == ZOO_PIC_4X4) {
                    bgsetTitle.setText(getResources().getString(R.string.zoo_edit_wgt_bgset_pic_title));
                }
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                bgsetList.setLayoutManager(linearLayoutManager);
                bgsetAdapter = new EditBgAdapter(
                        R.layout.zoo_wgt_edit_bg_list_item);
                bgsetList.setAdapter(bgsetAdapter);
                // Item clicks go to EditPanelItemClickListener, which receives this activity.
                bgsetAdapter.setOnItemClickListener(new EditPanelItemClickListener(this));
            } else if (layoutId == ZOO_HOTNEWS_2X2) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) previewArea.getLayoutParams();
                layoutParams.height = 0;
                previewArea.setLayoutParams(layoutParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Load ads
        AdConfig adConfig = new AdConfig();
        adConfig.slotId = "YOUR_BANNER_AD_SLOT_ID";
        // The banner width is the screen width in pixels converted to dp. The height is 180 taken
        // as pixels and converted to dp the same way.
        adConfig.width = WidgetUtilsKt.pxToDp(this, WidgetUtils.getScreenSize(this)[0]);
        adConfig.height = WidgetUtilsKt.pxToDp(this, 180f);
        adConfig.autoRefresh = false;
        bannerAdContainer.setVisibility(View.VISIBLE);
        // The returned loader is kept so that onPause, onResume and onDestroy can forward to it as
        // a BannerAdImpl.
        bannerAd = AdSdkManager.getInstance().loadBanner(this, adConfig, bannerAdContainer, new AdLogListener(this));

        // pageName and pageKey come from BaseActivity. The key joins layout and widget ids, for
        // example layout 5 and widget 42 give "5/42".
        pageName = WidgetRegistry.getEditActivityName(layoutId);
        pageKey = layoutId + "/" + wgtId;
    }

    /**
     * Execute save operation
     */
    public void saveWidget() {
        // Starts true and is replaced by isAllowed only when the application status map has
        // entries. An empty or missing map keeps the login check on.
        boolean needLogin = true;
        ZooWgtApplication app = ZooWgtApplication.instance;
        if (app != null) {
            HashMap<Long, Integer> statusMap = app.statusMap;
            if (statusMap != null && statusMap.size() > 0) {
                needLogin = app.isAllowed(wgtId);
            }
        }
        boolean valid = true;
        // Nothing is saved until loadWidget has set wgtInfo. Login is demanded only when three
        // things hold: the flag above is set, the config asks for login, and the user is not
        // logged in.
        if (wgtInfo == null) return;
        // On this path the login screen opens and the method stops without saving, so the user has
        // to press save again after logging in.
        if (needLogin && (wgtInfo.useneedlogin == 1 && !WidgetUtils.isWeChatLoggedIn(this))) {
            try {
                Intent intent = new Intent();
                intent.putExtra("FROM_NAME", "Click save wgt");
                intent.setClass(this, LoginActivity.class);
                startActivity(intent);
            } catch (Throwable t) {
                t.printStackTrace();
            }
            trackEvent("Element_saved", wgtInfo, "no login");
            // loginNote comes from BaseActivity and records why the save stopped.
            loginNote = "no login";
            valid = false;
        }
        if (!valid) return;

        try {
            // A locked widget is not written here. It is written on the later call to saveWidget
            // that follows clearing lockStatus, either through the server check or through the
            // reward listener.
            if (lockStatus != 1) {
                // Save the edited config into the widget store
                if (template == null) {
                    // Only reached when loadIntent found no widget for the intent uuid.
                    template = ZooWidgetController.getInstance().createWidget(intentParams.lid, intentParams.zwid);
                }
                if (template != null) {
                    template.getUuid();
                    // Snapshot of the current widgetView saved under the template uuid; its path
                    // becomes the config's preview image.
                    String preImagePath = FileUtil.createAndSaveThumbnail(this, widgetView, template.getUuid());
                    // Preview image
                    editingInfo.preImgPath = preImagePath;
                    // Selected background paths
                    editingInfo.editBgPaths.clear();
                    // Clearing first makes the saved list replace the old one instead of appending
                    // to it.
                    editingInfo.editBgPaths.addAll(selectedItems);
                    editingInfo.editBgSelectPos = selectedIndex;
                    editingInfo.bgsetType = imageSource;
                    // Stores the effective lock flag, which the application status map can
                    // override; it is not the raw config value.
                    editingInfo.useneedlogin = getLockStatus();
                    // The extra must be keyed by the same config class that loadWidget
                    // passes to loadExtra, or a saved widget cannot be reopened.
                    template.getOrCreateExtra(WidgetRegistry.getConfigClass((int) layoutId));
                    // The edits are serialized to JSON into the template's extra and then
                    // persisted through the controller.
                    template.extra.applyJson(editingInfo.toJson());
                    ZooWidgetController.getInstance().saveExtraData(template);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            trackEvent("Element_saved", wgtInfo, "login:" + WidgetUtils.isWeChatLoggedIn(this));
            // Process based on saved |lockStatus| and local unlock status
            Log.d("ZooWgtEditBaseActivity", "handleSaveBtClick mLockStatus=" + lockStatus + " mHasUnlocked=" + hasUnlocked);
            // Second stage: an unlocked widget, already written above, goes straight to the apply
            // dialog.
            if (lockStatus != 1) {
                showApplyDialog();
            } else {
                // Locked, but the effective flag is 0. With a reward ad the user is offered the
                // unlock dialog. Without one, the lock is cleared and saveWidget runs again, which
                // now persists and shows the apply dialog. The recursion stops because lockStatus
                // is 0 on the second call.
                if (getLockStatus() == 0 && rewardAd != null) {
                    showUnlockDialog();
                    return;
                } else if (getLockStatus() == 0 && rewardAd == null) {
                    lockStatus = 0;
                    saveWidget();
                    return;
                }
                // The remaining case, an effective flag of 1, asks the server and needs a network
                // connection.
                if (!WidgetUtils.isOnline(this)) {
                    Toast.makeText(this, getResources().getString(R.string.zoo_no_network), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (loadingDialog == null) {
                    loadingDialog = DialogFactory.showLoadingDialog(this, getResources().getString(R.string.zoo_loading));
                }

                // The answer is the unlockStatus of the first entry whose componentId equals
                // wgtId. An empty list or no match counts as 0 and opens the unlock dialog. Any
                // other value clears the lock and saves again.
                ZooApi.getInstance().getUnlockStatus(this, wgtId, new ApiClient.ListErrorCallback<ComponentUnlockData>() {
                    @Override
                    public void onSuccess(ArrayList<ComponentUnlockData> data) {
                        Log.d("ZooWgtEditBaseActivity", "getWgtUnlockStatus, onLoad list=" + data);
                        loadingDialog.dismiss();
                        // Server unlock status
                        int status = 0;
                        if (data != null && data.size() > 0) {
                            for (ComponentUnlockData item : data) {
                                if (item.componentId == wgtId) {
                                    status = item.unlockStatus;
                                    break;
                                }
                            }
                        }
                        if (status == 0) {
                            showUnlockDialog();
                        } else {
                            lockStatus = 0;
                            saveWidget();
                        }
                    }

                    @Override
                    public void onError(String errMsg) {
                        Log.e("ZooWgtEditBaseActivity", "getWgtUnlockStatus onLoadFail=" + errMsg);
                        // On error no dialog opens. Only a toast with the server message is shown,
                        // and the widget stays locked.
                        loadingDialog.dismiss();
                        Context applicationContext = getApplicationContext();
                        // Replace any toast that is still showing
                        if (DialogFactory.toast != null) {
                            DialogFactory.toast.cancel();
                        }
                        // Kept in a shared static so that the next error cancels this toast before
                        // showing its own.
                        DialogFactory.toast = Toast.makeText(applicationContext, errMsg, Toast.LENGTH_SHORT);
                        DialogFactory.toast.show();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Read cache icon data
     */
    public final void loadWidget() {
        WidgetConfig extraInfo;
        try {
            String zipPath = intentParams.stylePath;
            int layoutID = (int) intentParams.lid;
            Log.i("ZooWgtEditBaseActivity", "zipPath = " + zipPath + " layoutID = " + layoutID);
            // The style-package loader is rebuilt only for a non-empty path. Otherwise zipLoader
            // keeps whatever an earlier call left there.
            if (!TextUtils.isEmpty(zipPath)) {
                zipLoader = new WidgetResources(zipPath, layoutID);
            }
            // from 0 parses a style package asynchronously, and 1 or 2 reads the saved extra
            // synchronously. Any other value leaves wgtInfo unchanged, so saveWidget and
            // trackEvent have no new config.
            if (intentParams.from == 0) {
                // New widget: parse the style package
                if (zipLoader != null) {
                    zipLoader.parseWidgetAsync(this, new WidgetResources.WidgetCallback() {
                        @Override
                        public void onParsed(WidgetConfig loadedInfo) {
                            wgtInfo = loadedInfo;
                            applyInfo(wgtInfo, true);
                            // customIcon must be resolved before selectIconTab, because that
                            // method puts it into the selected slot of the list.
                            customIcon = resolveIconKey(wgtInfo);
                            selectIconTab(wgtInfo.editBgSelectPos);
                        }

                        @Override
                        public void onError(String errorMsg) {
                            Toast.makeText(WidgetEditBaseActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            } else if (intentParams.from == 1 || intentParams.from == 2) {
                // Existing widget: load its saved config
                WidgetInfo tpl = ZooWidgetController.getInstance().findWidgetByUuid(intentParams.uuid);
                if (tpl != null) {
                    // The config class is looked up from layoutId exactly as saveWidget does when
                    // it creates the extra, so the saved JSON reads back into the same type.
                    extraInfo = tpl.loadExtra(WidgetRegistry.getConfigClass((int) layoutId));
                    wgtInfo = extraInfo;
                    if (extraInfo != null) {
                        selectedItems.clear();
                        selectedItems.addAll(wgtInfo.editBgPaths);
                        // A saved widget loads its resources from the path stored in its own
                        // config, not from the intent's stylePath.
                        zipLoader = new WidgetResources(wgtInfo.resPath, (int) intentParams.lid);
                        applyInfo(wgtInfo, true);
                        customIcon = resolveIconKey(wgtInfo);
                        selectIconTab(wgtInfo.editBgSelectPos);
                    }
                }
            }
            // Runs for every source value; loadRewardAd itself returns at once unless the widget
            // is still locked.
            loadRewardAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Load reward video ad */
    public final void loadRewardAd() {
        try {
            Log.d("ZooWgtEditBaseActivity", "loadRewardVideoAd mLockStatus=" + lockStatus);
            // An unlocked widget gets no ad, and rewardAd keeps its previous value.
            if (lockStatus != 1) return;
            AdConfig config = new AdConfig();
            config.slotId = "YOUR_REWARD_AD_SLOT_ID";
            config.enabled = true;
            config.ratio = 0f;
            rewardCached = false;
            AdSdkManager adManager = AdSdkManager.getInstance();
            RewardVideoListener listener = new RewardVideoListener() {
                @Override
                public void onRewardVideoLoaded(LifecycleListener ad, Object error) {
                    if (adDialog != null) {
                        adDialog.dismiss();
                    }
                    lockStatus = 0;
                    saveWidget();
                    // Record the unlock on the server or in local preferences
                    try {
                        if (getLockStatus() == 1) {
                            ZooApi.getInstance().reportUnlock(WidgetEditBaseActivity.this, wgtId,
                                    new UnlockCallback(WidgetEditBaseActivity.this));
                        } else {
                            // Same file and key format that loadIntent reads, so the next launch
                            // of this widget starts unlocked.
                            WidgetUtilsKt.putPrefInt(WidgetEditBaseActivity.this, "zoo_wgt_unlock", "" + wgtId, 1);
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }

                @Override
                public void onRewardVideoCached() {
                    WidgetEditBaseActivity.this.rewardCached = true;
                }

                @Override
                public void onAdLoaded(LifecycleListener ad, Object error) {
                }

                @Override
                public void onAdLoadFailed(LifecycleListener ad, Object error, String label) {
                }

                @Override
                public void onAdShown(LifecycleListener ad, Object error) {
                }

                @Override
                public void onAdClosed(LifecycleListener ad, Object error) {
                }

                @Override
                public void onAdClicked(LifecycleListener ad, Object error) {
                }

                @Override
                public void onAdShowFailed(LifecycleListener ad, Object error, @NonNull String label) {
                }

                @Override
                public void onVideoComplete() {
                }

                @Override
                public void onVideoError() {
                    if (adDialog != null) {
                        adDialog.dismiss();
                    }
                }
            };
            // Without an SDK adapter no ad is created. rewardAd then becomes null, and saveWidget
            // and the unlock dialog both act as if no video is available.
            AdAdapter adapter = adManager.adapter;
            RewardAd loadedAd = null;
            if (adapter != null) {
                try {
                    RewardAd ad = new RewardAd(this, config, false);
                    ad.rewardListener = listener;
                    // Load now if the mediation config is ready, else wait for it
                    if (GMMediationAdSdk.configLoadSuccess()) {
                        ad.loadAd(ad.loadCallback);
                    } else {
                        GMMediationAdSdk.registerConfigCallback(ad.configCallback);
                    }
                    // Assigned before the load finishes, so a non-null rewardAd does not mean a
                    // video is ready; rewardCached tracks that.
                    loadedAd = ad;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            this.rewardAd = loadedAd;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Free memory
        if (zipLoader != null) {
            // Recycles every cached bitmap and drops the references, then empties the cache so no
            // recycled bitmap is handed out again.
            for (WidgetResources.CachedBitmap item : zipLoader.bitmapCache.values()) {
                if (item.bitmap != null && !item.bitmap.isRecycled()) {
                    item.bitmap.recycle();
                    item.bitmap = null;
                }
            }
            zipLoader.bitmapCache.clear();
        }
        if (rewardAd != null) {
            ((RewardAd) rewardAd).onDestroy();
            rewardAd = null;
        }
        adDialog = null;
        // Clears the entries of the process-wide ModelCache singleton, not only those of this
        // screen.
        ModelCache.getInstance().entries.clear();
        if (bannerAd != null) {
            ((BannerAdImpl) bannerAd).onDestroy();
        }
        // Reset so that a new instance of this activity loads its widget again on its first
        // resume.
        loaded = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bannerAd != null) {
            ((BannerAdImpl) bannerAd).onPause();
        }
    }

    public boolean loaded = false;

    @Override
    public void onResume() {
        super.onResume();
        // loadWidget runs only on the first resume, not each time the user returns from the
        // picker, the cropper or the login screen; onNewIntent reloads directly.
        if (!loaded) {
            loadWidget();
        }
        loaded = true;
        if (bannerAd != null) {
            ((BannerAdImpl) bannerAd).onResume();
        }
    }

    /**
     * @param bitmap Background bitmap to show in the preview
     * @param path   Path stored in the edited config
     */
    public void showPreview(Bitmap bitmap, String path) {
        try {
            // The path is recorded even when no preview view is set. A null path, as
            // applyCustomImage passes for an empty key, clears the background.
            editingInfo.bgImgPath = path;
            if (previewImage != null) {
                // The bitmap is loaded only when a subclass has set previewImage. glideOptions,
                // applied second, adds skipping the memory cache to the disk strategy.
                Glide.with(this).asBitmap().load(bitmap)
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                        .apply(glideOptions).into(previewImage);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Clear icon settings
     */
    public void resetIconImage() {
        // Re-applies the loaded config with reset true and moves the list back to the default tab.
        // Fields already copied into editingInfo are not reset here.
        if (wgtInfo != null) {
            applyInfo(wgtInfo, true);
            selectIconTab(0);
        }
    }

    /**
     * UI edit interface for different fragments fills content via callback function
     */
    public abstract void applyInfo(WidgetConfig mInfo, boolean reset);

    /**
     * Show apply dialog
     */
    public final void showApplyDialog() {
        // A nonzero awid marks an existing home-screen widget being edited. That case, or a
        // launcher that supports pinning, gets the preview dialog; anything else gets the tutorial
        // dialog.
        boolean hasAppWidget = (intentParams.awid != 0);
        if (hasAppWidget || WidgetUtilsKt.supportsPinWidget(this)) {
            // Returns before any dialog or tracking event when no template exists.
            if (template == null) return;

            final View widgetView = this.widgetView;
            // The size level picks thumbnail dimensions below; levels other than 2, 3 and 4 keep
            // the layout's default size.
            final int sizeLevel = app.widget.data.WidgetUtils.getSizeLevel(layoutId);
            final String uuid = template.getUuid();
            DialogFactory.ConfirmDialogListener listener = new DialogFactory.ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    // Confirming either refreshes the existing widget and stores its id for
                    // WidgetSelectActivity, or asks the launcher to pin a new one. Both paths then
                    // leave the editor through onBackPressed.
                    if (intentParams.awid != 0) {
                        ZooWidgetController.getInstance().updateCategory(template, intentParams.awid);
                        ZooWidgetController.getInstance().updateWidget(WidgetEditBaseActivity.this, template);
                        Toast.makeText(WidgetEditBaseActivity.this, R.string.zoo_apply_success, Toast.LENGTH_SHORT).show();
                        trackEvent("Element_saved_success", wgtInfo, "1");
                        WidgetSelectActivity.resultWidgetId = intentParams.awid;
                    } else if (WidgetUtilsKt.supportsPinWidget(WidgetEditBaseActivity.this)) {
                        WidgetUtilsKt.requestPinWidget(WidgetEditBaseActivity.this, template.getUuid(), layoutId, wgtId);
                        trackEvent("Apply_system_authority", wgtInfo, "2");
                    }
                    onBackPressed();
                }

                @Override
                public void onCancel() {
                    trackEvent("Element_saved_success", wgtInfo, "0");
                }
            };

            Dialog dialog = new Dialog(this, R.style.CustomDialog);
            dialog.setContentView(R.layout.zoo_wgt_save_dialog);
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setCanceledOnTouchOutside(false);
            ImageView thumbnail = dialog.findViewById(R.id.wgt_dialog_thumbnail);
            RelativeLayout container = dialog.findViewById(R.id.zoo_wgt_save_dialog_root);
            FrameLayout.LayoutParams frameLaytParams = (FrameLayout.LayoutParams) container.getLayoutParams();
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) thumbnail.getLayoutParams();
            // Ad container
            DialogFactory.frameContainer = dialog.findViewById(R.id.adContainer);
            if (sizeLevel == 2) {
                params.width = (int) getResources().getDimension(R.dimen.zoo_wgt_thumbnail_size_5);
                params.height = (int) getResources().getDimension(R.dimen.zoo_wgt_thumbnail_size_1);
                thumbnail.setLayoutParams(params);
            } else if (sizeLevel == 3) {
                params.width = (int) getResources().getDimension(R.dimen.zoo_wgt_thumbnail_size_3);
                params.height = (int) getResources().getDimension(R.dimen.zoo_wgt_thumbnail_size_4);
                container.setLayoutParams(frameLaytParams);
                thumbnail.setLayoutParams(params);
            } else if (sizeLevel == 4) {
                params.width = (int) getResources().getDimension(R.dimen.zoo_wgt_thumbnail_size_2);
                params.height = (int) getResources().getDimension(R.dimen.zoo_wgt_thumbnail_size_4);
                container.setLayoutParams(frameLaytParams);
                thumbnail.setLayoutParams(params);
            }

            // A saved preview image named after the template uuid is preferred. Without that file,
            // the thumbnail is a copy of widgetView's drawing cache.
            String previewDir = getExternalFilesDir("preImages").getAbsolutePath();
            String filename = uuid + ".png";
            String savedPath = previewDir + File.separator + filename;
            File file = new File(savedPath);
            if (file.exists()) {
                Bitmap pic = BitmapFactory.decodeFile(savedPath);
                thumbnail.setImageBitmap(pic);
            } else {
                Bitmap preBitmap = null;
                if (widgetView != null) {
                    widgetView.setDrawingCacheEnabled(true);
                    widgetView.buildDrawingCache(true);
                    Bitmap drawingCache = widgetView.getDrawingCache();
                    if (drawingCache != null) {
                        // Copied so that the drawing cache can be disabled without losing the
                        // thumbnail. If the cache is null, the thumbnail is left empty.
                        preBitmap = Bitmap.createBitmap(drawingCache);
                        widgetView.setDrawingCacheEnabled(false);
                    }
                }
                thumbnail.setImageBitmap(preBitmap);
            }
            Button buttonCancel = dialog.findViewById(R.id.wgt_dialog_cancel);
            LinearLayout buttonOk = dialog.findViewById(R.id.wgt_dialog_ok);
            buttonCancel.setOnClickListener(new CancelClickListener(dialog, listener, this));
            buttonOk.setOnClickListener(new ConfirmClickListener(dialog, listener));
            dialog.show();
        } else {
            // Without a widget id or pin support, the user gets the tutorial dialog. Its listener
            // only tracks confirm as "2" and cancel as "0".
            DialogFactory.ConfirmDialogListener listener = new DialogFactory.ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    trackEvent("Element_saved_success", wgtInfo, "2");
                }

                @Override
                public void onCancel() {
                    trackEvent("Element_saved_success", wgtInfo, "0");
                }
            };

            Dialog dialog = new Dialog(this, R.style.CustomDialog);
            dialog.setContentView(R.layout.zoo_wgt_ttr_dialog);
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setCanceledOnTouchOutside(false);
            RelativeLayout playVideoLayout = dialog.findViewById(R.id.wgt_play_video_pre);
            Bitmap bitmapPlay = BitmapFactory.decodeResource(getResources(), R.drawable.zoo_video_play_pre);
            // The preview image is drawn with corners rounded to a radius of 7 dp converted to
            // pixels.
            playVideoLayout.setBackground(new BitmapDrawable(WidgetUtils.roundBitmap(bitmapPlay, WidgetUtilsKt.dpToPx(this, 7f))));
            Button buttonOk = dialog.findViewById(R.id.view_ttr_bt);
            Button buttonCancel = dialog.findViewById(R.id.wgt_ttr_cancel);
            buttonCancel.setOnClickListener(new DialogCancelDismissListener(listener, dialog));
            buttonOk.setOnClickListener(new SaveConfirmListener(dialog, this, listener));
            playVideoLayout.setOnClickListener(new VideoPlayClickListener(this, dialog));
            dialog.show();
        }
        // Tracked as "3" after either dialog is shown, apart from the "1", "2" and "0" results
        // that the listeners report.
        trackEvent("Element_saved_success", wgtInfo, "3");
    }

    /** Create reward interface dialog */
    public final void showUnlockDialog() {
        trackEvent("Toast_lockElement", wgtInfo, "3");
        final int wgtId = this.wgtId;
        final String url = shareUrl;
        // The video option is shown only when loadRewardAd created an ad object.
        final boolean supportVideo = (rewardAd != null);

        // One listener object is shared by every button and by the dismiss handler, each of which
        // also receives the dialog. Only onDismissClick is overridden here.
        DialogFactory.ReservedMarker listener = new ActivityRef(this) {
            @Override
            public void onDismissClick(DialogInterface dialog) {
                dialog.dismiss();
                trackEvent("Toast_lockElement", wgtInfo, "0");
            }
        };

        Dialog dialog = new Dialog(this, R.style.CustomDialog);
        dialog.setContentView(R.layout.zoo_wgt_unlock_wgt_dialog);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(false);
        LinearLayout incentiveVideo = dialog.findViewById(R.id.incentive_video);
        incentiveVideo.setVisibility(supportVideo ? View.VISIBLE : View.GONE);
        LinearLayout shareWechat = dialog.findViewById(R.id.share_wechat);
        TextView anywayRefuseText = dialog.findViewById(R.id.anyway_refuse_text);
        ImageView close = dialog.findViewById(R.id.reward_code_close);
        incentiveVideo.setOnClickListener(new RewardVideoClickListener(listener, dialog));
        shareWechat.setOnClickListener(new ShareClickListener(this, wgtId, url, listener, dialog));
        anywayRefuseText.setOnClickListener(new DialogConfirmClickListener(listener, dialog));
        dialog.setOnDismissListener(new DismissListener(listener));
        close.setOnClickListener(new DialogActionClickListener(listener, dialog));
        dialog.show();
    }

    /** The unlock dialog's action, which its listeners reach together with the editor it belongs to. */
    public abstract static class ActivityRef implements DialogFactory.ReservedMarker {
        /**
         * The editor the unlock dialog belongs to, fixed at construction.
         */
        public final WidgetEditBaseActivity activity;

        public ActivityRef(WidgetEditBaseActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * Generate tab content selectable items
     */
    public final void selectIconTab(int selectedPos) {
        try {
            // The list always has four entries when selectedPos is in 0 to 3: defIcon first, then
            // picIcon, colorIcon and cloudIcon, with the slot at selectedPos replaced by
            // customIcon. For example 2 gives defIcon, picIcon, customIcon, cloudIcon. Other
            // positions leave only defIcon, but are still stored and scrolled to.
            iconKeys.clear();
            // Default icon fixed as 0
            iconKeys.add("defIcon");
            switch (selectedPos) {
                case 0:
                    // Default icon
                    iconKeys.add("picIcon");
                    iconKeys.add("colorIcon");
                    iconKeys.add("cloudIcon");
                    break;
                case 1:
                    // Custom picture
                    iconKeys.add(customIcon);
                    iconKeys.add("colorIcon");
                    iconKeys.add("cloudIcon");
                    break;
                case 2:
                    // Color
                    iconKeys.add("picIcon");
                    iconKeys.add(customIcon);
                    iconKeys.add("cloudIcon");
                    break;
                case 3:
                    // Cloud Photos
                    iconKeys.add("picIcon");
                    iconKeys.add("colorIcon");
                    iconKeys.add(customIcon);
                    break;
                default:
                    break;
            }
            // Null for the hot-news and fav-info 2x2 layouts, so those only record selectedIndex.
            if (bgsetAdapter != null) {
                bgsetAdapter.setNewData(iconKeys);
                bgsetAdapter.selectedPosition = selectedPos;
                // Loading highlight
                bgsetAdapter.notifyDataSetChanged();
            }
            if (bgsetList != null) {
                bgsetList.smoothScrollToPosition(selectedPos);
            }
            selectedIndex = selectedPos;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inject layout above panel select list
     */
    public void inflateAboveArea(int layoutId) {
        // Old content is removed before inflating, so a failed inflate leaves the area empty
        // rather than stale.
        bgsetAboveArea.removeAllViews();
        try {
            View aboveArea = View.inflate(this, layoutId, null);
            if (aboveArea != null) {
                bgsetAboveArea.addView(aboveArea);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Inject layout below panel select list
     */
    public void inflateBelowArea(int layoutId) {
        // Same clear-then-inflate order as inflateAboveArea, for the area below the list.
        bgsetBelowArea.removeAllViews();
        try {
            View belowArea = View.inflate(this, layoutId, null);
            if (belowArea != null) {
                bgsetBelowArea.addView(belowArea);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Inject editing layout
     */
    public void inflateContent(int layoutId) {
        try {
            widgetContainer.removeAllViews();
            // The parameter layoutId is a layout resource, while this.layoutId is the widget
            // layout. The preview height comes from size level and widget type: the first group
            // gets size_1, the second size_2 and the 4x4 picture size_3. Any other widget keeps
            // its current height.
            if ((app.widget.data.WidgetUtils.getSizeLevel(this.layoutId) == 1 && this.layoutId != ZOO_HOTNEWS_2X2 && this.layoutId != ZOO_FAVINFO_2X2 &&
                    this.layoutId != ZOO_WEATHER_2X2 && this.layoutId != ZOO_NOTE_2X2) || app.widget.data.WidgetUtils.getSizeLevel(this.layoutId) == 4 ||
                    this.layoutId == ZOO_PIC_4X2 || this.layoutId == ZOO_DIGITAL_CLOCK_4X2 || this.layoutId == ZOO_CALENDAR_4X2) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) previewArea.getLayoutParams();
                layoutParams.height = (int) getResources().getDimension(R.dimen.zoo_wgt_pre_area_size_1);
                previewArea.setLayoutParams(layoutParams);
            } else if (app.widget.data.WidgetUtils.getSizeLevel(this.layoutId) == 2 || this.layoutId == ZOO_WEATHER_2X2 || this.layoutId == ZOO_WEATHER_4X2 || this.layoutId == ZOO_NOTE_2X2) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) previewArea.getLayoutParams();
                layoutParams.height = (int) getResources().getDimension(R.dimen.zoo_wgt_pre_area_size_2);
                previewArea.setLayoutParams(layoutParams);
            } else if (this.layoutId == ZOO_PIC_4X4) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) previewArea.getLayoutParams();
                layoutParams.height = (int) getResources().getDimension(R.dimen.zoo_wgt_pre_area_size_3);
                previewArea.setLayoutParams(layoutParams);
            }
            try {
                // widgetView is replaced only when inflation succeeds. saveWidget and
                // showApplyDialog both take their snapshot from it.
                View innerView = View.inflate(this, layoutId, null);
                if (innerView != null) {
                    widgetView = innerView;
                    widgetContainer.addView(innerView);
                    // These four 4x2 layouts are pinned to the top of the preview area with a
                    // fixed top margin instead of their layout position.
                    if (this.layoutId == ZOO_SHORTCUT_A_4X2 || this.layoutId == ZOO_SHORTCUT_B_4X2 || this.layoutId == ZOO_NOTE_4X2 || this.layoutId == ZOO_WEATHER_4X2) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) widgetContainer.getLayoutParams();
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        layoutParams.topMargin = (int) getResources().getDimension(R.dimen.zoo_wgt_edit_top_space);
                        widgetContainer.setLayoutParams(layoutParams);
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id; any other id does nothing.
        int id = v.getId();
        if (id == R.id.wgt_edit_back) {
            finish();
        } else if (id == R.id.wgt_edit_ttr) {
            DialogFactory.startTutorial(this, false, "EditUI button click");
            TrackManager.getInstance().trackSimple("Course_click", "Common_module");
        } else if (id == R.id.wgt_save_button) {
            saveWidget();
        } else if (id == R.id.wgt_reset_icon) {
            resetIconImage();
        }
    }

    /**
     * Find current icon's key value
     */
    public final String resolveIconKey(WidgetConfig mInfo) {
        // Picture layouts keep their image in src, so the config is read as an ImageWidgetConfig;
        // other layouts use bgImgPath. A null config gives null.
        if (mInfo != null) {
            String cur = mInfo.bgImgPath;
            if (layoutId == ZOO_PIC_2X2 || layoutId == ZOO_PIC_4X2 || layoutId == ZOO_PIC_4X4) {
                cur = ((ImageWidgetConfig) mInfo).src;
            }
            return cur;
        }
        return null;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads right away regardless of the loaded flag, because the new intent can name
        // another widget.
        loadIntent(intent);
        loadWidget();
    }

    /**
     * Lock flag of the widget; the application's status map overrides the config when present
     */
    public int getLockStatus() {
        // wgtInfo must be set before this is called. When the application status map has entries,
        // isAllowed replaces the config value: true gives 1 and false gives 0.
        int newLockStatus = wgtInfo.useneedlogin;
        ZooWgtApplication app = ZooWgtApplication.instance;
        if (app != null) {
            HashMap<Long, Integer> statusMap = app.statusMap;
            if (statusMap != null && statusMap.size() > 0) {
                newLockStatus = app.isAllowed(wgtId) ? 1 : 0;
            }
        }
        return newLockStatus;
    }

    /**
     * Report user operation event
     */
    public void trackEvent(String action, WidgetConfig info, String extra) {
        try {
            // A null info or any other failure is only printed, so tracking never interrupts the
            // save or dialog flow.
            String widgetName = app.widget.data.WidgetUtils.getWidgetDesc(this, info.layoutId);
            String iconName = info.wgtName + "/" + wgtId;
            String sizeType = app.widget.data.WidgetUtils.getSizeLabel(app.widget.data.WidgetUtils.getSizeLevel(info.layoutId));
            String iconSource = "" + imageSource;

            TrackManager.getInstance().trackDetail(action, "Element_edit_module",
                    widgetName, iconName, sizeType, iconSource, extra);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Set view padding
     *
     * @param view   View
     * @param layout View padding setting
     */
    public void applyPadding(View view, String layout) {
        if (view == null || TextUtils.isEmpty(layout)) return;
        try {
            String[] texts = layout.split(",");
            if (texts.length == 4) {
                // Expects exactly four comma-separated values and multiplies each by 3, for
                // example "2, 4, 2, 4" gives padding of 6, 12, 6 and 12. Any other count leaves
                // the padding unchanged.
                int left = AppUtil.parseIntSafe(texts[0].trim()) * 3;
                int top = AppUtil.parseIntSafe(texts[1].trim()) * 3;
                int right = AppUtil.parseIntSafe(texts[2].trim()) * 3;
                int bottom = AppUtil.parseIntSafe(texts[3].trim()) * 3;
                view.setPadding(left, top, right, bottom);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 is the picker result, which is then cropped into tempUri; request 200 is the
        // crop result.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            Uri imgUri = data.getData();
            // The default is a 1:1 square of size_2. Level 2 crops 4:2, level 3 crops 4:4 and
            // level 4 crops 4:6, each with its matching output size.
            int width = (int) getResources().getDimension(R.dimen.zoo_wgt_size_2);
            int height = width;
            int aspectX = 1, aspectY = 1;
            if (app.widget.data.WidgetUtils.getSizeLevel(layoutId) == 2) {
                width = (int) getResources().getDimension(R.dimen.zoo_wgt_size_4);
                height = (int) getResources().getDimension(R.dimen.zoo_wgt_size_2);
                aspectX = 4;
                aspectY = 2;
            } else if (app.widget.data.WidgetUtils.getSizeLevel(layoutId) == 3) {
                width = (int) getResources().getDimension(R.dimen.zoo_wgt_size_4);
                height = (int) getResources().getDimension(R.dimen.zoo_wgt_size_4_2);
                aspectX = 4;
                aspectY = 4;
            } else if (app.widget.data.WidgetUtils.getSizeLevel(layoutId) == 4) {
                width = (int) getResources().getDimension(R.dimen.zoo_wgt_size_4);
                height = (int) getResources().getDimension(R.dimen.zoo_wgt_size_6);
                aspectX = 4;
                aspectY = 6;
            }
            PermissionUtils.startCrop(this, imgUri, tempUri,
                    aspectX, aspectY, width, height, 200);
        } else if (requestCode == 200 && resultCode == RESULT_OK) {
            try {
                Uri storeUri = tempUri;
                // The crop output is decoded, rounded to 15 dp and saved to the cache. The cache
                // path becomes both the preview path and customIcon.
                Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(storeUri));
                bitmap = WidgetUtils.roundBitmap(bitmap, WidgetUtilsKt.dpToPx(this, 15f));
                if (bitmap != null) {
                    String path = WidgetUtils.saveBitmapToCache(this, bitmap, null, null, (int) layoutId);
                    showPreview(bitmap, path);
                    // Set before selectIconTab(1), so the custom-picture slot shows the new
                    // picture.
                    customIcon = path;
                    selectIconTab(1);
                    imageSource = 1;
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        // Once storage permission for request 1001 is granted, the picker opens with request code
        // 100, which onActivityResult handles.
        if (requestCode == 1001
                && EasyPermissions.hasPermissions(this, PermissionUtils.storagePermissions)) {
            PermissionUtils.openPicker(this, 100);
        }
    }

    /**
     * Set preview image into editor
     */
    public final void applyCustomImage(String colorKey) {
        try {
            if (!TextUtils.isEmpty(colorKey)) {
                // This local variable hides the customIcon field, so applying a color does not
                // change the list's custom slot.
                Bitmap customIcon;
                String path;
                // A cached image for this color key and layout is reused. Otherwise a rounded
                // bitmap of that color is drawn at the widget's pixel size and cached.
                if (WidgetUtils.hasIconCache(this, colorKey, (int) layoutId)) {
                    // Use the cached image
                    path = WidgetUtils.getIconCachePath(this, colorKey, (int) layoutId);
                    customIcon = BitmapFactory.decodeFile(path);
                } else {
                    int radius = WidgetUtilsKt.dpToPx(this, 15f);
                    int[] pixels = app.widget.data.WidgetUtils.getWidgetSizePixels(this, (int) layoutId);
                    customIcon = WidgetUtils.createColorRoundBitmap(pixels[0], pixels[1], colorKey, radius);
                    path = WidgetUtils.saveBitmapToCache(this, customIcon, null, colorKey, (int) layoutId);
                }
                showPreview(customIcon, path);
            } else {
                // An empty key clears the preview and the stored background path.
                showPreview(null, null);
            }
            // Set to 2 even when the key is empty.
            imageSource = 2;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
