/*
 * Loads a GM mediation interstitial full-screen ad and shows it as soon as its media is cached.
 * loadAd creates a new GMInterstitialFullAd on each call and builds the slot from the stored
 * AdConfig and the value read under android_id. It then registers a load callback and an event
 * listener. Load, show, click and close events are reported through AdEventReporter and forwarded
 * to listener, along with the video events. configCallback runs loadAd when the SDK reports its
 * config, and onDestroy releases the ad and nulls the stored references so that later loadAd calls
 * stop at the activity check.
 */
package app.ad.nativead;

import android.app.Activity;
import android.provider.Settings;

import androidx.annotation.NonNull;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdListener;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;

import java.util.HashMap;

import app.zoo.ads.AdConfig;
import app.zoo.ads.AdLog;
import app.zoo.ads.callback.FullScreenVideoListener;
import app.zoo.ads.callback.InterstitialAdLoader;
import app.zoo.ads.report.AdEventReporter;

public class InterstitialAdImpl extends AdEventReporter implements InterstitialAdLoader {

    /**
     * Only activity is null-checked. slotConfig.slotId is read in the super call, so a null
     * slotConfig fails there instead.
     */
    public InterstitialAdImpl(Activity activity, AdConfig slotConfig) throws Exception {
        super("interstitial_ad", slotConfig.slotId);
        if (activity == null) {
            AdLog.error(LOG_TAG, "params is null");
            throw new Exception("params is null");
        }

        this.activity = activity;
        // slotConfig is kept by reference and read again on every loadAd, so changes made to it
        // between loads take effect.
        this.slotConfig = slotConfig;
    }

    /**
     * 加载广告
     */
    public final void loadAd() {
        // This check comes first because onDestroy also nulls slotConfig, which is read below.
        // With activity null, the call reports activity_destroy and returns before slotConfig is
        // touched.
        if (activity == null) {
            AdLog.debug(LOG_TAG, "loadAd activity is null");
            reportStartRequestFailed("activity_destroy", "");
            return;
        }
        // The report carries an empty string, because there is no request counter here.
        reportStartRequest("");
        //创建插全屏广告对象
        interstitialAd = new GMInterstitialFullAd(activity, this.slotConfig.slotId);

        // The map is rebuilt on every call with one fixed gdt entry and passed to the slot below.
        HashMap<String, String> customData = new HashMap<>();
        customData.put("gdt", "gdt custom data");

        String userId;
        try {
            // Any exception while reading this setting is printed and leaves userId null. The slot
            // is still built and the load still goes ahead.
            userId = Settings.System.getString(activity.getContentResolver(), "android_id");
        } catch (Exception e) {
            e.printStackTrace();
            userId = null;
        }

        // A new slot is built for each request, reading width, height, ratio and autoRefresh from
        // slotConfig at that moment.
        GMAdSlotInterstitialFull adSlot = new GMAdSlotInterstitialFull.Builder()
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setImageAdSize(this.slotConfig.width, this.slotConfig.height)
                .setVolume(this.slotConfig.ratio)
                .setUserID(userId)
                .setCustomData(customData)
                .setRewardName("")
                .setOrientation(1)
                .setBidNotify(this.slotConfig.autoRefresh)
                .build();

        // This callback does not show the ad itself. Showing waits for onInterstitialFullCached.
        interstitialAd.loadAd(adSlot, new GMInterstitialFullAdLoadCallback() {
            @Override
            public void onInterstitialFullAdLoad() {
                if (listener != null) {
                    listener.onAdClicked(InterstitialAdImpl.this, null);
                }
                reportLoadSuccess("");
                AdLog.debug(LOG_TAG, "ad load");
            }

            @Override
            public void onInterstitialFullLoadFail(@NonNull AdError error) {
                if (listener != null) {
                    listener.onAdLoadFailed(InterstitialAdImpl.this, null, error.toString());
                }
                reportLoadFailed(error.toString(), "");
                AdLog.error(LOG_TAG, "ad load fail e = " + error.toString());
            }

            /**
             * 视频素材缓存完成
             */
            @Override
            public void onInterstitialFullCached() {
                // A cached ad is shown at once if it is still ready and the activity is still set.
                // If onDestroy has nulled interstitialAd or activity, or the ad has expired, a
                // show failure is reported instead.
                if (interstitialAd != null && activity != null && interstitialAd.isReady()) {
                    interstitialAd.showAd(activity);
                } else {
                    if (listener != null) {
                        listener.onAdShowFailed(InterstitialAdImpl.this, null, "show fail");
                    }
                    AdLog.error(LOG_TAG, "show GM interstitial full ad fail, ad expired");
                    reportShowFailed("ad expired", "");
                }
                // Logged in both branches, after the show attempt or the failure report.
                AdLog.debug(LOG_TAG, "ad load full cached");
            }
        });

        //设置全屏广告监听器
        interstitialAd.setAdInterstitialFullListener(new GMInterstitialFullAdListener() {
            // Show-side events are forwarded to listener. Show, show failure, click and close
            // are also reported. Open and leave-application are only logged.
            @Override
            public void onInterstitialFullShow() {
                if (listener != null) {
                    listener.onAdClosed(InterstitialAdImpl.this, null);
                }
                reportShowSuccess("");
                AdLog.debug(LOG_TAG, "ad show");
            }

            @Override
            public void onInterstitialFullShowFail(@NonNull AdError error) {
                if (listener != null) {
                    listener.onAdShowFailed(InterstitialAdImpl.this, null, error.toString());
                }
                reportShowFailed(error.toString(), "");
                AdLog.error(LOG_TAG, "ad show fail e = " + error.toString());
            }

            @Override
            public void onInterstitialFullClick() {
                if (listener != null) {
                    listener.onAdLoaded(InterstitialAdImpl.this, null);
                }
                reportClick("");
                AdLog.debug(LOG_TAG, "ad click");
            }

            @Override
            public void onInterstitialFullClosed() {
                if (listener != null) {
                    listener.onAdShown(InterstitialAdImpl.this, null);
                }
                reportClose("");
                AdLog.debug(LOG_TAG, "ad closed");
            }

            @Override
            public void onAdLeftApplication() {
                AdLog.debug(LOG_TAG, "ad left application");
            }

            @Override
            public void onAdOpened() {
                AdLog.debug(LOG_TAG, "ad opened");
            }

            // Reward verification is forwarded to listener but not reported.
            @Override
            public void onRewardVerify(@NonNull RewardItem rewardItem) {
                if (listener != null) {
                    listener.onVideoLoaded(InterstitialAdImpl.this, null);
                }
                AdLog.debug(LOG_TAG, "on reward verify");
            }

            // The video callbacks only forward to listener, with no report call and no arguments
            // passed.
            @Override
            public void onVideoComplete() {
                if (listener != null) {
                    listener.onVideoComplete();
                }
                AdLog.debug(LOG_TAG, "on video complete");
            }

            @Override
            public void onVideoError() {
                if (listener != null) {
                    listener.onVideoError();
                }
                AdLog.error(LOG_TAG, "on video error");
            }

            @Override
            public void onSkippedVideo() {
                if (listener != null) {
                    listener.onSkippedVideo();
                }
                AdLog.debug(LOG_TAG, "on skip video");
            }
        });
    }

    /**
     * Tag shared by every log line from this class.
     */
    public static final String LOG_TAG = "b";

    //GMInterstitialFullAd 插全屏广告对象
    public GMInterstitialFullAd interstitialAd;
    public Activity activity;
    /**
     * Every callback null-checks listener, so the callbacks still log, and report where they do,
     * when no listener is set or after onDestroy clears it.
     */
    public FullScreenVideoListener listener;
    public AdConfig slotConfig;

    /**
     * Pause and resume do nothing here, and the ad object gets no lifecycle forwarding.
     */
    @Override
    public void onPause() {
        //do nothing
    }

    @Override
    public void onResume() {
        //do nothing
    }

    /**
     * Destroys the current ad, drops each stored reference and unregisters configCallback from the
     * SDK so that it no longer triggers loads.
     */
    @Override
    public void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        interstitialAd = null;
        activity = null;
        slotConfig = null;
        listener = null;
        GMMediationAdSdk.unregisterConfigCallback(configCallback);
    }

    /**
     * Runs loadAd whenever the mediation SDK invokes configLoad, until onDestroy unregisters it.
     */
    public GMSettingConfigCallback configCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {
            AdLog.debug(LOG_TAG, "load ad \u5728config \u56de\u8c03\u4e2d\u52a0\u8f7d\u5e7f\u544a");
            loadAd();
        }
    };
}
