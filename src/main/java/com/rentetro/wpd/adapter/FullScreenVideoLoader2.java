/*
 * Adapts a Ks SDK full-screen video ad to the AdAdapter and AdInstance contracts. loadAd checks
 * the posId from the JSON param, picks an orientation code from the activity and asks the SDK for
 * one ad, and SDK callbacks go to the caller's AdListener. When a non-empty result arrives, its
 * first ad is wrapped in FullScreenVideoAdWrapper and passed to onAdLoaded. Interaction callbacks
 * are attached only in sendWinNotification, so the win notification must come before showVideoAd
 * for show, click, completion and skip events to reach the listener. destroy clears the ad and
 * listener, after which the guarded wrapper methods return early, false or 0.
 */
package com.rentetro.wpd.adapter;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;

import java.util.List;

import org.json.JSONObject;

/**
 * 快手全屏视频广告
 **/
public class FullScreenVideoLoader2 extends BaseAdLoader {

    public static final String TAG = "KsFullScreenVideoLoader";


    @Override
    public AdAdapter getAdAdapter() {
        MixAdLog.logLongWithTag(TAG, "getAdadpter() start");
        // Each getAdAdapter call builds a new anonymous adapter, and load state lives only in its
        // callback closures, so adapters share nothing.
        return new AdAdapter() {
            @Override
            public void loadAd(final Activity activity, JSONObject param, final AdListener listener) {
                MixAdLog.logLongWithTag(TAG, "loadAd() in, activity=" + activity + ",param=" + param + ",listener=" + listener);
                // A null param is reported through notifyLoadFail with code 2001 and stops the
                // load before any SDK call.
                if (null == param) {
                    MixAdLog.logLongWithTag(TAG, "loadAd() fail. param is null");
                    notifyLoadFail(listener, 2001, "Param Err");
                    return;
                }
                // org.json optString yields an empty string for a missing key, so this one isEmpty
                // check covers both a missing and a blank posId.
                final String adPositionId = param.optString("posId");
                if (TextUtils.isEmpty(adPositionId)) {
                    MixAdLog.logLongWithTag(TAG, "loadAd() fail. posId is null");
                    notifyLoadFail(listener, 2002, "Unknow posId");
                    return;
                }
                // Zero doubles as the parse-failure marker: "abc" throws, the exception is caught
                // and the value stays 0, and "0" parses to 0, so both are rejected below with code
                // 2002.
                long longPosId = 0;
                try {
                    longPosId = Long.parseLong(adPositionId);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                if (0 == longPosId) {
                    MixAdLog.logLongWithTag(TAG, "loadAd() fail. posId is unknown long value");
                    notifyLoadFail(listener, 2002, "Unknow posId");
                    return;
                }
                // activity must be non-null here. PORTRAIT maps to 1 and any other requested
                // orientation, such as landscape, sensor or unspecified, maps to 2.
                final int screenOrientation = activity.getRequestedOrientation();
                final int adOriention = screenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ? 1 : 2;
                MixAdLog.logLongWithTag(TAG, "loadAd() start. posId=" + adPositionId);

                KsLoadManager loadManager = KsAdSDK.getLoadManager();
                KsScene.Builder builder = new KsScene.Builder(longPosId);
                // Only one ad is requested, and onFullScreenVideoResult uses only index 0 of the
                // list.
                builder.adNum(1);
                builder.screenOrientation(adOriention);
                loadManager.loadFullScreenVideoAd(builder.build(), new KsLoadManager.FullScreenVideoAdListener() {
                    @Override
                    public void onError(int errCode, String errDesc) {
                        MixAdLog.logLongWithTag(TAG, "onError(). code=" + errCode + ",emsg=" + errDesc);
                        // SDK error codes and messages pass unchanged to onNoAd.
                        listener.onNoAd(errCode, errDesc);
                    }

                    @Override
                    public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> adList) {
                        // An empty load list is logged and dropped without notifying the listener;
                        // only the result callback below turns an empty list into onNoAd.
                        if (null == adList || adList.size() == 0) {
                            MixAdLog.logLongWithTag(TAG, "onFullScreenVideoAdLoad(), list empty");
                            return;
                        }
                        MixAdLog.logLongWithTag(TAG, "onFullScreenVideoAdLoad() success,size=" + adList.size());
                        //有缓存结果了
                        listener.onVideoCached();
                    }

                    @Override
                    public void onFullScreenVideoResult(List<KsFullScreenVideoAd> adList) {
                        // An empty or null result list becomes onNoAd with code 1001.
                        if (null == adList || adList.size() == 0) {
                            MixAdLog.logLongWithTag(TAG, "onFullScreenVideoResult(), list empty");
                            listener.onNoAd(1001, "no ads");
                            return;
                        }
                        MixAdLog.logLongWithTag(TAG, "onFullScreenVideoResult() success,size=" + adList.size());
                        KsFullScreenVideoAd ksAd = adList.get(0);
                        // The wrapper keeps the same listener that received the load callbacks, so
                        // later playback events reach the same caller.
                        FullScreenVideoAdWrapper bidder = new FullScreenVideoAdWrapper(ksAd, listener);
                        listener.onAdLoaded(bidder);
                    }
                });
            }
        };
    }

    /**
     * Holds the loaded SDK ad and its listener until destroy nulls both. Every SDK call in the
     * wrapper is guarded by a null check on ad.
     */
    public class FullScreenVideoAdWrapper implements AdInstance {

        public KsFullScreenVideoAd ad = null;
        public AdListener listener = null;


        public FullScreenVideoAdWrapper(KsFullScreenVideoAd ad, AdListener listener) {
            this.ad = ad;
            this.listener = listener;
        }


        @Override
        public void sendWinNotification(final int winnerPrice) {
            // Both fields must be set, since the interaction listener attached below forwards to
            // listener.
            if(null == ad || null == listener){
                MixAdLog.logLongWithTag(TAG, "sendWinNotification(), had destroyed");
                return;
            }
            MixAdLog.logLongWithTag(TAG, "sendWinNotification(),price=" + winnerPrice);
            // Playback events that occur before this registration are not forwarded. Each callback
            // rechecks listener, because destroy may null it after registration, and events after
            // destroy are then dropped.
            ad.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    MixAdLog.logLongWithTag(TAG, "onAdClicked()");
                    if (null != listener) {
                        listener.onAdClicked(null, 0);
                    }
                }

                @Override
                public void onPageDismiss() {
                    MixAdLog.logLongWithTag(TAG, "onPageDismiss()");
                    if (null != listener) {
                        listener.onAdClose(null);
                    }
                }

                @Override
                public void onVideoPlayError(int err1, int err2) {
                    // The second SDK error int is passed as the message string, for example (3, 7)
                    // becomes onVideoError(3, "7").
                    MixAdLog.logLongWithTag(TAG, "onVideoPlayError(), code=" + err1 + ",msg=" + err2);
                    if (null != listener) {
                        listener.onVideoError(err1, String.valueOf(err2));
                    }
                }

                @Override
                public void onVideoPlayStart() {
                    MixAdLog.logLongWithTag(TAG, "onVideoPlayStart()");
                    if (null != listener) {
                        // The start of playback counts as the ad show. No view or extra value
                        // exists, so null and 0 are passed.
                        listener.onAdShow(null, 0);
                    }
                }

                @Override
                public void onVideoPlayEnd() {
                    MixAdLog.logLongWithTag(TAG, "onVideoPlayEnd()");
                    if (null != listener) {
                        listener.onVideoComplete();
                    }
                }

                @Override
                public void onSkippedVideo() {
                    MixAdLog.logLongWithTag(TAG, "onSkippedVideo()");
                    if (null != listener) {
                        listener.onAdSkip();
                    }
                }
            });
        }

        @Override
        public void sendLossNotification(int winnerPrice, int lossReason, String winnerADN) {
            // A loss is only logged, and the ad stays held until destroy.
            if(null == ad){
                MixAdLog.logLongWithTag(TAG, "sendLossNotification(), had destroyed");
                return;
            }
            MixAdLog.logLongWithTag(TAG, "sendLossNotification(),price=" + winnerPrice + ",reason=" + lossReason + ",adnId=" + winnerADN);
        }

        @Override
        public void showAd(ViewGroup container) {
            // Full-screen video is not drawn into a container, so this method only logs;
            // showVideoAd does the displaying.
            MixAdLog.logLongWithTag(TAG, "showAd(), container=" + container);
        }

        @Override
        public void showVideoAd(Activity activity) {
            if(null == ad){
                MixAdLog.logLongWithTag(TAG, "showVideoAd(), had destroyed");
                return;
            }
            int screenOrientation = activity.getRequestedOrientation();
            //SCREEN_ORIENTATION_LANDSCAPE 0, SCREEN_ORIENTATION_PORTRAIT 1, SCREEN_ORIENTATION_SENSOR 4
            boolean isLandScape = (screenOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            MixAdLog.logLongWithTag(TAG, "showVideoAd(), activity=" + activity + ",landscape=" + isLandScape);
            KsVideoPlayConfig.Builder builder = new KsVideoPlayConfig.Builder();
            // Sound is on and skipThirtySecond is off.
            KsVideoPlayConfig config = builder.videoSoundEnable(true).showLandscape(isLandScape).skipThirtySecond(false).build();
            ad.showFullScreenVideoAd(activity, config);
        }

        @Override
        public boolean isReady() {
            // Readiness only means not destroyed; the SDK is not asked.
            return (null != ad);
        }

        @Override
        public View getAdView() {
            MixAdLog.logLongWithTag(TAG, "getAdView()");
            return null;
        }

        @Override
        public int getECPM() {
            if(null == ad){
                MixAdLog.logLongWithTag(TAG, "getECPM(), had destroyed");
                return 0;
            }
            try {
                // Any exception from the SDK price lookup gives 0, the same value as a destroyed
                // wrapper, so callers see 0 as no usable price.
                int price = ad.getECPM();
                MixAdLog.logLongWithTag(TAG, "getECPM(),price=" + price);
                return price;
            } catch (Exception e) {
                MixAdLog.logLongWithTag(TAG, "getECPM(),catch " + e.getMessage());
                e.printStackTrace();
            }
            return 0;
        }

        @Override
        public void destroy() {
            if(null == ad){
                return;
            }
            MixAdLog.logLongWithTag(TAG, "destroy()");
            // Nulling the listener as well makes the interaction callbacks registered in
            // sendWinNotification drop later events.
            ad = null;
            listener = null;
        }
    }


}
