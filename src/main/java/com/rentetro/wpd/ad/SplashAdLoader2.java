/*
 * Loads one splash ad from the TTAdSdk and wraps it for the host. getAdapter returns an AdLoader
 * whose loadAd checks param and posId, sizes an AdSlot and asks the SDK for a splash ad; at most
 * one of onAdLoaded or onNoAd from the SDK callbacks reaches the listener, guarded by the loaded
 * flag. The loaded ad becomes a SplashAdAdapter held in splashAdAdapter, which the callbacks read
 * to tell a load error from a later error of a live ad. The adapter exposes the splash view and
 * price, forwards show, click, skip and time-over events once sendWinNotification2 has run, and is
 * released by destroy2.
 */
package com.rentetro.wpd.ad;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import org.json.JSONObject;

public class SplashAdLoader2 extends BaseAdAdapterLoader {
    /**
     * Milliseconds passed to loadSplashAd when param has no timeout.
     */
    public static final int DEFAULT_TIMEOUT = 4000;
    public static final String TAG = "CsjSplashLoader";
    /**
     * Shared by every AdLoader from this instance; it is set on load and cleared by destroy2.
     */
    public SplashAdAdapter splashAdAdapter = null;
    /**
     * Set by whichever of onSplashAdLoad, onError or onTimeout first delivers a result, and never
     * reset here, so later callbacks cannot deliver a second load result.
     */
    public boolean loaded = false;

    @Override
    public AdLoader getAdapter() {
        MixLog.logErrorChunked("CsjSplashLoader", "getAdadpter() start");

        // Each call makes a new AdLoader, but all of them use this instance's loaded and
        // splashAdAdapter fields.
        return new AdLoader() {
            @Override
            public void loadAd(Activity activity, JSONObject param, final AdListener listener) {
                MixLog.logErrorChunked("CsjSplashLoader", "loadAd() in, activity=" + activity + ",param=" + param + ",listener=" + listener);

                TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(activity);
                // Rejections made before the SDK is asked go through postNoAd2 with codes 2001 and
                // 2002 and do not touch the loaded flag.
                if (param == null) {
                    MixLog.logErrorChunked("CsjSplashLoader", "loadAd() fail. param is null");
                    SplashAdLoader2.this.postNoAd2(listener, 2001, "Param Err");
                    return;
                }

                String posId = param.optString("posId");
                if (TextUtils.isEmpty(posId)) {
                    MixLog.logErrorChunked("CsjSplashLoader", "loadAd() fail. posId is null");
                    SplashAdLoader2.this.postNoAd2(listener, 2002, "Unknow posId");
                    return;
                }

                // Sizes start at 1 and take computeSize's values only when positive, so size {360,
                // 0} gives 360 by 1. The same numbers serve as the express size and, converted
                // from dp by dpToPx, as the image size.
                int expressWidth = 1;
                int expressHeight = 1;
                int[] size = DensityUtils.computeSize(activity, param, true);
                if (size[0] > 0) {
                    expressWidth = size[0];
                }
                if (size[1] > 0) {
                    expressHeight = size[1];
                }

                // The timeout comes from param, default 4000, and is passed to the SDK with the
                // load request.
                int timeout = param.optInt("timeout", DEFAULT_TIMEOUT);
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(posId)
                        .setSupportDeepLink(true)
                        .setAdLoadType(TTAdLoadType.LOAD)
                        .setExpressViewAcceptedSize(expressWidth, expressHeight)
                        .setImageAcceptedSize(DensityUtils.dpToPx(activity, (float) expressWidth),
                                DensityUtils.dpToPx(activity, (float) expressHeight))
                        .build();

                MixLog.logErrorChunked("CsjSplashLoader", "loadAd() start. posId=" + posId + ",width=" + expressWidth + ",height=" + expressHeight);
                ttAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        MixLog.logErrorChunked("CsjSplashLoader", "onError(). code=" + code + ",msg=" + message);

                        // No adapter yet means the load itself failed, so onNoAd is sent once
                        // unless a result was already delivered. With a live adapter the error is
                        // passed on as onVideoError. After destroy2 clears splashAdAdapter, loaded
                        // is already true, so the error is dropped.
                        if (splashAdAdapter == null) {
                            if (!loaded) {
                                loaded = true;
                                listener.onNoAd(code, message);
                            }
                        } else {
                            if (!splashAdAdapter.isDestroyed()) {
                                listener.onVideoError(code, message);
                            }
                        }
                    }

                    @Override
                    public void onSplashAdLoad(TTSplashAd ad) {
                        MixLog.logErrorChunked("CsjSplashLoader", "onSplashAdLoad(). ad=" + ad);
                        // An ad arriving after a timeout or error is ignored and never wrapped.
                        if (!loaded) {
                            loaded = true;
                            splashAdAdapter = new SplashAdAdapter(ad, listener);
                            listener.onAdLoaded(splashAdAdapter);
                        }
                    }

                    @Override
                    public void onTimeout() {
                        MixLog.logErrorChunked("CsjSplashLoader", "onTimeout()");
                        // Reports a timeout only if nothing was delivered yet.
                        if (splashAdAdapter == null && !loaded) {
                            loaded = true;
                            listener.onNoAd(0, "timeout");
                        }
                    }
                }, timeout);
            }
        };
    }

    /**
     * Inner class, so destroy2 can clear the outer splashAdAdapter; splashAd and listener stay
     * non-null until destroy2.
     */
    public class SplashAdAdapter implements AdAdapter {
        public TTSplashAd splashAd = null;
        public AdListener listener = null;

        public SplashAdAdapter(TTSplashAd splashAd, AdListener listener) {
            this.splashAd = splashAd;
            this.listener = listener;
        }

        /**
         * The SDK interaction listener is attached only here, so show, click, skip and time-over
         * events are forwarded only after a win notification for a live ad. Each event rechecks
         * listener because destroy2 may have cleared it.
         */
        @Override
        public void sendWinNotification2(int ecpm) {
            MixLog.logErrorChunked("CsjSplashLoader", "SplashAdAdapter.sendWinNotification(), price=" + ecpm);
            if (splashAd != null && listener != null) {
                splashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int i) {
                        MixLog.logErrorChunked("CsjSplashLoader", "onAdClicked(). view=" + view + ",type=" + i);
                        if (listener != null) {
                            listener.onAdClicked(view, i);
                        }
                    }

                    @Override
                    public void onAdShow(View view, int i) {
                        MixLog.logErrorChunked("CsjSplashLoader", "onAdShow(). view=" + view + ",type=" + i);
                        if (listener != null) {
                            listener.onAdShow(view, i);
                        }
                    }

                    @Override
                    public void onAdSkip() {
                        MixLog.logErrorChunked("CsjSplashLoader", "onAdSkip()");
                        if (listener != null) {
                            listener.onAdSkip();
                        }
                    }

                    @Override
                    public void onAdTimeOver() {
                        MixLog.logErrorChunked("CsjSplashLoader", "onAdTimeOver()");
                        if (listener != null) {
                            listener.onAdTimeOver();
                        }
                    }
                });
            }
        }

        /**
         * Only logs the loss details; the ad keeps its state.
         */
        @Override
        public void sendLossNotification2(int winPrice, int lossReason, String winAdnId) {
            MixLog.logErrorChunked("CsjSplashLoader", "SplashAdAdapter.sendLossNotification(), price=" + winPrice + ",reason=" + lossReason + ",adnId=" + winAdnId);
        }

        @Override
        public void destroy2() {
            // Runs once: a second call finds splashAd null and returns. Clearing the outer field
            // makes onError treat later errors as load errors, which loaded then suppresses.
            if (splashAd == null)
                return;
            MixLog.logErrorChunked("CsjSplashLoader", "SplashAdAdapter.destroy()");

            splashAd = null;
            listener = null;
            SplashAdLoader2.this.splashAdAdapter = null;
        }

        /**
         * True from load until destroy2.
         */
        @Override
        public boolean isReady() {
            return splashAd != null;
        }

        /**
         * showAd2 and showVideoAd2 only log; the splash is reached through the view from
         * getAdView2.
         */
        @Override
        public void showAd2(ViewGroup container) {
            MixLog.logErrorChunked("CsjSplashLoader", "SplashAdAdapter.showAd(), container=" + container);
        }

        @Override
        public void showVideoAd2(Activity activity) {
            MixLog.logErrorChunked("CsjSplashLoader", "SplashAdAdapter.showVideoAd(), activity=" + activity);
        }

        @Override
        public View getAdView2() {
            // Returns null after destroy2, otherwise the SDK's splash view.
            if (splashAd == null) {
                MixLog.logErrorChunked("CsjSplashLoader", "SplashAdAdapter.getAdView(), had destroyed");
                return null;
            }

            View view = splashAd.getSplashView();
            MixLog.logErrorChunked("CsjSplashLoader", "SplashAdAdapter.getAdView(), view=" + view);
            return view;
        }

        @Override
        public int getECPM2() {
            if (splashAd == null) {
                MixLog.logErrorChunked("CsjSplashLoader", "SplashAdAdapter.getECPM(), had destroyed");
                return 0;
            }

            // Reads the "price" entry of the media extra info. A missing entry or a non-Integer
            // value throws inside the try and leaves 0, and a negative price such as -5 is raised
            // to 0.
            int ecpm = 0;
            try {
                ecpm = (Integer) splashAd.getMediaExtraInfo().get("price");
                MixLog.logErrorChunked("CsjSplashLoader", "SplashAdAdapter.getECPM(), price=" + ecpm);
                if (ecpm < 0) {
                    ecpm = 0;
                }
            } catch (Exception e) {
                MixLog.logErrorChunked("CsjSplashLoader", "SplashAdAdapter.getECPM(), catch " + e.getMessage());
                e.printStackTrace();
            }
            return ecpm;
        }

        public boolean isDestroyed() {
            return splashAd == null;
        }
    }
}
