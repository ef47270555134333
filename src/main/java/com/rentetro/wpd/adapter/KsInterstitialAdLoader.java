/*
 * Loads one Kuaishou interstitial ad through the KS SDK and hands a wrapper to the caller's
 * AdListener. The posId must parse as a non-zero long, because the SDK scene is keyed by a numeric
 * id. The wrapper registers its interaction callbacks only in notifyWin, shows the ad in showVideo
 * with an orientation taken from the activity, and destroy only drops its references.
 */
package com.rentetro.wpd.adapter;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;

import java.util.List;

import org.json.JSONObject;

/**
 * AdLoader for KS Interstitial
 */
public class KsInterstitialAdLoader extends BaseAdLoader {
    public static final String TAG = "KsInterstitialLoader";

    @Override
    public AdAdapter getAdAdapter() {
        MixAdLog.logLongWithTag(TAG, "getAdadpter() start");
        return new AdAdapter() {
            @Override
            public void loadAd(Activity activity, JSONObject param, final AdListener listener) {
                MixAdLog.logLongWithTag(TAG, "loadAd() in, activity=" + activity + ",param=" + param + ",listener=" + listener);
                if (param == null) {
                    MixAdLog.logLongWithTag(TAG, "loadAd() fail. param is null");
                    notifyError(listener, 2001, "Param Err");
                    return;
                }

                String posId = param.optString("posId");
                if (TextUtils.isEmpty(posId)) {
                    MixAdLog.logLongWithTag(TAG, "loadAd() fail. posId is null");
                    notifyError(listener, 2002, "Unknow posId");
                    return;
                }

                // An unparsable id leaves temp at 0, so "abc" and "0" are both rejected below with
                // code 2002.
                long temp = 0;
                try {
                    temp = Long.parseLong(posId);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                if (0 == temp) {
                    MixAdLog.logLongWithTag(TAG, "loadAd() fail. posId is unknown long value");
                    notifyError(listener, 2002, "Unknow posId");
                    return;
                }

                // The width and height are passed to the scene as returned, without raising
                // non-positive values.
                int[] wh = AdSizeUtil.getAdSize(activity, param, false);
                int w = wh[0];
                int h = wh[1];
                MixAdLog.logLongWithTag(TAG, "loadAd() start. posId=" + posId + ",w=" + w + ",h=" + h);
                KsLoadManager loadMgr = KsAdSDK.getLoadManager();
                // The scene asks for one ad of the given size under the numeric position id.
                com.kwad.sdk.api.KsScene scene = new KsScene.Builder(temp)
                        .adNum(1)
                        .width(w)
                        .height(h)
                        .build();
                loadMgr.loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {
                    @Override
                    public void onError(int code1, String emsg) {
                        MixAdLog.logLongWithTag(TAG, "onError(). code=" + code1 + ",emsg=" + emsg);
                        // SDK load errors go to onNoAd with the SDK's code and message unchanged.
                        listener.onNoAd(code1, emsg);
                    }

                    // Only the ad list callback is used; the request count is ignored.
                    @Override
                    public void onRequestResult(int adNumber) {
                    }

                    @Override
                    public void onInterstitialAdLoad(List<KsInterstitialAd> adList) {
                        // A new wrapper is made per load and only the first ad is used; the loader
                        // keeps no reference to it.
                        if (null != adList && 0 < adList.size()) {
                            MixAdLog.logLongWithTag(TAG, "onInterstitialAdLoad() success,size=" + adList.size());
                            KsInterstitialAd adi = adList.get(0);
                            KsInterstitialAdWrapper wrapper = new KsInterstitialAdWrapper(adi, listener);
                            listener.onAdLoaded(wrapper);
                        } else {
                            MixAdLog.logLongWithTag(TAG, "onInterstitialAdLoad(), list empty");
                            listener.onNoAd(1001, "no ads");
                        }
                    }
                });
            }
        };
    }

    public class KsInterstitialAdWrapper implements AdInstance {
        public KsInterstitialAd ad = null;
        public AdListener listener = null;

        public KsInterstitialAdWrapper(final KsInterstitialAd adParam, AdListener listenerParam) {
            ad = adParam;
            listener = listenerParam;
        }

        @Override
        public void notifyWin(int winPrice) {
            if (null == ad || null == listener) {
                MixAdLog.logLongWithTag(TAG, "sendWinNotification(), has destroyed");
                return;
            }

            // For video ads onVideoCached fires at win time, before the interaction listener is
            // set.
            if (ad.isVideo()) {
                listener.onVideoCached();
            }
            MixAdLog.logLongWithTag(TAG, "sendWinNotification(), price=" + winPrice);
            // These callbacks carry no view, so clicks and shows are forwarded with a null view
            // and type 0, and close with a null reason.
            ad.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
                @Override
                public void onAdClicked() {
                    MixAdLog.logLongWithTag(TAG, "onAdClicked()");
                    if (null != listener) {
                        listener.onAdClicked(null, 0);
                    }
                }

                @Override
                public void onAdShow() {
                    MixAdLog.logLongWithTag(TAG, "onAdShow()");
                    if (null != listener) {
                        listener.onAdShow(null, 0);
                    }
                }

                @Override
                public void onAdClosed() {
                    MixAdLog.logLongWithTag(TAG, "onAdClosed()");
                    if (null != listener) {
                        listener.onAdClose(null);
                    }
                }

                @Override
                public void onPageDismiss() {
                    MixAdLog.logLongWithTag(TAG, "onPageDismiss()");
                    if (null != listener) {
                        listener.onPageDismiss();
                    }
                }

                @Override
                public void onVideoPlayError(int errorCode, int extra) {
                    MixAdLog.logLongWithTag(TAG, "onVideoPlayError(), code=" + errorCode + ",msg=" + extra);
                    if (null != listener) {
                        // The SDK's integer extra is passed as the message string.
                        listener.onVideoError(errorCode, String.valueOf(extra));
                    }
                }

                @Override
                public void onVideoPlayStart() {
                    MixAdLog.logLongWithTag(TAG, "onVideoPlayStart()");
                }

                @Override
                public void onVideoPlayEnd() {
                    MixAdLog.logLongWithTag(TAG, "onVideoPlayEnd()");
                    if (null != listener) {
                        listener.onVideoComplete();
                    }
                }

                @Override
                public void onSkippedAd() {
                    MixAdLog.logLongWithTag(TAG, "onSkippedAd()");
                    if (null != listener) {
                        listener.onAdSkip();
                    }
                }
            });
        }

        @Override
        public void notifyLoss(int lossPrice, int winPrice, String winAdn) {
            // A loss is only logged; the ad is neither released nor cleared.
            if (null != ad) {
                MixAdLog.logLongWithTag(TAG, "sendLossNotification(), price=" + lossPrice + ",reason=" + winPrice + ",adnId=" + winAdn);
            } else {
                MixAdLog.logLongWithTag(TAG, "sendLossNotification(), has destroyed");
            }
        }

        @Override
        public void showVideo(final Activity activity) {
            // The activity must be non-null, since its requested orientation is read below.
            if (null == ad) {
                MixAdLog.logLongWithTag(TAG, "showVideoAd() had destroyed");
                return;
            }

            // Only an explicit SCREEN_ORIENTATION_PORTRAIT selects portrait; any other value,
            // including SCREEN_ORIENTATION_UNSPECIFIED, shows landscape.
            boolean isLandscape = true;
            int oriInt = activity.getRequestedOrientation();
            if (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT == oriInt) {
                isLandscape = false;
            }
            MixAdLog.logLongWithTag(TAG, "showVideoAd(), activity=" + activity + ",landscape=" + isLandscape);
            KsVideoPlayConfig.Builder playBuilder = new KsVideoPlayConfig.Builder();
            // Plays with sound off and skipThirtySecond set to false.
            ad.showInterstitialAd(activity, playBuilder.videoSoundEnable(false)
                    .showLandscape(isLandscape)
                    .skipThirtySecond(false)
                    .build());
        }

        @Override
        public void showAd(final ViewGroup container) {
            // Interstitials are shown through showVideo; this only logs.
            MixAdLog.logLongWithTag(TAG, "showAd(),container=" + container);
        }

        @Override
        public View getView() {
            return null;
        }

        @Override
        public boolean isValid() {
            return (null != ad);
        }

        @Override
        public void destroy() {
            // A second call returns here; destroy makes no SDK call and only drops references, so
            // registered callbacks stop forwarding once listener is null.
            if (null == ad) {
                return;
            }
            MixAdLog.logLongWithTag(TAG, "destroy()");
            ad = null;
            listener = null;
        }

        /**
         * The SDK's eCPM is returned as is, without clamping negative values; any exception or a
         * destroyed wrapper yields 0.
         */
        @Override
        public int getECPM() {
            if (null == ad) {
                MixAdLog.logLongWithTag(TAG, "getECPM(), has destroyed");
                return 0;
            }
            try {
                int price = ad.getECPM();
                MixAdLog.logLongWithTag(TAG, "getECPM(), price=" + price);
                return price;
            } catch (Exception e) {
                MixAdLog.logLongWithTag(TAG, "getECPM(), catch " + e.getMessage());
                e.printStackTrace();
            }
            return 0;
        }
    }
}
