/*
 * Adapts the TTAdSdk reward-video API to the app's AdLoader/AdAdapter interfaces. getAdapter
 * returns a loader whose loadAd checks the JSON params, builds an AdSlot and requests a reward
 * video. Each loaded ad is wrapped in a WrappedRewardAd that is passed to the caller's listener
 * and also kept in the shared currentAd field. The wrapper forwards SDK events to the listener
 * only after sendWinNotification2 has installed the interaction listeners, so that call must come
 * before showVideoAd2. destroy2 nulls the ad and listener, which the other callbacks check before
 * forwarding anything.
 */
package com.rentetro.wpd.ad;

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

public class RewardVideoLoader2 extends BaseAdAdapterLoader {
    /**
     * Tag used for every log line from this loader and its wrappers.
     */
    public static final String TAG17 = "CsjRewardVideoLoader";
    /**
     * Holds the most recent load result from any request on this loader, not per request;
     * WrappedRewardAd.destroy2 clears it only when it still points at that wrapper.
     */
    public WrappedRewardAd currentAd = null;

    @Override
    public AdLoader getAdapter() {
        AdLoader adLoader;
        MixLog.logErrorChunked(TAG17, "getAdadpter() start");
        // A new anonymous loader is built on each getAdapter call, but every loader it returns
        // writes to the same currentAd of this instance.
        adLoader = new AdLoader() {
            @Override
            public void loadAd(final Activity activity, JSONObject param, final AdListener listener) {
                MixLog.logErrorChunked(TAG17, "loadAd() in, activity=" + activity + ",param=" + param + ",listener=" + listener);
                TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
                // Checked before posId because optString on a null param would throw; 2001 and
                // 2002 let the caller tell a missing param from a missing posId.
                if (param == null) {
                    MixLog.logErrorChunked(TAG17, "loadAd() fail, param is null");
                    postNoAd2(listener, 2001, "Param Err");
                    return;
                }
                String posId = param.optString("posId");
                if (TextUtils.isEmpty(posId)) {
                    MixLog.logErrorChunked(TAG17, "loadAd() fail. posId is null");
                    postNoAd2(listener, 2002, "Unknow posId");
                    return;
                }
                // The size is clamped to at least 1 in each dimension, so zero or negative results
                // from computeSize, such as 0x0, become 1x1 and still give a valid express size.
                int[] wh = DensityUtils.computeSize(activity, param, true);
                int width = wh[0];
                int height = wh[1];
                if (width <= 0) width = 1;
                if (height <= 0) height = 1;
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(posId)
                        .setSupportDeepLink(true)
                        .setExpressViewAcceptedSize(width, height)
                        .setOrientation(1)
                        .setAdLoadType(TTAdLoadType.LOAD)
                        .build();
                MixLog.logErrorChunked(TAG17, "loadAd() start, posId=" + posId + ",width=" + width + ",heigth=" + height);
                mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                    // Per-request reference that lets onError tell a failure before load from one
                    // after load, even if a later request has replaced currentAd.
                    private WrappedRewardAd loadedAd = null;

                    @Override
                    public void onError(int code, String msg) {
                        MixLog.logErrorChunked(TAG17, "onError(), code=" + code + ",msg=" + msg);
                        // Before any ad arrives, the error is reported as no fill; after load it
                        // becomes a video error; once the wrapper is destroyed it is dropped,
                        // since its listener has been cleared.
                        if (loadedAd == null)
                            listener.onNoAd(code, msg);
                        else if (!loadedAd.isDestroyed())
                            listener.onVideoError(code, msg);
                    }

                    @Override
                    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                        MixLog.logErrorChunked(TAG17, "onRewardVideoAdLoad(), ad=" + ad);
                        // Overwrites any earlier currentAd, so later cache callbacks refer to the
                        // newest ad.
                        currentAd = new WrappedRewardAd(ad, listener);
                        loadedAd = currentAd;
                        listener.onAdLoaded(currentAd);
                    }

                    @Override
                    public void onRewardVideoCached() {
                        // The no-argument cached callback is only logged; the cache notice is
                        // forwarded from the overload that receives the ad.
                        MixLog.logErrorChunked(TAG17, "onRewardVideoCached()");
                    }

                    @Override
                    public void onRewardVideoCached(TTRewardVideoAd ad) {
                        MixLog.logErrorChunked(TAG17, "onRewardVideoCached(),ad=" + ad);
                        // This checks the loader-wide currentAd, not this request's loadedAd, so
                        // whether the notice is forwarded depends on the newest ad's state.
                        if (currentAd != null && !currentAd.isDestroyed())
                            listener.onVideoCached();
                    }
                });
            }
        };

        return adLoader;
    }

    /**
     * Wraps one TTRewardVideoAd with its listener. A null ad marks the wrapper as destroyed, and
     * every method checks it before touching the SDK object.
     */
    public class WrappedRewardAd implements AdAdapter {
        public TTRewardVideoAd ad = null;
        public AdListener listener;

        public WrappedRewardAd(TTRewardVideoAd ad, AdListener listener) {
            super();
            this.ad = ad;
            this.listener = listener;
        }

        @Override
        public boolean isReady() {
            // Compares the SDK's expiration timestamp with wall-clock milliseconds: an expiration
            // of 5000 with now at 4999 is ready, while now at 5000 is not.
            if (ad == null)
                return false;
            long valid = ad.getExpirationTimestamp();
            long current = System.currentTimeMillis();
            MixLog.logErrorChunked(TAG17, "isValid(), ad ExpirationTime=" + valid + ",cur=" + current);
            return current < valid;
        }

        @Override
        public void destroy2() {
            // The null check makes repeated calls no-ops, so currentAd is cleared at most once per
            // wrapper.
            if (ad == null) return;
            MixLog.logErrorChunked(TAG17, "destroy()");
            ad = null;
            listener = null;
            // Also clears the loader's currentAd when it still refers to this wrapper.
            if (currentAd == this)
                currentAd = null;
        }

        @Override
        public void sendWinNotification2(int ECPM) {
            MixLog.logErrorChunked(TAG17, "sendWinNotification(),price=" + ECPM);
            // Interaction listeners are attached here, not at load time, so showing the ad before
            // this call delivers no show, click, close or reward events to the listener.
            if (ad == null || listener == null)
                return;
            ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdShow() {
                    MixLog.logErrorChunked(TAG17, "onAdShow()");
                    // The listener and ad are checked again inside each callback because destroy2
                    // may have nulled them after registration.
                    if (listener != null && ad != null)
                        listener.onAdShow(null, ad.getInteractionType());
                }

                @Override
                public void onAdVideoBarClick() {
                    MixLog.logErrorChunked(TAG17, "onAdVideoBarClick()");
                    if (listener != null && ad != null)
                        listener.onAdClicked(null, ad.getInteractionType());
                }

                @Override
                public void onAdClose() {
                    MixLog.logErrorChunked(TAG17, "onAdClose()");
                    if (listener != null)
                        listener.onAdClose(null);
                }

                @Override
                public void onVideoComplete() {
                    MixLog.logErrorChunked(TAG17, "onVideoComplete()");
                    if (listener != null)
                        listener.onVideoComplete();
                }

                @Override
                public void onVideoError() {
                    MixLog.logErrorChunked(TAG17, "onVideoError()");
                    if (listener != null)
                        listener.onVideoError(0, null);
                }

                @Override
                public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                    // Only logged; rewards reach the listener through onRewardArrived.
                    MixLog.logErrorChunked(TAG17, "onRewardVerify(), rv=" + rewardVerify + ",count=" + rewardAmount + ",name=" + rewardName + ",code=" + errorCode + ",msg=" + errorMsg);
                }

                @Override
                public void onSkippedVideo() {
                    MixLog.logErrorChunked(TAG17, "onSkippedVideo()");
                    if (listener != null)
                        listener.onAdSkip();
                }

                @Override
                public void onRewardArrived(boolean rewardVerify, int rewardType, Bundle rewardBundle) {
                    MixLog.logErrorChunked(TAG17, "onRewardVerify(), rv=" + rewardVerify + ",type=" + rewardType);
                    if (listener != null) {
                        int rewardAmount = 0;
                        String rewardName = null;
                        // A null bundle makes getString throw, and the empty catch then reports
                        // the reward with amount 0 and name null instead of dropping it.
                        try {
                            rewardName = rewardBundle.getString("reward_extra_key_reward_name");
                            rewardAmount = rewardBundle.getInt("reward_extra_key_reward_amount");
                        } catch (Throwable t) {
                        }
                        listener.onRewardVerify(rewardVerify, rewardAmount, rewardName);
                    }
                }
            });
            // Set in the same step as the listeners, so the download bar setting also depends on
            // sendWinNotification2 having run.
            ad.setShowDownLoadBar(true);
            // During replay only close, skip and reward events go to the listener; show, click,
            // completion and error are only logged, so a replay does not count as a second show or
            // click.
            ad.setRewardPlayAgainInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdShow() {
                    MixLog.logErrorChunked(TAG17, "PlayAgainListener.onAdShow()");
                }

                @Override
                public void onAdVideoBarClick() {
                    MixLog.logErrorChunked(TAG17, "PlayAgainListener.onAdVideoBarClick()");
                }

                @Override
                public void onAdClose() {
                    MixLog.logErrorChunked(TAG17, "PlayAgainListener.onAdClose()");
                    if (listener != null)
                        listener.onAdClose(null);
                }

                @Override
                public void onVideoComplete() {
                    MixLog.logErrorChunked(TAG17, "PlayAgainListener.onVideoComplete()");
                }

                @Override
                public void onVideoError() {
                    MixLog.logErrorChunked(TAG17, "PlayAgainListener.onVideoError()");
                }

                @Override
                public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                    MixLog.logErrorChunked(TAG17, "PlayAgainListener.onRewardVerify(), rv=" + rewardVerify + ",count=" + rewardAmount + ",name=" + rewardName + ",code=" + errorCode + ",msg=" + errorMsg);
                }

                @Override
                public void onSkippedVideo() {
                    MixLog.logErrorChunked(TAG17, "PlayAgainListener.onSkippedVideo()");
                    if (listener != null)
                        listener.onAdSkip();
                }

                @Override
                public void onRewardArrived(boolean rewardVerify, int rewardType, Bundle rewardBundle) {
                    MixLog.logErrorChunked(TAG17, "PlayAgainListener.onRewardArrived(), rv=" + rewardVerify + ",type=" + rewardType);
                    if (listener != null) {
                        int rewardAmount = 0;
                        String rewardName = null;
                        try {
                            rewardName = rewardBundle.getString("reward_extra_key_reward_name");
                            rewardAmount = rewardBundle.getInt("reward_extra_key_reward_amount");
                        } catch (Throwable t) {
                        }
                        listener.onRewardVerify(rewardVerify, rewardAmount, rewardName);
                    }
                }
            });
        }

        @Override
        public void sendLossNotification2(int ECPM, int winECPM, String adnType) {
            // Loss notices are only logged and not passed to the SDK; the labels in the message do
            // not match the parameter names.
            if (ad == null)
                MixLog.logErrorChunked(TAG17, "sendLossNotification(),has destroyed");
            else
                MixLog.logErrorChunked(TAG17, "sendLossNotification(),price=" + ECPM + ",reason=" + winECPM + ",adnId=" + adnType);
        }

        @Override
        public View getAdView2() {
            MixLog.logErrorChunked(TAG17, "getAdView()");
            return null;
        }

        @Override
        public void showVideoAd2(Activity activity) {
            if (ad == null) {
                MixLog.logErrorChunked(TAG17, "showVideoAd() had destroyed");
                return;
            }
            MixLog.logErrorChunked(TAG17, "showVideoAd(), activity=" + activity);
            // Full-screen display takes the caller's Activity; nothing happens once the wrapper is
            // destroyed.
            ad.showRewardVideoAd(activity);
        }

        @Override
        public void showAd2(ViewGroup container) {
            MixLog.logErrorChunked(TAG17, "showAd(),container=" + container);
        }

        @Override
        public int getECPM2() {
            if (ad == null) {
                MixLog.logErrorChunked(TAG17, "getECPM(),has destroyed");
                return 0;
            }
            try {
                Map<String, Object> infos = ad.getMediaExtraInfo();
                // A missing price key unboxes null and throws, and a non-Integer value fails the
                // cast; both are caught and give 0.
                int price = (Integer) infos.get("price");
                MixLog.logErrorChunked(TAG17, "getECPM(),price=" + price);
                // Negative prices are clamped, so -5 gives 0 while 1200 stays 1200.
                return price >= 0 ? price : 0;
            } catch (Exception e) {
                MixLog.logErrorChunked(TAG17, "getECPM(),catch " + e.getMessage());
                e.printStackTrace();
            }
            return 0;
        }

        public boolean isDestroyed() {
            // Also true for a wrapper built with a null ad, so such a wrapper behaves as destroyed
            // from the start.
            return ad == null;
        }
    }
}
