/*
 * Launch screen that first checks privacy consent, then shows a splash ad, and finally opens
 * HomeActivity or, on a hot start, just finishes. Until the "privacy" preference is set, onCreate
 * shows a dialog with linked agreement text and does not call initSplash. Once it is set, onCreate
 * calls initSplash(false) directly, while initSplash(true) also starts the analytics and ad SDKs.
 * A main-thread handler polls the ad SDK's initialized flag before loading the ad and gives up
 * after three checks. The adDismissed and adShown flags, changed by ad callbacks and by onPause
 * and onResume, decide when goToHome runs, and onDestroy clears pending messages and the ad.
 */
package com.syritra.zoo.wt;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.ad.nativead.SplashAdImpl;
import ad.request.AdRequestManager;
import app.zoo.ads.AdConfig;
import app.zoo.ads.AdLog;
import app.zoo.ads.AdSdkManager;
import app.zoo.ads.callback.AdAdapter;
import app.zoo.ads.callback.AdCallbackBase;
import app.zoo.ads.callback.InitCallback;
import app.zoo.ads.callback.LifecycleListener;
import app.zoo.ads.callback.SplashAdLifecycle;
import zoo.widget.util.WidgetUtilsKt;
import app.zoo.track.TrackInfo;
import app.track.TrackManager;
import app.widget.util.AppUtil;
import app.widget.util.InstalledAppManager;
import app.privacy.ui.AgreeDialogListener;
import app.privacy.ui.DeclineDialogListener;
import app.privacy.ui.PolicyLinkSpan;
import app.privacy.ui.ServiceLinkSpan;
import app.privacy.ui.UserAgreementSpan;

import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.page.HomeActivity;
import com.syritra.zoo.widget.lib.page.PrivacyActivity;

public class SplashActivity extends AppCompatActivity {
    /**
     * Replaced in onCreate by the launch intent's data string, which may be null. It is sent with
     * every page event.
     */
    public String launchUri = "-1";
    public static final int startupFlag = 0;
    public SplashAdLifecycle adController;
    public FrameLayout splashContainer;
    /**
     * Cleared in onPause and set in onResume and by the first onAdShown call. A second trigger
     * while it is set sends the user home, so a dismissal that arrives while the activity is
     * paused waits for the next resume.
     */
    public boolean adDismissed = false;
    public boolean adShown; // 广告是否已经显示
    /**
     * Taken from the launching intent's isHot extra. When true, goToHome only finishes instead of
     * opening HomeActivity.
     */
    public boolean isHot = false;
    public HandlerThread workThread;
    public Handler handler;
    /**
     * Counts re-posted polls and stops at 2.
     */
    public int retryCount = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (null != intent) {
            isHot = intent.getBooleanExtra("isHot", false);
        }

        Window window = getWindow();

        // Drawing system bar backgrounds, with the translucent bars cleared, is what lets
        // setStatusBarColor make the status bar transparent.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // Layout being fullscreen in container.
        int uiFlags = window.getDecorView().getSystemUiVisibility();
        uiFlags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        uiFlags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        window.getDecorView().setSystemUiVisibility(uiFlags);
        window.setStatusBarColor(Color.TRANSPARENT);

        setContentView(R.layout.zoo_activity_splash);
        launchUri = getIntent().getDataString();

        splashContainer = (FrameLayout) findViewById(R.id.fl_splash_container);
        workThread = new HandlerThread("splash_work");
        workThread.start();
        // Each message checks the SDK flag. If the SDK is initialized the ad loads; otherwise the
        // message re-posts itself after 1200 ms, at most twice, and then gives up. Traced from
        // initSplash: the checks at 1.2 s and 2.4 s re-post, and the one at 3.6 s finds retryCount
        // 2, clears the queue and goes home.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                if (!AdSdkManager.getInstance().initialized) {
                    if (retryCount < 2) {
                        ++retryCount;
                        if (handler != null) {
                            handler.sendEmptyMessageDelayed(0, 1200);
                        }
                    } else {
                        if (handler != null) {
                            handler.removeCallbacksAndMessages(null);
                        }
                        goToHome();
                    }
                } else {
                    loadSplashAd();
                }
            }
        };
        WidgetUtilsKt.setLightStatusBar(getWindow(), true);
        ((TextView) findViewById(R.id.splash_app_name)).setText(R.string.zoo_app_name);
        // Consent is stored as the boolean "privacy" in the private zoo_config preferences. Until
        // it is true the dialog is shown and initSplash is not called from here.
        boolean show = getSharedPreferences("zoo_config", Context.MODE_PRIVATE).getBoolean("privacy", false);
        if (!show) {
            //实例化Dialog
            final Dialog dialog = new Dialog(this, R.style.CustomDialog);
            //调用show函数后，才会显示出来
            dialog.setContentView(R.layout.zoo_privacy_dialog);
            dialog.show();
            //点击外部空白处,弹框不会消失
            dialog.setCancelable(false);
            // setCancelable(false) also stops the back key from closing the dialog.
            dialog.setCanceledOnTouchOutside(false);
            //得到当前窗体
            Window dialogWindow = dialog.getWindow();
            if (null != dialogWindow) {
                dialogWindow.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();

                // Full width, height fitted to the content, centered by the gravity set above.
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialogWindow.setAttributes(layoutParams);

                // 显示富文本内容
                TextView privacyContent = dialogWindow.findViewById(R.id.zoo_privacy_content);
                TextView agreeButton = dialogWindow.findViewById(R.id.zoo_privacy_dialog_cancel);
                TextView declineButton = dialogWindow.findViewById(R.id.zoo_privacy_dialog_confirm);
                // The four leading spaces indent the text. The indexes below are taken after they
                // are added, so they already include that offset.
                String privacyText = "    " + getResources().getString(R.string.zoo_privacy_tips);

                //文案
                String text = privacyText;
                // The text must contain 《. With none, both indexes are -1 and the substring or
                // setSpan calls would throw.
                int indexFrom = text.indexOf("《");
                int indexLast = text.lastIndexOf("《");
                // Overseas builds remove everything from the first 《 up to, but not including, the
                // last one, so the last bracketed title moves to indexFrom. For example, with 《 at
                // 10 and 20, characters 10 to 19 are removed and the second title then starts at
                // 10.
                if (AppUtil.isOverseasBuild(getApplicationContext())) {
                    text = text.replace(text.substring(indexFrom, indexLast), "");
                }

                //将所有的段落和链接连接起来组成一个字符串
                SpannableStringBuilder spannableString = new SpannableStringBuilder();
                spannableString.append(text);
                //特定文字的点击事件
                if (AppUtil.isOverseasBuild(getApplicationContext())) {
                    // Each link covers six characters starting at its 《, so each bracketed title,
                    // brackets included, must be six characters long. Overseas builds get one
                    // policy link; other builds get an agreement link and a service link.
                    spannableString.setSpan(new PolicyLinkSpan(this), indexFrom, indexFrom + 6, 0);
                } else {
                    spannableString.setSpan(new UserAgreementSpan(this), indexFrom, indexFrom + 6, 0);
                    spannableString.setSpan(new ServiceLinkSpan(this), indexLast, indexLast + 6, 0);
                }
                // Without LinkMovementMethod the clickable spans would not receive taps.
                privacyContent.setMovementMethod(LinkMovementMethod.getInstance());
                privacyContent.setText(spannableString, TextView.BufferType.SPANNABLE);
                agreeButton.setOnClickListener(new AgreeDialogListener(this, dialog));
                declineButton.setOnClickListener(new DeclineDialogListener(this, dialog));
            }
        } else {
            // Consent was already given, so the SDK setup is skipped and the flow goes straight to
            // the ad.
            initSplash(false);
        }
    }

    /**
     * Opens PrivacyActivity from the given splash activity, records the source in FROM_NAME, and
     * sets NEW_TASK on the intent.
     */
    public static void openPrivacyPage(SplashActivity activity) {
        Intent intent = new Intent(activity, PrivacyActivity.class);
        intent.putExtra("FROM_NAME", SplashActivity.class.getSimpleName() + " click 隐私政策");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * When showed is true, it first runs initUmengSdk, analytics and the ad SDK, loads the
     * installed-app list, registers the package receiver, and sets up AdRequestManager for one
     * channel. In both cases it then loads the ad or starts polling.
     */
    public final void initSplash(boolean showed) {
        if (showed) {
            WidgetUtilsKt.initUmengSdk(this, WidgetUtilsKt.getZooChannel(getApplicationContext()));
            WidgetUtilsKt.initAnalytics(this);
            AdSdkManager initialize = AdSdkManager.getInstance();
            // The callbacks only set the initialized flag. The check below reads it right away, so
            // if success has not been reported yet, the handler polls for it.
            initialize.initSdk(this.getApplication(), new InitCallback() {
                @Override
                public void fail(int errorCode, String errorMessage) {
                    AdSdkManager.getInstance().setInitialized(Boolean.FALSE);
                }

                @Override
                public void success() {
                    AdSdkManager.getInstance().setInitialized(Boolean.TRUE);
                }
            });
            InstalledAppManager.getInstance().loadAppList(this);
            InstalledAppManager.getInstance().registerPackageReceiver(this);
            try {
                String channel = WidgetUtilsKt.getZooChannel(getApplicationContext());
                if ("AD_N1040_MEIZU_STORE".equals(channel)) {
                    AdRequestManager.getInstance().setContext(this, "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            AdLog.debug("SplashActivity", "loadSplashAd");
            // If the handler is already null, the ad is skipped and the user goes home; any
            // exception does the same.
            if (AdSdkManager.getInstance().initialized) {
                loadSplashAd();
            } else {
                if (handler != null) {
                    handler.sendEmptyMessageDelayed(0, 1200);
                } else {
                    goToHome();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            goToHome();
        }
    }

    /**
     * 启动页面显示
     */
    public final void loadSplashAd() {
        AdConfig config = new AdConfig();
        config.slotId = "YOUR_SPLASH_SLOT_ID";
        // The ad is sized to the full screen, using getScreenSize's width and height entries.
        int[] screenSize = AppUtil.getScreenSize(this);
        config.width = screenSize[0];
        config.height = screenSize[1];
        AdSdkManager adSdkManager = AdSdkManager.getInstance();
        FrameLayout container = splashContainer;
        // Load and show failures go home at once. A dismissal goes through adDismissed, so it only
        // leaves while the activity is resumed. adShown is read in onResume, so the forced timer
        // starts on the next resume after it is set.
        AdCallbackBase callback = new AdCallbackBase() {
            @Override
            public void onAdLoadFailed(LifecycleListener lifeListener, Object nativeAdData, String msg) {
                AdLog.error("SplashActivity", "onAdLoadFail =" + msg);
                goToHome();
            }

            // The ad layer reports a dismissed splash through onAdShown and a shown one through
            // onAdClosed.
            @Override
            public void onAdShown(LifecycleListener lifeListener, Object nativeAdData) {
                AdLog.debug("SplashActivity", "onAdDismiss");
                // adDismissed is true while resumed, so the dismissal leaves now. While paused,
                // the call only records it, and onResume leaves instead.
                if (adDismissed) {
                    goToHome();
                } else {
                    adDismissed = true;
                }
            }

            @Override
            public void onAdClosed(LifecycleListener lifeListener, Object nativeAdData) {
                AdLog.debug("SplashActivity", "onAdShow");
                adShown = true;
            }

            @Override
            public void onAdShowFailed(LifecycleListener lifeListener, Object nativeAdData, @NonNull String e) {
                AdLog.debug("SplashActivity", "onAdShowFail e = " + e);
                adShown = false;
                goToHome();
            }

            @Override
            public void onAdClicked(LifecycleListener lifeListener, Object nativeAdData) {
                AdLog.debug("SplashActivity", "onAdClicked");
            }

            @Override
            public void onAdLoaded(LifecycleListener lifeListener, Object nativeAdData) {
                AdLog.debug("SplashActivity", "onAdLoad");
            }
        };
        AdAdapter adapter = adSdkManager.adapter;
        SplashAdImpl splashAd = null;
        // With a null adapter no ad is created. A constructor failure is printed and sends the
        // user home.
        if (adapter != null) {
            try {
                SplashAdImpl ad = new SplashAdImpl(this, container, config);
                ad.setCallback(callback);
                splashAd = ad;
            } catch (Throwable e) {
                e.printStackTrace();
                goToHome();
            }
        }
        // This is non-null only when SplashAdImpl was built, which is why onDestroy casts it back.
        adController = splashAd;
    }

    @Override
    public void onResume() {
        super.onResume();
        reportPage("PageEnter");
        // If a dismissal was recorded while paused, adDismissed is already true here and the user
        // goes home.
        if (adDismissed) {
            if (adDismissed) {
                goToHome();
            } else {
                adDismissed = true;
            }
        }
        // Marks the activity as resumed for onAdShown.
        adDismissed = true;
        AdLog.debug("SplashActivity", "showed = " + adShown);
        // After the ad has reported being shown, a delayed fallback runs. It is skipped if the
        // activity is already finishing or destroyed, for example after an earlier goToHome.
        if (adShown) {
            new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isDestroyed() && !isFinishing()) {
                        // 3秒后强制进入首页
                        goToHome();
                        AdLog.debug("SplashActivity", "go to main by force");
                    }
                }
            }, 3000);
        }
    }

    /**
     * A hot start only finishes, returning to the screen below. A cold start reports
     * marketing_app_active with the common params, then opens HomeActivity and finishes. Errors
     * are printed and swallowed.
     */
    public final void goToHome() {
        try {
            if (isHot) {
                finish();
                return;
            }
            TrackManager trackManager = TrackManager.getInstance();
            TrackInfo trackInfo = new TrackInfo();
            trackInfo.setCommonParams(trackManager.commonParams);
            trackInfo.eventId = "marketing_app_active";
            trackInfo.eventName = "marketing_app_active";
            trackManager.report(trackInfo);
            //进入首页
            Intent intent = new Intent();
            intent.putExtra("FROM_NAME", SplashActivity.class.getSimpleName());
            intent.setClass(this, HomeActivity.class);
            startActivity(intent);
            finish();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a page event for this screen with the launch URI and the hot flag as text. Failures
     * are ignored.
     */
    public final void reportPage(String key) {
        try {
            TrackManager.getInstance().onPageEvent(key, "SplashActivity", launchUri, isHot + "", null, null, null);
        } catch (Throwable e) {
            // ignored
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (workThread != null) {
            workThread.quit();
            workThread = null;
        }
        if (handler != null) {
            // Removing pending messages stops a queued poll from calling goToHome or loadSplashAd
            // after destruction.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (adController != null) {
            // 销毁开屏广告
            ((SplashAdImpl) adController).onDestroy();
        }
        splashContainer = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and home are consumed so a key press does not leave the splash before it routes on
        // its own.
        if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        reportPage("PageQuit");
        // Clearing the flag means a dismissal that arrives while another screen is on top is held
        // until onResume.
        adDismissed = false;
    }
}
