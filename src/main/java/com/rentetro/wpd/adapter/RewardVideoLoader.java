/*
 * getAdapter returns an AdAdapter whose loadAd checks posId and size from the JSON params, builds
 * an AdSlot and asks TTAdNative for a rewarded video. When the ad loads, it is wrapped in
 * RewardVideoWrapper and passed to listener.onAdLoaded. SDK interaction events reach that same
 * listener only after notifyWin has registered the forwarding listeners. A wrapper's destroy nulls
 * its ad and listener, which every later call treats as the destroyed state. It also clears the
 * loader's shared rewardVideo field, which the cache callback checks.
 */
package com.rentetro.wpd.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import org.json.JSONObject;

import java.util.Map;

/**
 * Loads one rewarded video through TTAdNative and hands it to the caller wrapped as an AdInstance.
 * The rewardVideo field holds the latest loaded wrapper.
 */
public class RewardVideoLoader extends BaseAdLoader {

    public   static  final String TAG = "CsjRewardVideoLoader";

    /**
     * Shared by every load made through this loader's adapters; each new load overwrites it. The
     * cache callback reads it, and destroy clears it only when it still points at the wrapper
     * being destroyed.
     */
    public RewardVideoLoader.RewardVideoWrapper rewardVideo = null;

    /**
     * An inner class, not static, so destroy can reach and clear the enclosing loader's
     * rewardVideo field.
     */
    public class RewardVideoWrapper implements AdInstance {

        public TTRewardVideoAd ad = null;
        public AdListener listener;

        public RewardVideoWrapper(TTRewardVideoAd ad, AdListener l) {
            this.ad = ad;
            listener = l;
        }

        /**
         * No view is supplied because the video is shown full screen through showVideo;
         * showAdInContainer below only logs.
         */
        @Override
        public View getAdView() {
            MixAdLog.logLongWithTag(TAG, "getAdView()");
            return null;
        }

        @Override
        public void showAdInContainer(ViewGroup container) {

            MixAdLog.logLongWithTag(TAG, "showAd(),container=" + container);
        }

        @Override
        public boolean isValid() {

            // A destroyed wrapper is invalid. Otherwise the ad is valid strictly before the SDK's
            // expiration timestamp, compared with System.currentTimeMillis().
            if (ad == null) return false;

            long  expireTime = ad.getExpirationTimestamp();
            long  cur = System.currentTimeMillis();

            MixAdLog.logLongWithTag(TAG, "isValid(), ad ExpirationTime=" + expireTime + ",cur=" + cur);

            return cur < expireTime;
        }

        @Override
        public void showVideo(Activity container) {

            if (ad == null) {

                MixAdLog.logLongWithTag(TAG, "showVideoAd() had destroyed");

                return;
            }

            MixAdLog.logLongWithTag(TAG, "showVideoAd(), activity=" + container);

            // Validity is not checked here, so callers are expected to check isValid first.
            ad.showRewardVideoAd(container);
        }

        /**
         * The SDK interaction listeners are attached here rather than at load, so events from an
         * ad shown without a prior notifyWin do not reach the listener. A repeat call replaces
         * them. The price is only logged.
         */
        @Override
        public void notifyWin(int price) {

            MixAdLog.logLongWithTag(TAG, "sendWinNotification(),price="+price);

            if( (ad != null) && (listener != null) ) {

                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {

                        MixAdLog.logLongWithTag(TAG, "onAdShow()");

                        // Both fields are checked again inside each callback, because destroy may
                        // null them after registration. Events that arrive after destroy are
                        // dropped.
                        if( listener != null) {

                            if(ad != null) {
                                // The view argument is null, and the interaction type comes from
                                // the SDK ad.
                                listener.onAdShow(null, ad.getInteractionType());
                            }

                        }

                    }

                    @Override
                    public void onAdVideoBarClick() {
                        MixAdLog.logLongWithTag(TAG, "onAdVideoBarClick()");

                        if( listener != null) {

                            if(ad != null) {
                                listener.onAdClicked(null, ad.getInteractionType());
                            }

                        }

                    }

                    @Override
                    public void onAdClose() {

                        MixAdLog.logLongWithTag(TAG, "onAdClose()");

                        if( listener != null) {
                            listener.onAdClose(null);
                        }

                    }

                    @Override
                    public void onVideoComplete() {

                        MixAdLog.logLongWithTag(TAG, "onVideoComplete()");

                        if( listener != null) {
                            listener.onVideoComplete();
                        }
                    }

                    @Override
                    public void onVideoError() {
                        MixAdLog.logLongWithTag(TAG, "onVideoError()");

                        if( listener != null) {
                            // The SDK callback carries no error details, so code 0 and a null
                            // message are passed on.
                            listener.onVideoError(0, null);
                        }
                    }

                    @Override
                    public void onRewardVerify(boolean rv, int rewardAmount, String rewardName, int errorCode, String errorMsg) {

                        // This only logs; the reward reaches the listener through onRewardArrived
                        // below.
                        MixAdLog.logLongWithTag(TAG, "onRewardVerify(), rv=" + rv + ",count=" + rewardAmount + ",name=" + rewardName + ",code=" + errorCode+",msg="+errorMsg);
                    }

                    @Override
                    public void onRewardArrived(boolean rv, int rewardType, Bundle extraInfo) {

                        MixAdLog.logLongWithTag(TAG, "onRewardVerify(), rv=" + rv + ",type=" + rewardType );

                        if(listener != null) {

                            int count = 0;
                            String  name = null;

                            // Bundle returns null and 0 for missing keys. A null extraInfo throws
                            // and is ignored, so the listener still gets rv with count 0 and name
                            // null.
                            try {
                                name = extraInfo.getString("reward_extra_key_reward_name");
                                count = extraInfo.getInt("reward_extra_key_reward_amount");
                            } catch (Throwable e) {

                            }

                            listener.onRewardVerify(rv, count, name);
                        }

                    }

                    @Override
                    public void onSkippedVideo() {
                        MixAdLog.logLongWithTag(TAG, "onSkippedVideo()");

                        if( listener != null) {
                            listener.onAdSkip();
                        }

                    }
                });

                // The download bar is turned on only for ads that went through notifyWin.
                ad.setShowDownLoadBar(true);

                // Of the play-again events, only close, reward arrival and skip reach the
                // listener; show, click, complete, error and verify are only logged.
                ad.setRewardPlayAgainInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        MixAdLog.logLongWithTag(TAG, "PlayAgainListener.onAdShow()");
                    }

                    @Override
                    public void onAdVideoBarClick() {

                        MixAdLog.logLongWithTag(TAG, "PlayAgainListener.onAdVideoBarClick()");
                    }

                    @Override
                    public void onAdClose() {

                        MixAdLog.logLongWithTag(TAG, "PlayAgainListener.onAdClose()");

                        if( listener != null) {
                            listener.onAdClose(null);
                        }

                    }

                    @Override
                    public void onVideoComplete() {

                        MixAdLog.logLongWithTag(TAG, "PlayAgainListener.onVideoComplete()");

                    }

                    @Override
                    public void onVideoError() {

                        MixAdLog.logLongWithTag(TAG, "PlayAgainListener.onVideoError()");

                    }

                    @Override
                    public void onRewardVerify(boolean rv, int rewardAmount, String rewardName, int errorCode, String errorMsg) {

                        MixAdLog.logLongWithTag(TAG, "PlayAgainListener.onRewardVerify(), rv=" + rv + ",count=" + rewardAmount + ",name=" + rewardName + ",code=" + errorCode+",msg="+errorMsg);

                    }

                    @Override
                    public void onRewardArrived(boolean rv, int rewardType, Bundle extraInfo) {

                        MixAdLog.logLongWithTag(TAG, "PlayAgainListener.onRewardArrived(), rv=" + rv + ",type=" + rewardType );

                        if(listener != null) {

                            int count = 0;
                            String  name = null;

                            try {
                                name = extraInfo.getString("reward_extra_key_reward_name");
                                count = extraInfo.getInt("reward_extra_key_reward_amount");
                            } catch (Throwable e) {

                            }

                            listener.onRewardVerify(rv, count, name);

                        }

                    }

                    @Override
                    public void onSkippedVideo() {

                        MixAdLog.logLongWithTag(TAG, "PlayAgainListener.onSkippedVideo()");

                        if( listener != null) {
                            listener.onAdSkip();
                        }

                    }
                });

            }

        }

        /**
         * A loss is only logged; nothing is reported to the SDK or the listener.
         */
        @Override
        public void notifyLoss(int price, int reason, String information) {

            if( ad == null) {
                MixAdLog.logLongWithTag(TAG, "sendLossNotification(),has destroyed");
            } else {
                MixAdLog.logLongWithTag(TAG, "sendLossNotification(),price=" + price + ",reason=" + reason + ",adnId="+information);
            }
        }

        @Override
        public int getECPM() {

            if( ad == null) {
                MixAdLog.logLongWithTag(TAG, "getECPM(),has destroyed");
                return  0;
            }

            int price =0;

            // The price comes from the "price" entry of getMediaExtraInfo. A null map, a missing
            // entry (the unboxing throws), or a value that is not an Integer is caught and gives
            // 0. A negative price is clamped to 0.
            try {

                Map map = ad.getMediaExtraInfo();

                price  = Integer.valueOf((Integer)map.get("price"));

                MixAdLog.logLongWithTag(TAG, "getECPM(),price="+price);

                if( price < 0 ) {
                    price =0;
                }

            } catch(Exception e) {

                price =0;

                MixAdLog.logLongWithTag(TAG, "getECPM(),catch " + e.getMessage());

                e.printStackTrace();

            }

            return  price;
        }

        /**
         * A second call returns at once. This also clears the loader's rewardVideo while it still
         * holds this wrapper.
         */
        @Override
        public void destroy() {
            if( ad == null) {
                return;
            }

            MixAdLog.logLongWithTag(TAG, "destroy()");

            ad = null;
            listener = null;
            if (rewardVideo == this) {
                rewardVideo = null;
            }
        }

        /**
         * Destroyed means ad is null. The load callbacks use this to choose between a no-fill
         * report and a video error.
         */
        public boolean isDestroyed() {
            return  (ad == null);
        }

    }

    @Override
    public AdAdapter getAdapter() {

        MixAdLog.logLongWithTag(TAG, "getAdadpter() start");

        return new AdAdapter() {
            @Override
            public void loadAd(Activity activity, JSONObject param, AdListener listener)
            {
                MixAdLog.logLongWithTag(TAG, "loadAd() in, activity=" + activity + ",param=" + param + ",listener=" + listener);

                // The native loader is created before the parameter checks, from the activity
                // passed to loadAd.
                TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity);

                if(param == null) {

                    MixAdLog.logLongWithTag(TAG, "loadAd() fail, param is null");

                    // Fails with code 2001 and returns without contacting the SDK.
                    notifyLoadError(listener, 2001, "Param Err");

                    return;

                }

                // optString returns an empty string for a missing key, so a missing or empty posId
                // takes the 2002 path.
                String  posId = param.optString("posId");

                if( TextUtils.isEmpty(posId) ) {

                    MixAdLog.logLongWithTag(TAG, "loadAd() fail. posId is null");

                    notifyLoadError(listener, 2002,"Unknow posId");

                    return;
                }

                // getAdSize returns {width, height}. Non-positive values are raised to 1 so the
                // slot always gets a positive accepted size; for example {0, 720} becomes {1,
                // 720}.
                int[]  size = AdSizeUtil.getAdSize(activity, param, true);
                int width = size[0];
                int height = size[1];

                if(width <= 0) width = 1;
                if(height <=0) height = 1;

                AdSlot  slot = new AdSlot.Builder()
                        .setCodeId(posId)
                        .setSupportDeepLink(true)
                        .setExpressViewAcceptedSize(width, height)
                        .setOrientation(1)
                        .setAdLoadType(TTAdLoadType.LOAD)
                        .build();

                MixAdLog.logLongWithTag(TAG, "loadAd() start, posId="+posId+",width="+width+",heigth="+height);

                adNative.loadRewardVideoAd(slot, new TTAdNative.RewardVideoAdListener() {
                    // This field belongs to one load, so each request's error handling looks only
                    // at its own wrapper, unlike the shared rewardVideo.
                    private RewardVideoWrapper loaded = null;

                    @Override
                    public void onError(int code, String message) {

                        MixAdLog.logLongWithTag(TAG, "onError(), code="+code+",msg="+message);

                        // Before this load's ad has loaded, or after it was destroyed, the error
                        // is a no-fill for the listener. While the wrapper this load produced is
                        // live it is reported as a video error.
                        if(loaded == null || loaded.isDestroyed()) {
                            listener.onNoAd(code, message);
                        } else {
                            listener.onVideoError(code, message);
                        }

                    }

                    @Override
                    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {

                        MixAdLog.logLongWithTag(TAG, "onRewardVideoAdLoad(), ad="+ad);

                        // Replaces any earlier wrapper; onRewardVideoCached reads this field.
                        rewardVideo = new RewardVideoWrapper(ad, listener);
                        loaded = rewardVideo;

                        listener.onAdLoaded(rewardVideo);
                    }

                    @Override
                    public void onRewardVideoCached(TTRewardVideoAd ad) {

                        MixAdLog.logLongWithTag(TAG, "onRewardVideoCached(),ad="+ad);

                        // The cache notice is passed on only while the loader's latest wrapper is
                        // alive. This checks the shared field, not this load's wrapper, so after a
                        // newer load it follows the newer one.
                        if(rewardVideo != null && !rewardVideo.isDestroyed()) {

                            listener.onVideoCached();

                        }

                    }

                    // The no-argument overload only logs; listener.onVideoCached is reached only
                    // from the one-argument variant.
                    @Override
                    public void onRewardVideoCached() {

                        MixAdLog.logLongWithTag(TAG, "onRewardVideoCached()");


                    }
                });

            }
        };
    }

}
