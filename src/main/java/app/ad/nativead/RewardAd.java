/*
 * Wraps one reward-video slot of the mediation SDK. loadAd builds a GMAdSlotRewardVideo from
 * AdConfig and requests an ad. showAd plays the ad once it is ready, or otherwise starts a reload
 * that shows on cache. onDestroy releases everything. Load results go to rewardListener and the
 * AdEventReporter methods. Play events go through RewardAdCallback and PlayAgainCallback, which
 * read this object's public fields. loadAd must run before showAd; configCallback runs
 * loadAd(false) when the SDK delivers its config.
 */
package app.ad.nativead;

import android.app.Activity;
import android.content.res.Configuration;
import android.provider.Settings;

import androidx.annotation.NonNull;

import app.zoo.ads.AdConfig;
import app.zoo.ads.AdLog;
import app.zoo.ads.callback.RewardAdLifecycle;
import app.zoo.ads.callback.RewardVideoListener;
import app.zoo.ads.report.AdEventReporter;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

import java.util.HashMap;

/**
 * 激励广告视频广告
 */
public class RewardAd extends AdEventReporter implements RewardAdLifecycle {
    /**
     * Shared log tag for this class and both listener classes.
     */
    public static final String TAG = "h";
    public GMRewardAd rewardAd;
    public Activity activity;
    public AdConfig config;
    public RewardVideoListener rewardListener;
    public GMRewardedAdListener listener;
    public GMRewardedAdListener playAgainListener;
    public boolean loadCallback;
    /**
     * Counts automatic reloads started by showAd. It returns to 0 after a successful show and in
     * onDestroy.
     */
    public int retryCount = 0;

    /**
     * 构造函数
     */
    public RewardAd(Activity activity, AdConfig config, boolean autoPlay) throws Exception {
        // config is dereferenced here, before activity is checked, so it must be non-null.
        super("reward_ad", config.slotId);
        if (activity == null) {//判空
            AdLog.error(TAG, "params is null");
            throw new Exception("params is null");
        }
        this.activity = activity;
        this.config = config;
        this.loadCallback = autoPlay;
    }

    /**
     * 加载广告
     */
    public final void loadAd(boolean autoShow) {
        // onDestroy sets activity to null, so a reload started afterwards by showAd or
        // configCallback ends here and reports the reason "activity_destroy".
        if (this.activity == null) {
            AdLog.debug(TAG, "loadAd activity is null");
            reportStartRequestFailed("activity_destroy", "");
            return;
        }
        reportStartRequest("");
        // New listener objects are made on every load. Each one holds this RewardAd and reads its
        // fields when an event fires.
        listener = new RewardAdCallback(this);
        playAgainListener = new PlayAgainCallback(this);

        // Each load replaces the field with a fresh GMRewardAd for the same slotId.
        rewardAd = new GMRewardAd(this.activity, config.slotId);
        // Per-network extra data, keyed by network name, passed through setCustomData.
        HashMap<String, String> customData = new HashMap<String, String>();
        customData.put("pangle", "pangle media_extra");
        customData.put("gdt", "gdt custom data");
        customData.put("baidu", "baidu custom data");
        // config.enabled controls muting and config.ratio sets the volume; config.autoRefresh
        // later feeds setBidNotify.
        GMAdSlotRewardVideo.Builder builder = new GMAdSlotRewardVideo.Builder()
                .setMuted(config.enabled) //设置是否静音
                .setVolume(config.ratio)
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setCustomData(customData);
        builder.setRewardName(""); //奖励的名称

        // If the lookup throws, android_id stays null and setUserID receives null.
        String android_id = null;
        try {
            android_id = Settings.System.getString(activity.getContentResolver(), "android_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        builder.setUserID(android_id);//用户id

        builder.setUseSurfaceView(false);//不使用SurfaceView播放视频
        builder.setOrientation(Configuration.ORIENTATION_PORTRAIT);
        builder.setBidNotify(config.autoRefresh);

        GMAdSlotRewardVideo adSlot = builder.build();
        rewardAd.loadAd(adSlot, new GMRewardedAdLoadCallback() {
            // A successful load is forwarded as rewardListener.onAdClicked and reported as a load
            // success.
            @Override
            public void onRewardVideoAdLoad() {
                if (rewardListener != null)
                    rewardListener.onAdClicked(RewardAd.this, null);//加载成功
                reportLoadSuccess("");
                AdLog.debug(TAG, "load ad");
            }

            @Override
            public void onRewardVideoCached() {
                if (rewardListener != null)
                    rewardListener.onRewardVideoCached();//加载成功缓存完成
                // Showing waits for the cached callback rather than the load callback. With
                // autoShow true, showAd runs here once the video is cached.
                if (autoShow)
                    showAd();
                AdLog.debug(TAG, "reward video cached");
            }

            @Override
            public void onRewardVideoLoadFail(@NonNull AdError adError) {
                if (rewardListener != null)
                    rewardListener.onAdLoadFailed(RewardAd.this, null, adError.toString());//加载失败
                reportLoadFailed(adError.toString(), "");
                AdLog.error(TAG, "load ad fail e = " + adError.toString());
            }
        });

        // Both play listeners are attached to the same instance that was just asked to load.
        rewardAd.setRewardAdListener(listener);
        rewardAd.setRewardPlayAgainListener(playAgainListener);
    }

    /**
     * 展示广告
     */
    public void showAd() {
        // rewardAd is null until loadAd has run at least once.
        if (rewardAd == null) {
            AdLog.error(TAG, "请先加载广告");
        } else {
            if (rewardAd != null && rewardAd.isReady()) {
                rewardAd.showRewardAd(activity);
                retryCount = 0;
            } else {
                // With no ready ad, calls with retryCount 0 through 9 each start loadAd(true) and
                // raise the count, so at most 10 reloads happen. From the eleventh call on, only
                // the failure is reported until a successful show resets the count.
                if (retryCount < 10) {
                    loadAd(true);
                    retryCount++;
                }
                // The failure is reported even when a reload was just started.
                reportShowFailed("no ready", "");
                AdLog.error(TAG, "当前广告不满足show的条件");
            }
        }
    }

    @Override
    public void onDestroy() {
        if (rewardAd != null) {
            rewardAd.destroy();
        }
        activity = null;
        config = null;
        rewardListener = null;
        GMMediationAdSdk.unregisterConfigCallback(configCallback);
        listener = null;
        playAgainListener = null;
        retryCount = 0;
    }

    @Override
    public void onPause() {
        //do nothing
    }

    @Override
    public void onResume() {
        //do nothing
    }

    /**
     * Loads without auto-show when the SDK reports its config is loaded.
     */
    public GMSettingConfigCallback configCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {
            AdLog.debug(TAG, "load ad 在config 回调中加载广告");
            loadAd(false);
        }
    };
}
