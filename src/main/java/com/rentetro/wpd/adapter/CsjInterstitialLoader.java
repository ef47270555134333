/*
 * Loads one full-screen video ad through the TTAdSdk API and wraps it as an AdInstance for the
 * caller's AdListener. The adapter from getAdAdapter checks the JSON param (posId, size), builds
 * an AdSlot and requests the ad. On load, it stores a CsjFullScreenAdWrapper in the loader's
 * shared interstitialAd field and passes it to onAdLoaded. Later SDK error and cache callbacks
 * consult that field to decide what to forward. On the wrapper, sendWinNotification installs the
 * listener that forwards show, click, close, complete and skip events, so it has to run before
 * showVideoAd for those events to arrive; destroy clears the wrapper's references and the shared
 * field.
 */
package com.rentetro.wpd.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import java.util.Map;

import org.json.JSONObject;

import common.base.util.text.StringUtils;

/**
 * 穿山甲 Interstitial Ad 包装载入类
 */
public class CsjInterstitialLoader extends BaseAdLoader {
    public static final String TAG = "CsjInterstitialLoader";
    /**
     * Shared by every adapter this loader creates and by its wrappers; null until a load succeeds
     * and again after destroy, and onError uses that null to choose between onNoAd and
     * onVideoError.
     */
    public CsjFullScreenAdWrapper interstitialAd = null;

    public CsjInterstitialLoader() {

    }

    public static CsjFullScreenAdWrapper getInterstitialAd(CsjInterstitialLoader loader) {
        return loader.interstitialAd;
    }

    /**
     * Stores the wrapper on the given loader and returns the same wrapper so the call can be
     * chained.
     */
    public static CsjFullScreenAdWrapper setInterstitialAd(CsjInterstitialLoader loader, CsjFullScreenAdWrapper wrapper) {
        loader.interstitialAd = wrapper;
        return wrapper;
    }

    /**
     * Forwards to notifyLoadFail unchanged; used when the JSON param is null (code 2001) and
     * returns whatever notifyLoadFail returns.
     */
    public static boolean failParamErr(CsjInterstitialLoader loader, AdListener listener, int code, String msg) {
        return loader.notifyLoadFail(listener, code, msg);
    }

    /**
     * Same forwarding as failParamErr; used when posId is missing or empty (code 2002).
     */
    public static boolean failPosIdMissing(CsjInterstitialLoader loader, AdListener listener, int code, String msg) {
        return loader.notifyLoadFail(listener, code, msg);
    }

    @Override
    public AdAdapter getAdAdapter() {
        // Each call builds a new adapter, but all of them read and write this loader's single
        // interstitialAd field.
        MixAdLog.logLongWithTag(TAG, "getAdadpter() start");
        return new AdAdapter() {
            @Override
            public void loadAd(final Activity activity, JSONObject jsonObject, final AdListener listener) {
                MixAdLog.logLongWithTag(TAG, StringUtils.buildLoadMessage("loadAd() in, activity=", activity, ",param=", jsonObject, ",listener=").append(listener).toString());

                TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity);

                // A null param stops the request before any slot is built and reports code 2001
                // through notifyLoadFail.
                if (jsonObject == null) {
                    MixAdLog.logErrorWithTag(TAG, "loadAd() fail, param is null");
                    failParamErr(CsjInterstitialLoader.this, listener, 2001, "Param Err");
                    return;
                }

                // optString yields an empty string for a missing key, so the isEmpty check covers
                // both a missing and an empty posId.
                String adPos = jsonObject.optString("posId");
                if (TextUtils.isEmpty(adPos)) {
                    MixAdLog.logLongWithTag(TAG, "loadAd() fail. posId is null");
                    failPosIdMissing(CsjInterstitialLoader.this, listener, 2002, "Unknow posId");
                    return;
                }
                // resolveAdSize returns width at index 0 and height at index 1; non-positive
                // values are clamped to 1, so a result of 0 x 640 becomes 1 x 640 before it
                // reaches setExpressViewAcceptedSize.
                int[] adSize = AdSizeUtil.resolveAdSize(activity, jsonObject, true);
                int expressWidth = adSize[0];
                int expressHeight = adSize[1];
                expressWidth = (expressWidth > 0 ? expressWidth : 1);
                expressHeight = (expressHeight > 0 ? expressHeight : 1);

                // Requests exactly one ad for the given code id with deep links allowed, using the
                // clamped express size.
                AdSlot adSlot = (new AdSlot.Builder())
                        .setCodeId(adPos)
                        .setAdCount(1)
                        .setSupportDeepLink(true)
                        .setExpressViewAcceptedSize(expressWidth, expressHeight)
                        .setOrientation(1)
                        .setAdLoadType(TTAdLoadType.LOAD)
                        .build();

                MixAdLog.logErrorWithTag(TAG, "loadAd() start, posId=" + adPos + ",width=" + expressWidth + ",height=" + expressHeight);

                adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
                    @Override
                    public void onError(int code, String msg) {
                        StringUtils.logCodeWithTag("onError(), code=", code,",msg=", msg, TAG);
                        // No wrapper yet means the load itself failed and is reported as onNoAd; a
                        // live wrapper turns the error into onVideoError, and a destroyed wrapper
                        // suppresses it.
                        if (interstitialAd == null) {
                            listener.onNoAd(code, msg);
                        } else {
                            if (!interstitialAd.isDestroyed()) {
                                listener.onVideoError(code, msg);
                            }
                        }
                    }

                    @Override
                    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                        MixAdLog.logLongWithTag(TAG, "onFullScreenVideoAdLoad(), ttFullScreenVideoAd=" + ttFullScreenVideoAd);
                        // Replaces any wrapper from an earlier load on this loader and keeps the
                        // same listener, so later events reach the AdListener that received
                        // onAdLoaded.
                        interstitialAd = new CsjFullScreenAdWrapper(ttFullScreenVideoAd, listener);
                        listener.onAdLoaded(interstitialAd);
                    }

                    @Override
                    public void onFullScreenVideoCached() {
                        MixAdLog.logLongWithTag(TAG, "onFullScreenVideoCached()");
                    }

                    @Override
                    public void onFullScreenVideoCached(TTFullScreenVideoAd downloadTtFullScreenVideo) {
                        MixAdLog.logLongWithTag(TAG, "onFullScreenVideoCached(),ttFullScreenVideoAd=" + downloadTtFullScreenVideo);
                        // Cache completion is forwarded only while a wrapper exists and still
                        // holds its ad.
                        if (interstitialAd != null && !interstitialAd.isDestroyed()) {
                            listener.onVideoCached();
                        }
                    }
                });
            }
        };
    }

    /**
     * Inner (non-static) class, so destroy can reach the enclosing loader's interstitialAd field.
     */
    public class CsjFullScreenAdWrapper implements AdInstance {
        public TTFullScreenVideoAd ad = null;
        public AdListener listener;

        public CsjFullScreenAdWrapper(TTFullScreenVideoAd ad, AdListener listener) {
            this.ad = ad;
            this.listener = listener;
        }

        /**
         * Invalid once destroyed; otherwise the SDK expiration timestamp is compared with
         * System.currentTimeMillis(), e.g. expiration 1000 and current 999 gives true, while equal
         * values give false.
         */
        @Override
        public boolean isValid() {
            if (ad == null) {
                return false;
            }
            long expireTime = ad.getExpirationTimestamp();
            long cur = System.currentTimeMillis();

            MixAdLog.logLongWithTag(TAG, "isValid(), ad ExpirationTime=" + expireTime + ",cur=" + cur);
            return (cur < expireTime);
        }

        /**
         * Destroyed simply means the ad reference is null, the same state destroy leaves behind.
         */
        public boolean isDestroyed() {
            return (ad == null);
        }

        /**
         * A second call returns early; the first call also sets the loader's shared field to null,
         * whatever wrapper it currently holds.
         */
        @Override
        public void destroy() {
            MixAdLog.logLongWithTag(TAG, "destroy()");
            if (ad == null) {
                return;
            }

            ad = null;
            listener = null;
            interstitialAd = null;
        }

        /**
         * Returns null because this ad is shown full screen through showVideoAd, not as an
         * embedded view.
         */
        @Override
        public View getAdView() {
            MixAdLog.logLongWithTag(TAG, "getAdView()");
            return null;
        }

        /**
         * Reads "price" from the SDK media-extra map, e.g. 150 returns 150 and -1 returns 0; a
         * null map, a missing key (unboxing null) or a non-Integer value throws and is caught,
         * also giving 0.
         */
        @Override
        public int getECPM() {
            if (ad == null) {
                MixAdLog.logLongWithTag(TAG, "getECPM(). had destroyed");
                return 0;
            }
            try {
                Map mediaExtra = ad.getMediaExtraInfo();

                Object obj = mediaExtra.get("price");
                int price = (Integer) obj;
                MixAdLog.logLongWithTag(TAG, "getECPM(), price=" + price);

                if (price >= 0) {
                    return (int) price;
                }
            } catch (Exception e) {
                MixAdLog.logLongWithTag(TAG, StringUtils.startMessage("getECPM() catch ").append(e.getMessage()).toString());
                e.printStackTrace();
            }
            return 0;
        }

        /**
         * secondPrice is only logged; the real work is registering the interaction listener and
         * enabling the download bar on the ad.
         */
        @Override
        public void sendWinNotification(int secondPrice) {
            StringUtils.logIntWithTag("sendWinNotification(), price=", secondPrice, TAG);
            if (ad == null || listener == null) {
                return;
            }
            ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdShow() {
                    MixAdLog.logLongWithTag(TAG, "onAdShow()");
                    if (listener != null && ad != null) {
                        // No view exists for this ad, so null is passed together with the SDK
                        // interaction type.
                        listener.onAdShow(null, ad.getInteractionType());
                    }
                }

                @Override
                public void onAdVideoBarClick() {
                    MixAdLog.logLongWithTag(TAG, "onAdVideoBarClick()");
                    if (listener != null && ad != null) {
                        listener.onAdClicked(null, ad.getInteractionType());
                    }
                }

                @Override
                public void onAdClose() {
                    MixAdLog.logLongWithTag(TAG, "onAdClose()");
                    if (listener != null) {
                        listener.onAdClose(null);
                    }
                }
                @Override
                public void onVideoComplete() {
                    MixAdLog.logLongWithTag(TAG, "onVideoComplete()");
                    if (listener != null) {
                        listener.onVideoComplete();
                    }
                }
                @Override
                public void onSkippedVideo() {
                    MixAdLog.logLongWithTag(TAG, "onSkippedVideo()");
                    if (listener != null) {
                        listener.onAdSkip();
                    }
                }
            });

            ad.setShowDownLoadBar(true);
        }

        @Override
        public void sendLossNotification(int price, int reason, String winAdnId) {
            MixAdLog.logLongWithTag(TAG, StringUtils.buildLossMessage("sendLossNotification(),price=", price, ",reason=", reason, ",adnId=").append(winAdnId).toString());
            if (ad == null) {
                MixAdLog.logLongWithTag(TAG, "sendLossNotification(), had destroyed");
                return;
            }
        }

        @Override
        public void showVideoAd(Activity activity) {
            if (ad == null) {
                MixAdLog.logLongWithTag(TAG, "showVideoAd(), had destroyed");
                return;
            }

            MixAdLog.logLongWithTag(TAG, "showVideoAd()");
            ad.showFullScreenVideoAd(activity);
        }

        @Override
        public void showAd(ViewGroup container) {
            MixAdLog.logLongWithTag(TAG, "showAd(),container="+container);
        }
    }
}
