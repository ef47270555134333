/*
 * Loads native ads for one slot, wraps each returned ad in a NativeAdView, and drives those views
 * through the host's pause, resume and destroy. loadAd builds the request from AdConfig. Its
 * callback fills adViews, notifies listener and reports success or failure through the inherited
 * reporter methods. configCallback reruns loadAd. onDestroy tears down every view, nulls the
 * activity, params, listener and list, and unregisters that callback, after which loadAd only
 * reports a failed request.
 */
package app.ad.nativead;

import android.app.Activity;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.UIUtils;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeCustomVideoReporter;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotGDTOption;

import java.util.ArrayList;
import java.util.List;

import app.zoo.ads.AdConfig;
import app.zoo.ads.AdLog;
import app.zoo.ads.callback.InterstitialListener;
import app.zoo.ads.callback.NativeAdLifecycle;
import app.zoo.ads.report.AdEventReporter;

public class NativeAdController extends AdEventReporter implements NativeAdLifecycle {

    public static final String TAG = "c";
    public Activity activity;
    public AdConfig params;
    public GMUnifiedNativeAd nativeAd;
    public InterstitialListener listener;
    /**
     * Starts empty, grows with each load callback and becomes null on destroy, which is why every
     * later use checks it for null.
     */
    public List<NativeAdView> adViews = new ArrayList<>();

    /**
     * The reporter is built from params.slotId before any check, so a null params fails there with
     * a NullPointerException, while a null activity throws a plain Exception.
     */
    public NativeAdController(Activity activity, AdConfig params) throws Exception {
        super("native_ad", params.slotId);
        if (activity == null) {
            AdLog.error(TAG, "params is null");
            throw new Exception("params is null");
        } else {
            this.activity = activity;
            this.params = params;
        }
    }

    public final void loadAd() {
        // Activity becomes null in onDestroy, for example when configCallback fires late; the
        // request is then reported as failed instead of being built.
        if (activity == null) {
            AdLog.debug(TAG, "loadAd activity is null");
            reportStartRequestFailed("activity_destroy", "");
            return;
        }
        reportStartRequest("");
        nativeAd = new GMUnifiedNativeAd(activity, params.slotId);

        // The ad logo is 40 by 13 dp at the top-right corner, converted to pixels with the
        // application context.
        FrameLayout.LayoutParams logoLayoutParams = new FrameLayout.LayoutParams(UIUtils.dip2px(activity.getApplicationContext(), 40), UIUtils.dip2px(activity.getApplicationContext(), 13), Gravity.RIGHT | Gravity.TOP);
        GMAdSlotGDTOption.Builder gdtOptionBuilder = GMAdOptionUtil.getGMAdSlotGDTOption().setNativeAdLogoParams(logoLayoutParams);
        // Image size, ad count and bid-notify flag come from AdConfig: mode is the number of ads
        // requested, so one load can yield several views.
        GMAdSlotNative adSlot = new GMAdSlotNative.Builder()
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setGMAdSlotGDTOption(gdtOptionBuilder.build())//广点通平台代码位层面的配置
                .setAdStyleType(2)//设置广告模板类型
                .setImageAdSize(params.width, params.height)
                .setShakeViewSize(80, 80)//摇一摇view的宽高
                .setAdCount(params.mode)
                .setBidNotify(params.autoRefresh)
                .build();
        // These callbacks can arrive after onDestroy, when adViews and listener may already be
        // null.
        nativeAd.loadAd(adSlot, new GMNativeAdLoadCallback() {
            @Override
            public void onAdLoadedFail(@NonNull AdError adError) {
                // On failure, nothing is added to adViews; the listener receives this controller
                // and the error text.
                if (listener != null) {
                    listener.onAdLoadFailed(NativeAdController.this, null, adError.toString());
                }
                reportLoadFailed(adError.toString(), "");
                AdLog.error(TAG, "load ad fail e = " + adError.toString());
            }

            @Override
            public void onAdLoaded(@NonNull List<GMNativeAd> ads) {
                for (GMNativeAd ad : ads) {
                    // A view is still created when the list is already gone, but it is then not
                    // kept, so pause, resume and destroy never reach it.
                    NativeAdView item = new NativeAdView(activity, NativeAdController.this, ad, listener);
                    // the list is gone once the controller was destroyed
                    if (adViews != null) {
                        adViews.add(item);
                    }
                }
                // The listener is called once per load, after all views are built, through
                // onAdClicked with this controller and null.
                if (NativeAdController.this.listener != null) {
                    NativeAdController.this.listener.onAdClicked(NativeAdController.this, null);
                }
                reportLoadSuccess("");
                AdLog.debug(TAG, "load ad");
            }
        });
    }

    @Override
    public void onDestroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        if (adViews != null) {
            for (NativeAdView item : adViews) {
                // For each item, a video that exists reports its position as a break before
                // playback stops. All callbacks and the action handler are then cleared so later
                // SDK events reach nothing, and the item's ad is destroyed.
                item.context = null;
                VideoView videoView = item.videoView;
                if (videoView != null) {
                    GMNativeCustomVideoReporter videoReporter = item.videoReporter;
                    if (videoReporter != null) {
                        videoReporter.reportVideoBreak(videoView.getCurrentPosition());
                    }
                    item.videoView.stopPlayback();
                }
                item.listener = null;
                item.videoListener = null;
                item.downloadListener = null;
                item.shakeListener = null;
                GMNativeAd itemAd = item.nativeAd;
                if (itemAd != null) {
                    itemAd.destroy();
                }
                item.nativeAd = null;
                item.actionHandler = null;
            }
            adViews.clear();
            adViews = null;
        }
        activity = null;
        params = null;
        listener = null;
        // With this unregistered, configLoad can no longer start a load on the destroyed
        // controller.
        GMMediationAdSdk.unregisterConfigCallback(configCallback);
    }

    @Override
    public void onPause() {
        if (adViews != null) {
            for (NativeAdView item : adViews) {
                VideoView videoView = item.videoView;
                // Video is paused only where VideoView.canPause allows it, and the position is
                // reported after the pause; each item's ad is paused whether or not it has video.
                if (videoView != null && videoView.canPause()) {
                    item.videoView.pause();
                    GMNativeCustomVideoReporter videoReporter = item.videoReporter;
                    if (videoReporter != null) {
                        videoReporter.reportVideoPause(item.videoView.getCurrentPosition());
                    }
                }
                GMNativeAd itemAd = item.nativeAd;
                if (itemAd != null) {
                    itemAd.onPause();
                }
            }
        }
    }

    @Override
    public void onResume() {
        if (adViews != null) {
            for (NativeAdView item : adViews) {
                VideoView videoView = item.videoView;
                // Any video that is not playing is started, not only one paused by onPause, and
                // its position is reported as a continue.
                if (videoView != null && !videoView.isPlaying()) {
                    item.videoView.start();
                    GMNativeCustomVideoReporter videoReporter = item.videoReporter;
                    if (videoReporter != null) {
                        videoReporter.reportVideoContinue(item.videoView.getCurrentPosition());
                    }
                }
                GMNativeAd itemAd = item.nativeAd;
                if (itemAd != null) {
                    itemAd.resume();
                }
            }
        }
    }

    /**
     * configLoad simply reruns loadAd; a call that still arrives after onDestroy is stopped by
     * loadAd's activity check.
     */
    public GMSettingConfigCallback configCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {
            AdLog.debug(TAG, "load ad 在config 回调中加载广告");
            loadAd();
        }
    };
}
