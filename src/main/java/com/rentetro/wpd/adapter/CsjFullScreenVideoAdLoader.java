/*
 * Requests one full-screen video ad for the posId in a JSON param and passes a wrapper for it to
 * an AdListener. getAdapter returns an AdAdapter. Its loadAd checks param and posId, builds an
 * AdSlot and maps the SDK's load, error and cache callbacks onto the listener. The wrapper then
 * answers price, validity, win and loss calls and plays the ad. Show, click, close, complete and
 * skip events reach the listener only after sendWinNotification has attached the interaction
 * callbacks. After destroy, getECPM returns 0, isValid returns false, and showVideoAd,
 * sendWinNotification and sendLossNotification do nothing beyond logging.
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

import org.json.JSONObject;

import common.util.text.format.StringUtils;

/**
 * Loads one full-screen video ad through TTAdSdk. currentAd holds the latest loaded wrapper, and
 * whether a request has its own live wrapper decides if an SDK error counts as a load failure or a
 * playback error.
 */
public class CsjFullScreenVideoAdLoader extends BaseAdLoader {
    public static final String TAG = "CsjFullScreenVideoLoader";

    /**
     * Shared by every AdAdapter this loader returns, so loads from different adapters or calls
     * overwrite one another here. Only the wrapper it points to can clear it.
     */
    public FullScreenVideoAdWrapper currentAd = null;


    @Override
    public AdAdapter getAdapter() {
        MixAdLog.logLongWithTag(TAG, "getAdadpter() start");
        return new AdAdapter() {
            @Override
            public void loadAd(Activity activity, JSONObject param, final AdListener listener) {
                MixAdLog.logLongWithTag(TAG, StringUtils.buildParamsMessage("loadAd() in, activity=", activity, ",param=", param, ",listener=").append(listener).toString());
                TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);

                // A null param fails with 2001 before posId is read. optString returns an empty
                // string for a missing key, so the isEmpty check also catches a posId that was
                // never set and fails with 2002.
                if (param == null) {
                    MixAdLog.logLongWithTag(TAG, "loadAd() fail, param is null");
                    reportFailed(listener, 2001, "Param Err");
                    return;
                }
                String posId = param.optString("posId");
                if (TextUtils.isEmpty(posId)) {
                    MixAdLog.logLongWithTag(TAG, "loadAd() fail. posId is null");
                    reportFailed(listener, 2002, "Unknow posId");
                    return;
                }
                int[] ws = AdSizeUtil.getAdSize(activity, param, true);
                int reqWidth = ws[0];
                int reqHeight = ws[1];
                if (reqWidth <= 0) {
                    reqWidth = 1;
                }
                if (reqHeight <= 0) {
                    reqHeight = 1;
                }
                //创建全屏视频广告请求参数AdSlot
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(posId)
                        .setSupportDeepLink(true)
                        .setOrientation(1)
                        .setAdLoadType(TTAdLoadType.LOAD)
                        .build();
                MixAdLog.logLongWithTag(TAG, "loadAd() start, posId="+posId +",width="+reqWidth+",heigth="+reqHeight);
                // This is a one-element array because the anonymous SDK listener can only capture
                // final locals. It lets the listener record the wrapper that this particular
                // request produced, which onError reads.
                final FullScreenVideoAdWrapper[] requestAd = new FullScreenVideoAdWrapper[1];
                //请求广告
                mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
                    @Override
                    public void onError(int i, String s) {
                        StringUtils.logErrorDetail("onError(), code=", i,",msg=",s,TAG);
                        // With no wrapper loaded by this request, the error is a load failure
                        // (onNoAd). With a live wrapper, it is reported as onVideoError. An error
                        // after that wrapper's destroy goes to onNoAd.
                        if(null == requestAd[0] || requestAd[0].isDestroyed()){
                            listener.onNoAd(i, s);
                        }else{
                            listener.onVideoError(i, s);
                        }
                    }

                    @Override
                    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                        MixAdLog.logLongWithTag(TAG, "onFullScreenVideoAdLoad(), ad="+ad);
                          // Each successful load replaces currentAd, so later cache events are
                          // judged against the newest ad only.
                          currentAd = new FullScreenVideoAdWrapper(ad, listener);
                          // currentAd may be replaced by a later load on this loader, so each
                          // request keeps its own reference for onError.
                          requestAd[0] = currentAd;
                          listener.onAdLoaded(currentAd);
                    }

                    @Override
                    public void onFullScreenVideoCached() {
                        // The no-argument variant only logs. onVideoCached is sent only from the
                        // variant that receives the ad.
                        MixAdLog.logLongWithTag(TAG, "onFullScreenVideoCached()");
                    }

                    @Override
                    public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
                        MixAdLog.logLongWithTag(TAG, "onFullScreenVideoCached(),ad="+ttFullScreenVideoAd);
                        // When currentAd is null, as after its destroy, the cache event is dropped
                        // even though the SDK reports the video as cached.
                        if (null != currentAd && !currentAd.isDestroyed()) {
                            listener.onVideoCached();
                        }
                    }
                });
            }
        };
    }

    /**
     * A null videoAd marks the wrapper destroyed. destroy also clears the loader's currentAd when
     * it is this wrapper.
     */
    public class FullScreenVideoAdWrapper implements AdInstance{
        public TTFullScreenVideoAd videoAd = null;
        /**
         * destroy clears this together with videoAd. The interaction callbacks test it before each
         * call, which also keeps them from reading videoAd on a destroyed wrapper.
         */
        public AdListener listener = null;

        public FullScreenVideoAdWrapper(TTFullScreenVideoAd ad, AdListener listener) {
            videoAd = ad;
            this.listener = listener;
        }

        @Override
        public void showAd(ViewGroup container) {
            // Only logs. A full-screen ad is played through showVideoAd, not placed in a
            // container.
            MixAdLog.logLongWithTag(TAG, "showAd(),container="+container);
        }

        /**
         * A second call is a no-op. currentAd is cleared only when it still refers to this wrapper.
         */
        @Override
        public void destroy() {
            if(null == videoAd){
                return;
            }
            MixAdLog.logLongWithTag(TAG, "destroy()");
            videoAd = null;
            listener = null;
            if (currentAd == this) {
                currentAd = null;
            }
        }

        @Override
        public View getAdView() {
            MixAdLog.logLongWithTag(TAG, "getAdView()");
            // Always null, since the ad plays full screen rather than as an embeddable view.
            return null;
        }

        @Override
        public int getECPM() {
            if (videoAd != null) {
                try {
                    // The unboxing cast needs an Integer under "price". A missing map or entry, or
                    // a value of another type, makes it throw, and the catch below turns that into
                    // a 0 result.
                    int price = (int) videoAd.getMediaExtraInfo().get("price");
                    MixAdLog.logLongWithTag(TAG, "getECPM(),price=" + price);
                    // Negative prices clamp to 0. For example, -5 gives 0 and 120 stays 120.
                    return price < 0 ? 0 : price;
                } catch (Exception e) {
                    MixAdLog.logLongWithTag(TAG, StringUtils.startMessage("getECPM(),catch ").append(e.getMessage()).toString());
                }
            }else{
                MixAdLog.logLongWithTag(TAG, "getECPM(),has destroyed");
            }

            // Reached after destroy or after any exception from the price lookup.
            return 0;
        }

        @Override
        public boolean isValid() {
            if(null == videoAd){
                return false;
            }
            // 返回广告是否有效
            long expirationTimestamp = videoAd.getExpirationTimestamp();

            long cur = System.currentTimeMillis();
            MixAdLog.logLongWithTag(TAG, "isValid(), ad ExpirationTime=" + expirationTimestamp
                    +",cur="+cur);

            // Valid only strictly before the SDK's expiration time. With an expiration of 5000 ms,
            // a current time of 4999 is valid and 5000 is not.
            return cur< expirationTimestamp;
        }

        @Override
        public void sendWinNotification(int price) {
            StringUtils.logWinPrice("sendWinNotification(),price=", price, TAG);
            // Interaction callbacks are registered here, on a win, rather than at load. An ad
            // shown without a prior win sends no show, click, close, complete or skip events.
            // After destroy both fields are null and nothing is registered.
            if (null != videoAd && null != listener) {
                //设置全屏视频广告交互回调
                videoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        MixAdLog.logLongWithTag(TAG, "onAdShow()");
                        if(null != listener) {
                            // videoAd is read only after the listener check passes. destroy nulls
                            // both fields at once, so a callback after destroy stops at the check.
                            listener.onAdShow(null, videoAd.getInteractionType());
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        MixAdLog.logLongWithTag(TAG, "onAdVideoBarClick()");
                        if(null != listener) {
                            listener.onAdClicked(null, videoAd.getInteractionType());
                        }
                    }

                    @Override
                    public void onAdClose() {
                        MixAdLog.logLongWithTag(TAG, "onAdClose()");
                        if(null != listener) {
                            listener.onAdClose(null);
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        MixAdLog.logLongWithTag(TAG, "onVideoComplete()");
                        if(null != listener) {
                            listener.onVideoComplete();
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        MixAdLog.logLongWithTag(TAG, "onSkippedVideo()");
                        if(null != listener) {
                            listener.onAdSkip();
                        }
                    }
                });
                videoAd.setShowDownLoadBar(true);
            }
        }

        @Override
        public void sendLossNotification(int price, int reason, String adnId) {
            if(null == videoAd){
                MixAdLog.logLongWithTag(TAG, "sendLossNotification(),has destroyed");
                return;
            }
            // A loss is only logged; nothing is passed to the SDK.
            MixAdLog.logLongWithTag(TAG, StringUtils.buildLossMessage("sendLossNotification(),price=", price, ",reason=", reason, ",adnId=").append(adnId).toString());
        }

        @Override
        public void showVideoAd(Activity activity) {
            if(null == videoAd){
                MixAdLog.logLongWithTag(TAG, "showVideoAd() had destroyed");
                return;
            }
            MixAdLog.logLongWithTag(TAG, "showVideoAd(), activity="+activity);

            videoAd.showFullScreenVideoAd(activity);
        }

        public boolean isDestroyed() {
            // The load callbacks use this same test to choose between onNoAd and onVideoError.
            return videoAd == null;
        }
    }
}
