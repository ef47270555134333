/*
 * Loads one full-screen video ad from the Ks ad SDK and adapts it to the AdLoader and AdAdapter
 * interfaces. loadAd checks the JSON param, turns posId into a non-zero long and asks for one ad
 * in the activity's orientation. SDK errors and empty results go to listener.onNoAd, the load
 * callback goes to onVideoCached, and the result callback wraps the first ad in KsFullScreenAd and
 * passes it to onAdLoaded. The wrapper forwards play events only after sendWinNotification2
 * registers its interaction listener, and destroy2 clears the ad and the listener so later calls
 * do nothing.
 */
package com.rentetro.wpd.ad;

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
 * Early failures are reported through postNoAd2 from BaseAdAdapterLoader, via the three static
 * helpers at the end. Failures reported by the SDK call the listener directly.
 */
public class KsFullScreenVideoLoader extends BaseAdAdapterLoader {

    public static final String LOG_TAG = "KsFullScreenVideoLoader";

    /**
     * Each call returns a new anonymous AdLoader that keeps no state of its own. All per-request
     * data lives in loadAd's locals and the SDK callbacks.
     */
    @Override
    public AdLoader getAdapter() {

        MixLog.logErrorChunked(LOG_TAG, "getAdadpter() start");

        return new AdLoader() {

            @Override
            public void loadAd(final Activity activity, JSONObject param, final AdListener listener) {

                MixLog.logErrorChunked(LOG_TAG, "loadAd() in, activity=" + activity + ",param=" + param + ",listener=" + listener);

                // A missing param fails with code 2001 before anything else is read.
                if (null == param) {
                    MixLog.logErrorChunked(LOG_TAG, "loadAd() fail. param is null");
                    failWithParamError(KsFullScreenVideoLoader.this, listener, 2001, "Param Err");
                    return ;
                }

                // optString returns an empty string for an absent key, so a missing posId and an
                // empty posId both fail here with 2002.
                String posId = param.optString("posId");
                if (TextUtils.isEmpty(posId)) {
                    MixLog.logErrorChunked(LOG_TAG, "loadAd() fail. posId is null");
                    failWithInvalidPosId(KsFullScreenVideoLoader.this, listener, 2002, "Unknow posId");
                    return ;
                }

                // posId2 stays 0 when parsing fails, so "abc" and "0" both reach the check below
                // and fail with 2002, while "12345" goes on as 12345L. A number beyond the long
                // range also fails to parse and lands there.
                long posId2 = 0L;
                try {
                    posId2 = Long.parseLong(posId);
                } catch (Throwable e) {
                    // a non-numeric posId is treated as 0
                    e.printStackTrace();
                }
                if (0L == posId2) {
                    MixLog.logErrorChunked(LOG_TAG, "loadAd() fail. posId is unknown long value");
                    failWithUnknownPosId(KsFullScreenVideoLoader.this, listener, 2002, "Unknow posId");
                    return ;
                }

                // activity must not be null, because it is read here. Only
                // SCREEN_ORIENTATION_PORTRAIT gives 1; every other request, including unspecified
                // or sensor portrait, gives 2. showVideoAd2 uses the same split to decide
                // landscape.
                final int orientation = (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ? 1 : 2);

                MixLog.logErrorChunked(LOG_TAG, "loadAd() start. posId=" + posId);

                KsLoadManager mKsLoadManager = KsAdSDK.getLoadManager();
                KsScene.Builder builder = new KsScene.Builder(posId2);
                // Exactly one ad is requested, and onFullScreenVideoResult uses only list.get(0).
                builder.adNum(1);
                builder.screenOrientation(orientation);
                mKsLoadManager.loadFullScreenVideoAd(builder.build(), new KsLoadManager.FullScreenVideoAdListener() {

                    @Override
                    public void onError(int code, String msg) {
                        MixLog.logErrorChunked(LOG_TAG, "onError(). code=" + code + ",emsg=" + msg);
                        listener.onNoAd(code, msg);
                    }

                    @Override
                    public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> list) {
                        // An empty load list is only logged. The listener is left waiting for the
                        // result callback.
                        if (null == list || list.size() == 0) {
                            MixLog.logErrorChunked(LOG_TAG, "onFullScreenVideoAdLoad(), list empty");
                            return ;
                        }
                        MixLog.logErrorChunked(LOG_TAG, "onFullScreenVideoAdLoad() success,size=" + list.size());
                        listener.onVideoCached();
                    }

                    @Override
                    public void onFullScreenVideoResult(List<KsFullScreenVideoAd> list) {
                        // A null or empty result is reported as no ad with code 1001.
                        if (null == list || list.size() == 0) {
                            MixLog.logErrorChunked(LOG_TAG, "onFullScreenVideoResult(), list empty");
                            listener.onNoAd(1001, "no ads");
                            return ;
                        }
                        MixLog.logErrorChunked(LOG_TAG, "onFullScreenVideoResult() success,size=" + list.size());

                        KsFullScreenVideoAd ksAd = list.get(0);

                        // The wrapper keeps the listener, which receives play events only once
                        // sendWinNotification2 runs.
                        KsFullScreenAd ad = new KsFullScreenAd(ksAd, listener);

                        // notify successful ad
                        listener.onAdLoaded(ad);
                    }
                });

            }

        };
    }

    /**
     * Wraps a loaded KsFullScreenVideoAd and forwards its events to the listener.
     */
    public class KsFullScreenAd implements AdAdapter {

        /**
         * The constructor sets both fields and destroy2 sets them to null. The methods that use ad
         * check it first.
         */
        public KsFullScreenVideoAd ad = null;
        public AdListener listener = null;

        public KsFullScreenAd(KsFullScreenVideoAd ad, AdListener listener) {
            this.ad = ad;
            this.listener = listener;
        }

        /**
         * This registers the interaction listener; until it runs, no click, show, skip or end
         * event reaches the listener. The price i is only logged. Each callback reads the outer
         * listener field when it is called, so once destroy2 sets that field to null, the events
         * are dropped.
         */
        @Override
        public void sendWinNotification2(int i) {
            if (null == ad || null == listener) {
                MixLog.logErrorChunked(LOG_TAG, "sendWinNotification(), had destroyed");
                return ;
            }
            MixLog.logErrorChunked(LOG_TAG, "sendWinNotification(),price=" + i);
            ad.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    MixLog.logErrorChunked(LOG_TAG, "onAdClicked()");
                    if (null != listener) {
                        listener.onAdClicked(null, 0);
                    }
                }

                @Override
                public void onPageDismiss() {
                    MixLog.logErrorChunked(LOG_TAG, "onPageDismiss()");
                    if (null != listener) {
                        listener.onAdClose(null);
                    }
                }

                @Override
                public void onSkippedVideo() {
                    MixLog.logErrorChunked(LOG_TAG, "onSkippedVideo()");
                    if (null != listener) {
                        listener.onAdSkip();
                    }
                }

                @Override
                public void onVideoPlayEnd() {
                    MixLog.logErrorChunked(LOG_TAG, "onVideoPlayEnd()");
                    if (null != listener) {
                        listener.onVideoComplete();
                    }
                }

                // The second SDK code is passed on as the message text, so (3, 7) becomes
                // onVideoError(3, "7").
                @Override
                public void onVideoPlayError(int code1, int code2) {
                    MixLog.logErrorChunked(LOG_TAG, "onVideoPlayError(), code=" + code1 + ",msg=" + code2);
                    if (null != listener) {
                        listener.onVideoError(code1, String.valueOf(code2));
                    }
                }

                // The ad is reported as shown when play starts; onAdShow receives no view and 0.
                @Override
                public void onVideoPlayStart() {
                    MixLog.logErrorChunked(LOG_TAG, "onVideoPlayStart()");
                    if (null != listener) {
                        listener.onAdShow(null, 0);
                    }
                }
            });

        }

        /**
         * This only logs; nothing is sent to the SDK for a loss.
         */
        @Override
        public void sendLossNotification2(int i, int i1, String s) {
            if (null == ad) {
                MixLog.logErrorChunked(LOG_TAG, "sendLossNotification(), had destroyed");
                return ;
            }
            MixLog.logErrorChunked(LOG_TAG, "sendLossNotification(),price=" + i + ",reason=" + i1 + ",adnId=" + s);
        }

        /**
         * Sound is on and the thirty-second skip is off. landscape is true for any requested
         * orientation except exact portrait.
         */
        @Override
        public void showVideoAd2(Activity activity) {
            if (null == ad) {
                MixLog.logErrorChunked(LOG_TAG, "showVideoAd(), had destroyed");
                return ;
            }
            boolean landscape = (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            MixLog.logErrorChunked(LOG_TAG, "showVideoAd(), activity=" + activity + ",landscape=" + landscape);
            KsVideoPlayConfig.Builder builder = new KsVideoPlayConfig.Builder();
            ad.showFullScreenVideoAd(activity, builder.videoSoundEnable(true).showLandscape(landscape).skipThirtySecond(false).build());
        }

        /**
         * This only logs. A full-screen video is shown through showVideoAd2, not in a container.
         */
        @Override
        public void showAd2(ViewGroup viewGroup) {
            MixLog.logErrorChunked(LOG_TAG, "showAd(), container=" + viewGroup);
        }

        /**
         * Returns true from construction until destroy2; it does not ask the SDK whether the ad
         * can still play.
         */
        @Override
        public boolean isReady() {
            return (null != ad);
        }

        /**
         * Returns early once ad is null, so repeated calls do nothing. listener is cleared
         * together with ad, which also silences the interaction callbacks.
         */
        @Override
        public void destroy2() {
            if (null == ad) {
                return ;
            }
            MixLog.logErrorChunked(LOG_TAG, "destroy()");
            ad = null;
            listener = null;
        }

        /**
         * Always returns null, since this wrapper offers no view to embed.
         */
        @Override
        public View getAdView2() {
            MixLog.logErrorChunked(LOG_TAG, "getAdView()");
            return null;
        }

        /**
         * Returns 0 after destroy2 or when the SDK throws, so 0 can also mean the ad was destroyed
         * or the call failed.
         */
        @Override
        public int getECPM2() {
            if (null == ad) {
                MixLog.logErrorChunked(LOG_TAG, "getECPM(), had destroyed");
                return 0;
            }
            try {
                int ecpm = ad.getECPM();
                MixLog.logErrorChunked(LOG_TAG, "getECPM(),price=" + ecpm);
                return ecpm;
            } catch (Exception e) {
                MixLog.logErrorChunked(LOG_TAG, "getECPM(),catch " + e.getMessage());
                e.printStackTrace();
            }
            return 0;
        }

    }

    /**
     * The three helpers are identical apart from their names. Each returns postNoAd2's result for
     * the given code and message; loadAd calls them with 2001 or 2002.
     */
    public static boolean failWithParamError(KsFullScreenVideoLoader adapter, final AdListener listener, final int errCode, final String errMsg) {
        return adapter.postNoAd2(listener, errCode, errMsg);
    }

    public static boolean failWithInvalidPosId(KsFullScreenVideoLoader adapter, final AdListener listener, final int errCode, final String errMsg) {
        return adapter.postNoAd2(listener, errCode, errMsg);
    }

    public static boolean failWithUnknownPosId(KsFullScreenVideoLoader adapter, final AdListener listener, int errCode, String errMsg) {
        return adapter.postNoAd2(listener, errCode, errMsg);
    }

}
