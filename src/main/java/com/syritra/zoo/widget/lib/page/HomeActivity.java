/*
 * Runs the app's main screen: a tab bar linked to a three-page ViewPager2, plus startup work
 * launched from onCreate, namely an update check, a randomly gated interstitial ad, a second ad
 * loader and an appointment-info request. Most fields are public so that the listener classes
 * built with this activity (tab, page, update, ad, share, message and unlock callbacks) can reach
 * its state; installUpdate and downloadUpdate, for example, act on updateManager and updateInfo.
 * onResume may start a service, then after 200 ms either looks up a clipboard share code or
 * fetches the message list, depending on whether a login token is stored. onBackPressed may show
 * an appointment reminder before falling back to a shared exit dialog, which is the only path in
 * this class that finishes the activity.
 */
package com.syritra.zoo.widget.lib.page;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import zoo.widget.util.WidgetUtilsKt;
import app.zoo.ads.AdConfig;
import app.zoo.ads.AdSdkManager;
import app.zoo.ads.callback.AdAdapter;
import app.zoo.ads.callback.InterstitialAdLifecycle;
import app.ad.nativead.InterstitialAdImpl;
import com.update.sdk.UpdateConfig;
import app.update.UpdateManager;
import app.util.lazy.IntentExtras;
import app.net.repo.ApiClient;
import app.net.repo.ServerConfig;
import app.widget.zoo.WidgetInfo;
import app.widget.zoo.ZooWidgetController;
import app.api.BaseActivity;
import app.kit.widget.lib.main.MessageListParser;
import app.api.ZooApi;
import app.widget.bean.MessageData;
import app.widget.bean.ShareDetailInfo;
import app.widget.parse.WidgetResources;
import app.widget.model.WidgetConfig;
import app.widget.data.WidgetRegistry;
import app.home.page.BaseFragment;
import app.home.page.ElementListFragment;
import app.home.page.MyWidgetFragment;
import app.home.page.WallpaperFragment;
import app.callback.HomeAdListener;
import app.callback.HomeAppointmentListener;
import app.callback.HomeDownloadProgressListener;
import app.callback.HomeMessageListener;
import app.callback.HomePageChangeCallback;
import app.callback.HomeShareDetailCallback;
import app.callback.HomeTabConfigurator;
import app.callback.HomeTabLayoutCallback;
import app.callback.HomeTabSelectedListener;
import app.callback.HomeUnlockListener;
import app.callback.HomeUpdateCheckListener;
import app.callback.SettingClickListener;
import app.callback.TutorialClickListener;
import app.widget.util.AdLoadListener;
import app.widget.util.AppUtil;
import app.widget.util.ClearDialogListener;
import app.widget.util.ConfirmDismissListener;
import app.widget.util.DialogFactory;
import app.widget.util.LocationHelper;
import app.widget.util.WidgetUtils;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.rentetro.wpd.sdk.RenteTro;
import com.rentetro.wpd.sdk.QAdSlot;
import com.umeng.analytics.MobclickAgent;
import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.service.ZooWhiteService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;

public class HomeActivity extends BaseActivity {


    /**
     * Order fixes tab positions: 0 is the element list, 1 the wallpapers, 2 the user's widgets.
     * The adapter keeps this same list instance, so it sees any later change to it.
     */
    public List<BaseFragment> fragments = new ArrayList<>();
    public ViewPager2 viewPager;
    public FragmentListAdapter pagerAdapter;
    public TabLayout tabLayout;
    public ImageView ttrImage;
    public ImageView settingImage;
    /**
     * Cancelled and nulled both in onDestroy and in the exit confirm; each site checks for null
     * first, so the second one does nothing.
     */
    public Timer timer = new Timer();
    /**
     * Starts empty and is replaced in onCreate from the launch intent; its hst value picks the
     * first selected tab.
     */
    public IntentExtras launchData = new IntentExtras();
    public Toast toast;
    /**
     * Bound to the main looper, so the delayed task posted in onResume runs on the UI thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The worker thread and its handler are created in onCreate and torn down in onDestroy,
     * handler first so no queued message outlives the looper.
     */
    public Handler workHandler;
    public HandlerThread workThread;
    public UpdateManager updateManager;
    /**
     * Not assigned in this class; installUpdate and downloadUpdate do nothing while it is null.
     */
    public UpdateManager.DownloadInfo updateInfo;
    public boolean loaded = false;
    /**
     * Text found on the clipboard by WidgetUtils.findClipboardText with the "ZOO!" argument, later
     * sent as a share code; empty means nothing was found, and onResume then tries again.
     */
    public String deviceId = "";
    /**
     * Dismissed and cleared by the delayed onResume task whenever it is showing.
     */
    public Dialog tokenDialog;
    public static final int DEFAULT_TAB = 0;
    /**
     * widgetCode and widgetId feed the appointment reminder in onBackPressed; widgetId also forms
     * the preference key checked there.
     */
    public String widgetCode;
    public int widgetId;
    /**
     * The reminder can only appear when this is greater than 1, so the default 0 blocks it.
     */
    public long remainDays = 0;
    /**
     * Keeps the back-press reminder to once per visit; onResume clears it after more than two
     * minutes away.
     */
    public boolean appointmentShown = false;
    /**
     * Stays null when initAd fails; onDestroy only destroys a non-null loader.
     */
    public InterstitialAdLifecycle adLoader;

    /**
     * Sets up the interstitial ad loader. adLoader stays null when the SDK manager has no adapter or
     * construction throws, and onDestroy only destroys a non-null loader.
     */
    private void initAd() {
        AdConfig config = new AdConfig();
        config.slotId = "YOUR_NATIVE_AD_SLOT_ID";
        config.width = 600;
        config.height = 600;
        config.ratio = 0.5f;
        config.autoRefresh = true;
        AdSdkManager manager = AdSdkManager.getInstance();
        HomeAdListener listener = new HomeAdListener(this);
        InterstitialAdImpl ad = null;
        AdAdapter adapter = manager.adapter;
        if (adapter != null) {
            try {
                InterstitialAdImpl loader = new InterstitialAdImpl(this, config);
                loader.listener = listener;
                if (GMMediationAdSdk.configLoadSuccess()) {
                    loader.loadAd();
                } else {
                    // load once the mediation config is ready
                    GMMediationAdSdk.registerConfigCallback(loader.configCallback);
                }
                // Assigned only after every setup step has returned, so a throw in loadAd or in
                // registering the callback leaves adLoader null.
                ad = loader;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        adLoader = ad;
    }

    /**
     * Requests only the appointment info; the reply is handled by HomeAppointmentListener.
     */
    private void loadAllMessages() {
        ZooApi.getInstance().getAppointmentInfo(new HomeAppointmentListener(this));
    }

    /**
     * Serves the prebuilt fragment instances instead of making new ones: createFragment returns
     * the list entry at that position, and the page count is the list size, three after onCreate.
     */
    public class FragmentListAdapter extends FragmentStateAdapter {

        public List<BaseFragment> fragments;

        public FragmentListAdapter(@NonNull FragmentActivity fragmentActivity, List<BaseFragment> fragments) {
            super(fragmentActivity);
            this.fragments = fragments;
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            return this.fragments.get(position);
        }

        @Override
        public int getItemCount() {
            return this.fragments.size();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zoo_activity_home);
        // The worker thread is started before its looper is read, since a HandlerThread has no
        // looper until it runs.
        workThread = new HandlerThread("home_work");
        workThread.start();
        workHandler = new Handler(workThread.getLooper());
        WidgetUtilsKt.setLightStatusBar(getWindow(), true);

        View rootBar = findViewById(R.id.common_actionbar_root);
        // The action bar's top margin is set to the status bar height so its content sits below
        // the status bar; the cast assumes the bar's parent is a FrameLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootBar.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.topMargin = WidgetUtilsKt.getStatusBarHeight(this);
        }
        Intent intent = getIntent();
        if (intent != null) {
            launchData = IntentExtras.readFrom(intent);
        }
        tabLayout = findViewById(R.id.zoo_home_tab_layout);
        tabLayout.addOnTabSelectedListener(new HomeTabSelectedListener(this));
        // 获取ViewPager2控件
        viewPager = findViewById(R.id.zoo_pager);
        // Swiping is turned off, so pages change only through the tabs.
        viewPager.setUserInputEnabled(false);

        // Cleared first so the list always holds exactly these three pages in this order.
        fragments.clear();
        fragments.add(new ElementListFragment());
        fragments.add(new WallpaperFragment());
        fragments.add(new MyWidgetFragment(new HomeTabLayoutCallback(this)));

        // 创建FragmentStateAdapter对象，
        // 由于FragmentStateAdapter是一个抽象类，所以需要实现其方法，这里通过内部类的方式进行实现
        pagerAdapter = new FragmentListAdapter(this, fragments);
        // 将FragmentStateAdapter对象添加到ViewPager2中
        viewPager.setAdapter(pagerAdapter);
        // 将Tablayout和ViewPager2进行关联
        TabLayoutMediator mediator = new TabLayoutMediator(
                tabLayout, viewPager, new HomeTabConfigurator(this));
        // 调用attach函数，使其生效
        mediator.attach();
        // 通过registerOnPageChangeCallback()方法来给ViewPager2设置一个监听器监听页面切换事件
        viewPager.registerOnPageChangeCallback(new HomePageChangeCallback(this));

        ttrImage = findViewById(R.id.ttr_img);
        settingImage = findViewById(R.id.zoo_setting);

        ttrImage.setOnClickListener(new TutorialClickListener(this));
        settingImage.setOnClickListener(new SettingClickListener(this));
        // Clamps the requested tab to a valid index. With 3 tabs, hst 5 gives min(2, 5) = 2 and
        // then max(0, 2) = 2; hst -1 gives min(2, -1) = -1 and then max(0, -1) = 0. It runs after
        // the mediator is attached, so the chosen tab also moves the pager.
        final int tabIndex = Math.min(tabLayout.getTabCount() - 1, launchData.hst);
        final int tab = Math.max(0, tabIndex);
        tabLayout.getTabAt(tab).select();

        // 检查版本更新
        try {
            // Downloads go to a "download" folder under the app's files directory, and the
            // file-provider authority is the package name plus ".download". The whole update setup
            // sits in a try so that any failure here still lets the rest of onCreate run.
            String path = getFilesDir().getAbsolutePath() + File.separator + "download";
            File downloadDir = new File(path);
            String channel = WidgetUtilsKt.getZooChannel(this);
            // A missing channel becomes an empty string before it goes into the update config.
            if (channel == null) {
                channel = "";
            }
            String tag = this.getPackageName() + ".download";
            UpdateConfig config = new UpdateConfig();
            config.appId = ServerConfig.updateAppId;
            config.appKey = ServerConfig.updateAppKey;
            config.appSecret = ServerConfig.updateAppSecret;
            config.appIv = ServerConfig.updateAppIv;
            config.token = null;
            config.appName = "zooWidget";
            config.channel = channel;
            config.extra = null;
            config.updateUrl = ServerConfig.url("/upd/v3");
            config.downloadDir = downloadDir;
            config.fileProviderAuthority = tag;
            config.silentCheck = true;
            // The check only starts when getInstance returns a manager; the result goes to
            // HomeUpdateCheckListener.
            updateManager = UpdateManager.getInstance(this, config);
            if (updateManager != null) {
                updateManager.checkUpdate(new HomeUpdateCheckListener(this));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        Random random = new Random();
        // nextInt(10) + 1 yields 1 to 10, and only 1 or 2 pass, so this interstitial is requested
        // on about 20% of launches.
        int adRandom = random.nextInt(10) + 1;
        Log.d("HomeActivity", "onCreate random=" + adRandom);
        if (adRandom <= 2) {
            try {
                Log.d("AdLoadManager", "loadHomeInterstitialAd");
                String channel = WidgetUtilsKt.getZooChannel(getApplicationContext());
                String adCodeId = "";
                if (!TextUtils.isEmpty(channel)) {
                    // Maps the distribution channel to an ad code. An empty or unknown channel
                    // leaves adCodeId empty, and the request is still built and sent with it.
                    switch (channel) {
                        case "AD_N1040":
                            adCodeId = "YOUR_DEFAULT_AD_CODE_ID";
                            break;
                        case "AD_N1040_OPPO_STORE":
                            adCodeId = "YOUR_OPPO_AD_CODE_ID";
                            break;
                        case "AD_N1040_HUAWEI_STORE":
                            adCodeId = "YOUR_HUAWEI_AD_CODE_ID";
                            break;
                        case "AD_N1040_VIVO_STORE":
                        case "AD_N1040_MEIZU_STORE":
                            adCodeId = "YOUR_DEFAULT_AD_CODE_ID";
                            break;
                        default:
                            break;
                    }
                }
                Log.d("AdLoadManager", "loadHomeInterstitialAd adCodeId=" + adCodeId);
                QAdSlot adSlot = new QAdSlot.Builder()
                        .setCodeId(adCodeId)
                        .setWidth(828).setHeight(1242)
                        .setTimeout(6000L)
                        .build();
                // 加载插页广告
                RenteTro.getAdManager().createAdLoader(this).loadInterstitialAd(adSlot, new AdLoadListener(this));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // Runs on every launch, whether or not the random gate above fired.
        initAd();
        // Sets the tag field inherited from BaseActivity.
        tag = HomeActivity.class.getSimpleName();
        loadAllMessages();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Read when focus is gained because Android lets an app read the clipboard only while
            // it has input focus.
            deviceId = WidgetUtils.findClipboardText(this, "ZOO!");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The preference defaults to true, so the service starts unless that flag was stored as
        // false. From API 26 it must be started with startForegroundService.
        if (getSharedPreferences("zoo_config", Context.MODE_PRIVATE).getBoolean("push_swith", true)) {
            Intent intent = new Intent(getApplicationContext(), ZooWhiteService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                HomeActivity.this.startForegroundService(intent);
            } else {
                HomeActivity.this.startService(intent);
            }
        }
        if (mainHandler != null) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs 200 ms after resume on the main thread. Any showing token dialog is
                    // closed first, then the stored login token picks the branch.
                    if (tokenDialog != null && tokenDialog.isShowing()) {
                        tokenDialog.dismiss();
                        tokenDialog = null;
                    }
                    String token = getSharedPreferences("zoo_login", Context.MODE_PRIVATE).getString("wechat_token", "");
                    // No token: the share code is looked up, reading the clipboard again if focus
                    // handling has not filled deviceId yet; nothing is sent while it stays empty.
                    if (TextUtils.isEmpty(token)) {
                        if (TextUtils.isEmpty(deviceId)) {
                            deviceId = WidgetUtils.findClipboardText(HomeActivity.this, "ZOO!");
                        }
                        if (!TextUtils.isEmpty(deviceId)) {
                            final String shareCode = deviceId;
                            ZooApi.getInstance().getShareDetail(shareCode, new HomeShareDetailCallback(HomeActivity.this));
                        }
                    } else {
                        if (tokenDialog != null && tokenDialog.isShowing()) {
                            tokenDialog.dismiss();
                            tokenDialog = null;
                        }
                        ZooApi api = ZooApi.getInstance();
                        HomeMessageListener listener = new HomeMessageListener(HomeActivity.this);
                        String accessToken = getSharedPreferences("zoo_login", Context.MODE_PRIVATE).getString("wechat_token", "");
                        // The token is read a second time, so the error branch is reached only if
                        // it became empty between the two reads.
                        if (TextUtils.isEmpty(accessToken)) {
                            listener.onError(AppUtil.getStringSafe(HomeActivity.this, R.string.zoo_token_empty_hint));
                        } else {
                            // Asks for the first page of up to 20 messages; MessageListParser
                            // turns the reply into the data passed to HomeMessageListener.
                            ApiClient.Request request = new ApiClient.Request();
                            request.method = 1;
                            request.putString("access_token", accessToken);
                            request.putInt("page", 1);
                            request.putInt("limit", 20);
                            request.setUrl(ServerConfig.url("/api/message/list"));
                            ApiClient.getInstance().execute(request, new MessageListParser(api), listener);
                        }
                    }
                }
            }, 200);
        }
        mResumeTime = System.currentTimeMillis();
        Log.d("HomeActivity", "onResume mResumeTime=" + mResumeTime + " mPauseTime=" + mPauseTime);
        // mPauseTime is 0 until the first pause, so a first resume skips this. Example: paused at
        // t and resumed at t + 150000 ms gives 150000 > 120000, so appointmentShown resets.
        if (mPauseTime > 0) {
            long intervalTime = mResumeTime - mPauseTime;
            Log.d("HomeActivity", "onResume intervalTime=" + intervalTime);
            if (intervalTime > 2 * 60 * 1000) {
                appointmentShown = false;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each release step is in one try, so an exception stops the steps after it, but onDestroy
        // itself does not fail.
        try {
            if (workHandler != null) {
                workHandler.removeCallbacksAndMessages(null);
                workHandler = null;
            }
            if (workThread != null) {
                workThread.quit();
                workThread = null;
            }
            if (updateManager != null) {
                updateManager.destroy();
                updateManager = null;
            }
            tokenDialog = null;
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            viewPager = null;
            ttrImage = null;
            settingImage = null;
            tabLayout = null;
            if (adLoader != null) {
                ((InterstitialAdImpl) adLoader).onDestroy();
            }
            LocationHelper.getInstance();
            ArrayList<LocationHelper.LocationCallback> callbacks = LocationHelper.callbacks;
            if (callbacks != null) {
                // The callback list is static, so clearing it removes every registered location
                // callback, not only those added by this activity.
                callbacks.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so Back never closes the screen directly; it ends
        // in either the reminder or the exit dialog.
        try {
            // The appointment flag is keyed by widgetId as text; for widgetId 42 the key is "42".
            // When it is set, the exit dialog shows at once.
            boolean isAppointment = getSharedPreferences("zoo_wgt_appointment", Context.MODE_PRIVATE).getBoolean(widgetId + "", false);
            Log.d("HomeActivity", "onBackPressed isAppointment=" + isAppointment + " mRemainDays=" + remainDays);
            if (!isAppointment) {
                Random random = new Random();
                // nextInt(2) + 1 yields 1 or 2, so a reminder is considered on about half of the
                // back presses.
                int showAppointment = random.nextInt(2) + 1;
                Log.d("HomeActivity", "onBackPressed random=" + showAppointment);
                if (showAppointment == 1 && !appointmentShown) {
                    SharedPreferences prefs = getSharedPreferences("zoo_config", Context.MODE_PRIVATE);
                    int count = prefs.getInt("appointment_show_count", 0);
                    Log.d("HomeActivity", "onBackPressed showCount=" + count);
                    // The daily count is reset to 0 when WidgetUtils reports that a reminder may
                    // be shown today.
                    if (WidgetUtils.shouldShowAppointmentToday(getApplicationContext())) {
                        WidgetUtilsKt.putPrefInt(getApplicationContext(), "zoo_config", "appointment_show_count", 0);
                        count = 0;
                    }
                    // With count 2 and remainDays 5 the reminder shows and the stored count
                    // becomes 3; the next press then falls through to the exit dialog until the
                    // count is reset.
                    if (count < 3 && remainDays > 1) {
                        DialogFactory.showAppointmentReminder(this, false, 0L, widgetId, widgetCode, true);
                        appointmentShown = true;
                        WidgetUtilsKt.putPrefInt(getApplicationContext(), "zoo_config", "appointment_show_count", count + 1);
                    } else {
                        showExitDialog();
                    }
                } else {
                    showExitDialog();
                }
            } else {
                showExitDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while deciding still offers the exit dialog, so Back keeps a way out.
            showExitDialog();
        }
    }

    public final void showExitDialog() {
        // Confirming reports the process kill to analytics, cancels the toast and timer, then
        // finishes the activity.
        DialogFactory.ConfirmListener confirm = new DialogFactory.ConfirmListener() {
            @Override
            public void onConfirm() {
                try {
                    MobclickAgent.onKillProcess(getApplicationContext());
                    if (toast != null) {
                        toast.cancel();
                        toast = null;
                    }
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        try {
            // the exit dialog is created once and reused
            if (DialogFactory.hintDialog == null) {
                DialogFactory.hintDialog = new Dialog(this, R.style.CustomDialog);
                DialogFactory.hintDialog.setContentView(R.layout.zoo_exit_sure_dialog);
                DialogFactory.hintDialog.setCancelable(false);
                DialogFactory.hintDialog.getWindow().setGravity(Gravity.CENTER);
                DialogFactory.hintDialog.setCanceledOnTouchOutside(false);
                // The dialog's ad container is stored statically for other code to fill; cancel is
                // handled by ClearDialogListener.
                DialogFactory.adContainer = (FrameLayout) DialogFactory.hintDialog.findViewById(R.id.adContainer);
                DialogFactory.hintDialog.findViewById(R.id.wgt_dialog_ok).setOnClickListener(new ConfirmDismissListener(confirm));
                DialogFactory.hintDialog.findViewById(R.id.wgt_dialog_cancel).setOnClickListener(new ClearDialogListener());
            }
            DialogFactory.hintDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set only on the first pause, because onPause writes it only while it is 0, and nothing here
     * resets it; onResume's interval is therefore always measured from that first pause.
     */
    public long mPauseTime;
    public long mResumeTime;

    @Override
    public void onPause() {
        super.onPause();
        if (mPauseTime == 0) {
            mPauseTime = System.currentTimeMillis();
        }
        Log.d("HomeActivity", "onPause mPauseTime=" + mPauseTime);
    }

    /**
     * Static and given the activity explicitly; it does nothing unless both the manager and the
     * update info exist, and any Throwable is logged, not thrown.
     */
    public static void installUpdate(HomeActivity activity) {
        Log.d("HomeActivity", "installNormal mUpdateManager=" + activity.updateManager + " mUpdateInfo=" + activity.updateInfo);
        try {
            if (activity.updateManager != null && activity.updateInfo != null) {
                activity.updateManager.installUpdate(activity.updateInfo);
            }
        } catch (Throwable e) {
            Log.e("HomeActivity", "installNormal error=" + e.getMessage());
        }
    }

    /**
     * Same guard as installUpdate; download progress goes to HomeDownloadProgressListener.
     */
    public static void downloadUpdate(HomeActivity activity) {
        Log.d("HomeActivity", "download mUpdateManager=" + activity.updateManager + " mUpdateInfo=" + activity.updateInfo);
        try {
            if (activity.updateManager != null && activity.updateInfo != null) {
                activity.updateManager.downloadUpdate(activity.updateInfo, new HomeDownloadProgressListener(activity));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void performHelpUnlock(HomeActivity activity, final ShareDetailInfo shareDetailInfo) {
        try {
            // Compares the stored open id with the share owner's. A match means the user opened
            // their own share, so the clipboard is cleared and no unlock request is sent.
            SharedPreferences prefs = activity.getSharedPreferences("zoo_login", Context.MODE_PRIVATE);
            String myOpenId = prefs.getString("wechat_open_id", "");
            String shareOpenId = shareDetailInfo.shareInfo.openId;
            if (myOpenId.equals(shareOpenId)) {
                Log.e("HomeActivity", "myOpenId.equals(shareOpenId), cannot unlock.");
                WidgetUtils.clearClipboard(activity);
                return;
            }
            Log.d("HomeActivity", "performHelpUnlockWgt shareDetailInfo=" + shareDetailInfo);
            try {
                // Sends the share code with a listener that keeps the share details for handling
                // the reply. A null shareInfo throws before this and is caught by the outer block.
                ZooApi.getInstance().helpUnlock(activity, shareDetailInfo.shareCode, new HomeUnlockListener(activity, shareDetailInfo));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void parseWidgetInfo(final MessageData.MessageItem msgData) {
        try {
            // The resource path comes from the component id and the layout id selects what to
            // parse; parsing is asynchronous and the result arrives in onParsed.
            String resPath = WidgetUtils.getZipCachePath(this, msgData.getComponentId());
            WidgetResources resources = new WidgetResources(resPath, msgData.getLayoutId());
            resources.parseWidgetAsync(this, new WidgetResources.WidgetCallback() {
                @Override
                public void onParsed(WidgetConfig config) {
                    Log.d("HomeActivity", "parseWidgit info=" + config);
                    // A null config ends here with no widget created.
                    if (config != null) {
                        try {
                            WidgetInfo widgetInfo = ZooWidgetController.getInstance().createWidget(msgData.getLayoutId(), msgData.getComponentId());
                            String preImgPath = "";
                            // The preview URL is copied only when both the user and its component
                            // info exist; otherwise it stays empty.
                            if (msgData.user != null && msgData.user.componentInfo != null) {
                                preImgPath = msgData.user.componentInfo.prevUrl;
                            }
                            config.preImgPath = preImgPath;
                            // The extra-data class registered for this layout is created or
                            // fetched on the widget, filled from the parsed config as JSON, then
                            // saved.
                            Class<WidgetInfo.WidgetExtra> configClass = WidgetRegistry.getConfigClass(msgData.getLayoutId());
                            widgetInfo.getOrCreateExtra(configClass);
                            widgetInfo.extra.applyJson(config.toJson());
                            ZooWidgetController.getInstance().saveExtraData(widgetInfo);
                            // Marks the component as unlocked by storing 1 under its id in the
                            // "zoo_wgt_unlock" preferences.
                            WidgetUtilsKt.putPrefInt(HomeActivity.this, "zoo_wgt_unlock", "" + msgData.getComponentId(), 1);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onError(String error) {
                    Log.e("HomeActivity", "parseFailed error=" + error);
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
