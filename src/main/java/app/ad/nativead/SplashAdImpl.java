/*
 * Loads one splash ad through GMSplashAd into the caller's FrameLayout and shows it there as soon
 * as the load succeeds. Each stage (request, load, show, click, close) is reported with the
 * AdEventReporter methods this class inherits. The caller constructs it with an activity,
 * container and AdConfig, then calls loadAd or setCallback. From then on the SDK's show listener
 * and load callback work on the shared fields splashAd, container and listener. onDestroy destroys
 * the SDK ad and clears every field; after that no event reaches the listener, and a new loadAd is
 * only reported as a failed request.
 */
package app.ad.nativead;

import android.app.Activity;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import app.zoo.ads.AdConfig;
import app.zoo.ads.AdLog;
import app.zoo.ads.callback.AdCallbackBase;
import app.zoo.ads.callback.SplashAdLifecycle;
import app.zoo.ads.report.AdEventReporter;

import com.bytedance.msdk.adapter.pangle.PangleNetworkRequestInfo;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;

/**
 * 开屏广告
 */
public class SplashAdImpl extends AdEventReporter implements SplashAdLifecycle {
    /**
     * Tag of every AdLog line this class writes.
     */
    public static final String TAG = "k";
    public FrameLayout container;//广告容器
    /**
     * The ad of the latest loadAd; it is set on each call and cleared by onDestroy.
     */
    public GMSplashAd splashAd;
    public Activity activity;
    /**
     * Gives each load its slot id, its image size and the values passed to setMuted and setVolume.
     */
    public AdConfig config;
    /**
     * Null until loadAd and again after onDestroy; every callback checks it before calling.
     */
    public AdCallbackBase listener;

    /**
     * 构造函数
     */
    public SplashAdImpl(Activity activity, FrameLayout container, AdConfig config) throws Exception {
        // config is dereferenced before the null check, so a null config throws
        // NullPointerException. activity and container are both required.
        super("splash_ad", config.slotId);
        // Nothing is assigned before this check, and the failure is logged under TAG as well as
        // thrown.
        if (activity == null || container == null) {//判空
            AdLog.error(TAG, "params is null");
            throw new Exception("params is null");
        }
        this.activity = activity;
        this.config = config;
        this.container = container;
    }

    /**
     * The SDK ad is destroyed before its reference is dropped. After this, loadAd stops at its
     * activity check.
     */
    @Override
    public void onDestroy() {
        if (splashAd != null) {
            splashAd.destroy();
        }
        container = null;
        splashAd = null;
        activity = null;
        config = null;
        listener = null;
    }

    /**
     * Neither pause nor resume needs any work here; the two methods exist only to fulfil
     * SplashAdLifecycle.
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
     * Sets the callback and starts the load with it.
     */
    public void setCallback(AdCallbackBase callback) {
        // Each call starts a new load, exactly as loadAd does.
        loadAd(callback);
    }

    /**
     * 加载广告
     */
    public void loadAd(AdCallbackBase adListener) {
        // activity is null after onDestroy, so a later load is only reported as failed with
        // "activity_destroy".
        if (this.activity == null) {
            AdLog.debug(TAG, "loadAd activity is null");
            reportStartRequestFailed("activity_destroy", "");
            return;
        }
        // Reported before anything else is set up, so every attempt that passes the activity check
        // counts as a request.
        reportStartRequest("");
        // Replaces any listener from an earlier load. The callbacks read this field when each
        // event fires.
        this.listener = adListener;
        // A new ad for the config's slot on every call. The field then refers only to this one,
        // which is the one onDestroy destroys.
        splashAd = new GMSplashAd(activity, config.slotId);
        //add listener
        splashAd.setAdSplashListener(new GMSplashAdListener() {
            // Each event below hands this object and a null second argument to the listener when
            // one is set, then reports the event and logs it.
            @Override
            public void onAdShow() {
                if (listener != null)
                    listener.onAdClosed(SplashAdImpl.this, null);
                reportShowSuccess("");

                AdLog.debug(TAG, "ad show");
                // Logs the name of the ad network that served this show, read from the ad's show
                // eCPM info.
                AdLog.debug(TAG, "ad source = " + splashAd.getShowEcpm().getAdNetworkPlatformName());
            }

            @Override
            public void onAdShowFail(@NonNull AdError adError) {
                if (listener != null)
                    listener.onAdShowFailed(SplashAdImpl.this, null, adError.toString());
                // The SDK error text is both the listener's message and the reported reason.
                reportShowFailed(adError.toString(), "");
                AdLog.error(TAG, "ad show fail e = " + adError.toString());
            }

            @Override
            public void onAdDismiss() {
                if (listener != null)
                    listener.onAdShown(SplashAdImpl.this, null);
                reportClose("");
                AdLog.debug(TAG, "ad dismiss");
            }

            @Override
            public void onAdClicked() {
                if (listener != null)
                    listener.onAdLoaded(SplashAdImpl.this, null);
                reportClick("");
                AdLog.debug(TAG, "ad clicked");
            }

            @Override
            public void onAdSkip() {
                if (listener != null)
                    listener.onAdShown(SplashAdImpl.this, null);
                // A skip is reported like a dismiss, with the reason "ad skip".
                reportClose("ad skip");
                AdLog.debug(TAG, "ad skip");
            }
        });

        // The image size is the config's width and height. config.enabled and config.ratio go to
        // setMuted and setVolume as they stand.
        GMAdSlotSplash adSlot = new GMAdSlotSplash.Builder()
                .setImageAdSize(config.width, config.height)
                .setSplashPreLoad(true)//开启预加载
                .setMuted(config.enabled)//设置是否静音
                .setVolume(config.ratio)
                .setTimeOut(3000)//超时时间
                .setSplashShakeButton(true)// 设置开屏是否能摇一摇
                .build();

        // Network request info for Pangle, handed to loadAd along with the slot.
        PangleNetworkRequestInfo pangleNetworkRequestInfo = new PangleNetworkRequestInfo("YOUR_PANGLE_APP_ID", "YOUR_PANGLE_SLOT_ID");
        // A successful load shows the ad at once, so no separate show call is needed after loadAd.
        splashAd.loadAd(adSlot, pangleNetworkRequestInfo, new GMSplashAdLoadCallback() {
            @Override
            public void onSplashAdLoadSuccess() {
                //加载成功
                AdLog.debug(TAG, "load ad success");
                // Counted as a load success in the report even when the ad then turns out not
                // ready.
                reportLoadSuccess("");
                if (listener != null)
                    listener.onAdClicked(SplashAdImpl.this, null);

                // A not-ready ad after a load success reaches the listener as a show failure "no
                // ready", but reportShowFailed is not called.
                if (splashAd == null || !splashAd.isReady()) {
                    AdLog.error(TAG, "onSplashAdLoadSuccess no ready");
                    if (listener != null) {
                        listener.onAdShowFailed(SplashAdImpl.this, null, "no ready");
                    }
                    return;
                }
                // container is null after onDestroy. The loaded ad is then neither shown nor
                // passed to the listener.
                if (container == null) {//容器判空
                    return;
                }
                // Cleared first so the container holds only the splash ad view.
                container.removeAllViews();
                AdLog.debug(TAG, "onSplashAdLoadSuccess showAd");
                // The show events handled above follow from this call.
                splashAd.showAd(container);
            }

            @Override
            public void onSplashAdLoadFail(AdError adError) {
                //加载失败
                reportLoadFailed(adError.toString(), "");
                // Reported before the listener hears of it, with the SDK error text as the reason
                // both times.
                if (listener != null)
                    listener.onAdLoadFailed(SplashAdImpl.this, null, adError.toString());
                AdLog.error(TAG, "ad load fail e = " + adError.toString());
            }

            @Override
            public void onAdLoadTimeout() {
                //加载超时，不做处理
            }
        });
    }
}
