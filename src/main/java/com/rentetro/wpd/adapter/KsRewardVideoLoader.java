/*
 * Loads one reward video ad through the KsAdSDK load manager and exposes it as an AdInstance.
 * loadAd requires a posId that parses to a nonzero long, derives the orientation from the activity
 * and requests a single ad. The first ad in the result list is wrapped in a KsRewardVideoAdWrapper
 * and passed to onAdLoaded; an empty result or a null first ad becomes onNoAd. Unlike the loader,
 * the wrapper keeps its own ad and listener, with no field shared with the loader.
 * sendWinNotification registers the listeners that map play, click, dismiss, skip and reward
 * events onto AdListener. showVideoAd then plays the ad, and after destroy every wrapper method is
 * a no-op or returns a default.
 */
package com.rentetro.wpd.adapter;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInnerAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;

import java.util.List;

import org.json.JSONObject;

import common.base.util.text.StringUtils;

/**
 *  快手 RewardVideo Ad 包装载入类
 */
public class KsRewardVideoLoader extends BaseAdLoader {
    public static final String TAG = "KsRewardVideoLoader";

    public KsRewardVideoLoader() {
    }

    /**
     * Forwards to notifyLoadFail unchanged for a null JSON param (code 2001).
     */
    public static boolean failParamErr(KsRewardVideoLoader loader, AdListener listener, int code, String msg) {
        return loader.notifyLoadFail(listener, code, msg);
    }

    /**
     * Forwards to notifyLoadFail for a missing or empty posId (code 2002).
     */
    public static boolean failPosIdMissing(KsRewardVideoLoader loader, AdListener listener, int code, String msg) {
        return loader.notifyLoadFail(listener, code, msg);
    }

    /**
     * Forwards to notifyLoadFail when posId does not parse to a nonzero long; it shares code 2002
     * and message with failPosIdMissing, so callers cannot tell the two apart by code.
     */
    public static boolean failPosIdInvalid(KsRewardVideoLoader loader, AdListener listener, int code, String msg) {
        return loader.notifyLoadFail(listener, code, msg);
    }

    @Override
    public AdAdapter getAdAdapter() {
        MixAdLog.logLongWithTag(TAG, "getAdadpter() start");
        // Each call returns a fresh adapter; no state is kept between loads.
        return new AdAdapter() {
            @Override
            public void loadAd(final Activity activity, JSONObject jsonObject, final AdListener listener) {
                MixAdLog.logLongWithTag(TAG, StringUtils.buildLoadMessage("loadAd() in, activity=", activity, ",param=", jsonObject, ",listener=").append(listener).toString());

                if (jsonObject == null) {
                    MixAdLog.logLongWithTag(TAG, "loadAd() fail. param is null");
                    failParamErr(KsRewardVideoLoader.this, listener, 2001, "Param Err");
                    return;
                }
                // optString gives an empty string for a missing key, so missing and empty posId
                // both fail here.
                String adPos = jsonObject.optString("posId");
                if (TextUtils.isEmpty(adPos)) {
                    MixAdLog.logLongWithTag(TAG, "loadAd() fail. posId is null");
                    failPosIdMissing(KsRewardVideoLoader.this, listener, 2002, "Unknow posId");
                    return;
                }
                // Any parse failure (non-numeric text, overflow) leaves posValue at 0, so "abc"
                // and "0" both end in the invalid-posId failure, while "123" proceeds with 123.
                long posValue = 0;
                try {
                    posValue = Long.parseLong(adPos);
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                if (0 == posValue) {
                    MixAdLog.logLongWithTag(TAG, "loadAd() fail. posId is unknown long value");
                    failPosIdInvalid(KsRewardVideoLoader.this, listener, 2002, "Unknow posId");
                    return;
                }

                // Only an exact SCREEN_ORIENTATION_PORTRAIT request gives 1; every other value,
                // including unspecified or sensor portrait, gives 2.
                int orientation = activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ? 1 : 2;

                MixAdLog.logLongWithTag(TAG, "loadAd() start. posId=" + adPos);

                KsLoadManager loadManager = KsAdSDK.getLoadManager();
                // The scene is keyed by the parsed numeric id and asks for one ad in the chosen
                // orientation.
                KsScene.Builder builder = new KsScene.Builder(posValue);
                builder.adNum(1);
                builder.screenOrientation(orientation);
                KsScene scene = builder.build();

                loadManager.loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
                    @Override
                    public void onError(int i, String s) {
                        StringUtils.logCodeWithTag("onError(). code=", i, ",emsg=", s, TAG);
                        // Every load error is reported as onNoAd with the SDK's own code and
                        // message.
                        listener.onNoAd(i, s);
                    }

                    @Override
                    public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
                        if (list == null || list.size() == 0) {
                            MixAdLog.logLongWithTag(TAG, "onRewardVideoAdLoad(), list empty");
                            return;
                        }
                        MixAdLog.logLongWithTag(TAG, StringUtils.startMessage("onRewardVideoAdLoad() success,size=").append(list.size()).toString());
                        listener.onVideoCached();
                    }

                    @Override
                    public void onRewardVideoResult(List<KsRewardVideoAd> list) {
                        if (list == null || list.size() == 0) {
                            MixAdLog.logLongWithTag(TAG, "conRewardVideoResult(), list empty");
                            listener.onNoAd(1001, "no ads");
                            return;
                        }
                        MixAdLog.logLongWithTag(TAG, StringUtils.startMessage("onRewardVideoResult() success,size=").append(list.size()).toString());
                        KsRewardVideoAd ad = list.get(0);

                        if (ad == null) {
                            MixAdLog.logLongWithTag(TAG, "conRewardVideoResult(), ad is null");
                            listener.onNoAd(1001, "no ads");
                            return;
                        }

                        // The wrapper is created for every successful result, so a second result
                        // would hand a second wrapper to the same listener.
                        KsRewardVideoAdWrapper wrapper = new KsRewardVideoAdWrapper(ad, listener);
                        listener.onAdLoaded(wrapper);
                    }
                });
            }
        };
    }

    /**
     * Holds the loaded ad and the listener until destroy; every method checks ad for null first.
     */
    public class KsRewardVideoAdWrapper implements AdInstance {
        public KsRewardVideoAd ad = null;
        public AdListener listener = null;

        public KsRewardVideoAdWrapper(KsRewardVideoAd ad, AdListener listener) {
            this.ad = ad;
            this.listener = listener;
        }

        /**
         * No expiration check is made: the wrapper stays valid from load until destroy.
         */
        @Override
        public boolean isValid() {
            return (ad != null);
        }

        /**
         * Calling it again is a no-op; clearing listener stops the callbacks registered by
         * sendWinNotification from forwarding.
         */
        @Override
        public void destroy() {
            if (ad == null) {
                return;
            }
            MixAdLog.logLongWithTag(TAG, "destroy()");
            ad = null;
            listener = null;
        }

        @Override
        public View getAdView() {
            MixAdLog.logLongWithTag(TAG, "getAdView()");
            return null;
        }

        /**
         * Returns the SDK's eCPM unchanged, including negative values; 0 is returned after destroy
         * or if the SDK call throws.
         */
        @Override
        public int getECPM() {
            if (ad == null) {
                MixAdLog.logLongWithTag(TAG, "getECPM(), had destroyed");
                return 0;
            }

            try {
                int price = ad.getECPM();
                MixAdLog.logLongWithTag(TAG, "getECPM(),price=" + price);
                return price;
            } catch (Exception e) {
                MixAdLog.logLongWithTag(TAG, StringUtils.startMessage("getECPM(),catch ").append(e.getMessage()).toString());
                e.printStackTrace();
                return 0;
            }
        }

        /**
         * price is only logged; this method installs both interaction listeners, so AdListener
         * events flow only if it ran before showVideoAd.
         */
        @Override
        public void sendWinNotification(int price) {
            if (ad == null || listener == null) {
                MixAdLog.logLongWithTag(TAG, "sendWinNotification(), had destroyed");
                return;
            }

            StringUtils.logIntWithTag("sendWinNotification(),price=", price, TAG);
            // Inner-ad events are only logged and never reach the AdListener.
            ad.setInnerAdInteractionListener(new KsInnerAd.KsInnerAdInteractionListener() {
                @Override
                public void onAdShow(KsInnerAd ksInnerAd) {
                    MixAdLog.logLongWithTag(TAG, "KsInnerAd.onAdShow()");
                }
                @Override
                public void onAdClicked(KsInnerAd ksInnerAd) {
                    MixAdLog.logLongWithTag(TAG, "KsInnerAd.onAdClicked()");
                }
            });
            ad.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    MixAdLog.logLongWithTag(TAG, "onAdClicked()");
                    if (listener != null) {
                        // The SDK gives no view or interaction type here, so null and 0 are
                        // passed.
                        listener.onAdClicked(null, 0);
                    }
                }
                @Override
                public void onPageDismiss() {
                    MixAdLog.logLongWithTag(TAG, "onPageDismiss()");
                    if (listener != null) {
                        listener.onAdClose(null);
                    }
                }
                @Override
                public void onVideoPlayError(int i, int i1) {
                    MixAdLog.logLongWithTag(TAG, "onVideoPlayError(), code=" + i + ",msg=" + i1);
                    if (listener != null) {
                        listener.onVideoError(i, String.valueOf(i1));
                    }
                }
                @Override
                public void onVideoPlayStart() {
                    MixAdLog.logLongWithTag(TAG, "onVideoPlayStart()");
                    if (listener != null) {
                        listener.onAdShow(null, 0);
                    }
                }
                @Override
                public void onVideoSkipToEnd(long l) {
                    MixAdLog.logLongWithTag(TAG, "onVideoSkipToEnd()");
                    if (listener != null) {
                        listener.onAdSkip();
                    }
                }
                @Override
                public void onVideoPlayEnd() {
                    MixAdLog.logLongWithTag(TAG, "onVideoPlayEnd()");
                    if (listener != null) {
                        listener.onVideoComplete();
                    }
                }

                // Declared without @Override; it reports a verified reward with amount 0 and a
                // null name.
                public void onRewardVerify() {
                    MixAdLog.logLongWithTag(TAG, "onRewardVerify()");
                    if (listener != null) {
                        listener.onRewardVerify(true, 0, null);
                    }
                }

                // Step verification is only logged and not forwarded.
                public void onRewardStepVerify(int taskType, int currentTaskStatus) {
                    MixAdLog.logLongWithTag(TAG, "onRewardStepVerify(),type="+taskType+",currentTaskStatus="+currentTaskStatus);
                }
            });
        }

        /**
         * Only logs, choosing the message by whether the ad has been destroyed.
         */
        @Override
        public void sendLossNotification(int price, int reason, String winAdnId) {
            if (ad == null) {
                MixAdLog.logLongWithTag(TAG, "sendLossNotification(), had destroyed");
            } else {
                MixAdLog.logLongWithTag(TAG, StringUtils.buildLossMessage("sendLossNotification(),price=", price, ",reason=", reason, ",adnId=").append(winAdnId).toString());
            }
        }

        /**
         * Only logs; the container is unused because reward video plays through showVideoAd.
         */
        @Override
        public void showAd(ViewGroup viewGroup) {
            MixAdLog.logLongWithTag(TAG, "showAd(), container="+viewGroup);
        }

        @Override
        public void showVideoAd(Activity activity) {
            if (ad == null) {
                MixAdLog.logLongWithTag(TAG, "showVideoAd(), had destroyed");
                return;
            }

            // Landscape is true for any requested orientation other than exact portrait, matching
            // the rule used at load time.
            boolean landscape = (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            MixAdLog.logLongWithTag(TAG, "showVideoAd(), activity="+activity+",landscape="+landscape);

            // Playback starts with sound off and with the thirty-second skip option disabled.
            KsVideoPlayConfig.Builder builder = new KsVideoPlayConfig.Builder();
            ad.showRewardVideoAd(activity, builder.videoSoundEnable(false).showLandscape(landscape).skipThirtySecond(false).build());
        }
    }
}
