/*
 * Loads a Baidu rewarded video and exposes it as an AdWrapper that the caller can show, query for
 * eCPM and notify of bidding results. loadAd checks the param, builds a RewardVideoAd whose
 * listener forwards SDK events to the caller's AdListener, applies the skip, countdown and
 * download settings, and then calls load. onAdLoaded wraps the loader's current RewardVideoAd in a
 * BdRewardAdWrapper held in currentAd. Each forwarding callback first checks that currentAd exists
 * and is not destroyed, so destroying the wrapper, which also clears the loader's fields, stops
 * events from reaching the listener.
 */
package com.rentetro.wpd.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.RewardVideoAd;

import org.json.JSONObject;

/**
 * 百度激励加载器
 */
public class BdRewardVideoLoader extends BaseAdLoader {
    public static final String TAG = "BdRewardVideoLoader";

    /**
     * Replaced on every loadAd and set to null by the wrapper's destroy.
     */
    public RewardVideoAd rewardVideoAd = null; // 百度提供的激励类
    /**
     * Shared by all callbacks of this loader. Events reach the listener only while it is non-null
     * and not destroyed.
     */
    public BdRewardAdWrapper currentAd = null; // 适配百度激励的类

    @Override
    public AdAdapter getAdapter() {
        MixAdLog.logLongWithTag(TAG, "getAdadpter() start");

        return new AdAdapter() {
            @Override
            public void loadAd(Activity act, JSONObject param, final AdListener listener) {
                MixAdLog.logLongWithTag(TAG, "loadAd() in, activity=" + act + ",param=" + param + ",listener=" + listener);

                // 参数判断
                if (param == null) {
                    MixAdLog.logLongWithTag(TAG, "loadAd() fail, param is null");
                    notifyLoadFail(listener, 2001, "Param Err");
                    return;
                }

                // 解析代码id
                String posId = param.optString("posId");
                if (TextUtils.isEmpty(posId)) {
                    MixAdLog.logLongWithTag(TAG, "loadAd() fail. posId is null");
                    notifyLoadFail(listener, 2002, "Unknow posId");
                    return;
                }


                MixAdLog.logLongWithTag(TAG, "loadAd() start, posId=" + posId);

                // The listener closes over the caller's AdListener. Because the checks read the
                // loader's shared currentAd, any wrapper on this loader affects whether events are
                // forwarded.
                rewardVideoAd = new RewardVideoAd(act, posId, new RewardVideoAd.RewardVideoAdListener() {
                    @Override
                    public void onAdClick() {
                        MixAdLog.logLongWithTag(TAG, "onAdClick()");
                        if (currentAd == null || currentAd.isDestroyed()) {
                            return;
                        }

                        listener.onAdClicked(null, 0);
                    }

                    @Override
                    public void onAdClose(float v) {
                        MixAdLog.logLongWithTag(TAG, "onAdClose(), v=" + v);
                        if (currentAd == null || currentAd.isDestroyed()) {
                            return;
                        }

                        listener.onAdClose(null);
                    }

                    @Override
                    public void onAdFailed(String msg) {
                        // With no wrapper yet, the failure is reported as no fill with code 0.
                        // With a live wrapper, it is reported as a video error. With a destroyed
                        // wrapper, nothing is reported.
                        MixAdLog.logLongWithTag(TAG, "onAdFailed()， msg=" + msg);
                        if (currentAd != null) {
                            if (!currentAd.isDestroyed()) {
                                listener.onVideoError(0, msg);
                            }
                        } else if(currentAd == null) {
                            listener.onNoAd(0, msg);
                        }
                    }

                    @Override
                    public void onAdLoaded() {
                        MixAdLog.logLongWithTag(TAG, "onAdLoaded()");
                        // Wraps whatever rewardVideoAd the loader holds at this moment, and each
                        // onAdLoaded replaces currentAd with a new wrapper.
                        currentAd = new BdRewardAdWrapper(rewardVideoAd);
                        listener.onAdLoaded(currentAd);
                    }

                    @Override
                    public void onAdShow() {
                        MixAdLog.logLongWithTag(TAG, "onAdShow()");
                        if (currentAd == null || currentAd.isDestroyed()) {
                            return;
                        }

                        listener.onAdShow(null, 0);
                    }

                    @Override
                    public void onAdSkip(float v) {
                        MixAdLog.logLongWithTag(TAG, "onAdSkip(), v=" + v);
                        if (currentAd == null || currentAd.isDestroyed()) {
                            return;
                        }

                        listener.onAdSkip();
                    }

                    @Override
                    public void onRewardVerify(boolean verify) {
                        MixAdLog.logLongWithTag(TAG, "onRewardVerify(), verify=" + verify);
                        if (currentAd == null || currentAd.isDestroyed()) {
                            return;
                        }

                        listener.onRewardVerify(verify, 0, null);
                    }

                    @Override
                    public void onVideoDownloadFailed() {
                        MixAdLog.logLongWithTag(TAG, "onVideoDownloadFailed()");
                        if (currentAd == null || currentAd.isDestroyed()) {
                            return;
                        }

                        listener.onVideoError(0, null);
                    }

                    @Override
                    public void onVideoDownloadSuccess() {
                        MixAdLog.logLongWithTag(TAG, "onVideoDownloadSuccess()");
                        if (currentAd == null || currentAd.isDestroyed()) {
                            return;
                        }

                        listener.onVideoCached();
                    }

                    @Override
                    public void playCompletion() {
                        MixAdLog.logLongWithTag(TAG, "playCompletion()");
                        if (currentAd == null || currentAd.isDestroyed()) {
                            return;
                        }

                        listener.onVideoComplete();
                    }
                }, false);


                // 激励视频跳过的时候是否弹确认框
                rewardVideoAd.setShowDialogOnSkip(true);

                // 使用奖励倒计时
                rewardVideoAd.setUseRewardCountdown(true);

                // 设置下载类广告的确认弹框策略
                rewardVideoAd.setDownloadAppConfirmPolicy(3);

                // Called only after all settings above are applied, so the load request uses them.
                rewardVideoAd.load();
            }
        };
    }

    /**
     * 百度激励视频广告的包装
     */
    public class BdRewardAdWrapper implements AdWrapper {
        public RewardVideoAd rewardVideoAd = null; // 百度提供的激励类

        public BdRewardAdWrapper(RewardVideoAd rv) {
            rewardVideoAd = rv;
        }

        /**
         * 是否可用
         */
        @Override
        public boolean isAvailable() {
            // Needs both a live wrapper and the SDK reporting the video ready, so a destroyed or
            // still-buffering ad gives false.
            if (rewardVideoAd == null) {
                return false;
            }

            return rewardVideoAd.isReady();
        }

        @Override
        public int getEcpm() {
            if (rewardVideoAd == null) {
                MixAdLog.logLongWithTag(TAG, "getECPM(),has destroyed");
                return 0;
            }

            try {
                String ecpm = rewardVideoAd.getECPMLevel();
                MixAdLog.logLongWithTag(TAG, "getECPM(), price=" + ecpm);
                if (!TextUtils.isEmpty(ecpm)) {
                    return Integer.valueOf(ecpm);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            return 0;
        }

        @Override
        public void showVideo(Activity act) {
            if (rewardVideoAd == null) {
                MixAdLog.logLongWithTag(TAG, "showVideoAd() had destroyed");
                return;
            }

            MixAdLog.logLongWithTag(TAG, "showVideoAd(), activity=" + act);
            rewardVideoAd.show();
        }


        @Override
        public View getAdView() {
            MixAdLog.logLongWithTag(TAG, "getAdView()");
            return null;
        }


        /**
         * Only logs: rewarded video has no embeddable view and is shown through showVideo.
         */
        @Override
        public void showAd(ViewGroup container) {
            MixAdLog.logLongWithTag(TAG, "showAd(),container=" + container);
        }


        @Override
        public void sendWinNotification(int price) {
            if (rewardVideoAd == null) {
                MixAdLog.logLongWithTag(TAG, "sendWinNotification(),has destroyed");
                return;
            }

            MixAdLog.logLongWithTag(TAG, "sendWinNotification(),price=" + price);

            String p = String.valueOf(price);
            rewardVideoAd.biddingSuccess(p);
        }

        @Override
        public void sendLossNotification(int price, int reason, String adnId) {
            if (rewardVideoAd == null) {
                MixAdLog.logLongWithTag(TAG, "sendLossNotification(),has destroyed");
                return;
            }

            MixAdLog.logLongWithTag(TAG, "sendLossNotification(),price=" + price + ",reason=" + reason + ",adnId=" + adnId);

            String reasonStr = BdSdkConfig.mapLossReason(reason);
            rewardVideoAd.biddingFail(reasonStr);

            destroy();
        }


        public boolean isDestroyed() {
            return rewardVideoAd == null;
        }

        @Override
        public void destroy() {
            if (rewardVideoAd == null) {
                return;
            }

            MixAdLog.logLongWithTag(TAG, "destroy()");
            rewardVideoAd = null;

            // 清除自己
            BdRewardVideoLoader.this.rewardVideoAd = null;
            currentAd = null;
        }
    }
}
