/*
 * Loads an interstitial ad through the ad SDK and hands it back in a wrapper. getAdapter returns
 * an adapter whose loadAd checks the params, builds a listener, creates a UnifiedInterstitialAD
 * for the posId and starts loading. onADReceive wraps that ad, stores the wrapper in the loader's
 * adWrapper field and passes it to listener.onAdLoaded. The close, exposure, click, video-cached
 * and render-fail callbacks are forwarded only while that field holds a wrapper that is not
 * destroyed. The inner wrapper shares both loader fields, and its destroy clears each one only
 * when it still points at this wrapper's own ad.
 */
package com.rentetro.wpd.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import org.json.JSONObject;

/**
 * 广点通（腾讯广告） 插屏信息流 Loader
 */
public class GdtInterstitialLoader extends BaseAdLoader {
    public static final String TAG = "GdtInterstitialLoader";

    // 成员变量
    public UnifiedInterstitialAD interstitialAd = null;

    // 成功加载后保存
    public GdtInterstitialAdWrapper adWrapper = null;

    @Override
    public AdAdapter getAdapter() {
        MixAdLog.logLongWithTag(TAG, "getAdadpter() start");
        // A new anonymous adapter is built on each call, but all adapters from one loader share
        // the loader's two fields.
        AdAdapter adapter = new AdAdapter() {
            @Override
            public void loadAd(Activity activity, JSONObject param, final AdListener listener) {
                MixAdLog.logLongWithTag(TAG, "loadAd() in, activity=" + activity + ",param=" + param + ",listener=" + listener);
                // 参数错误
                if (param == null) {
                    MixAdLog.logLongWithTag(TAG, "loadAd() fail. param is null");
                    // Both early exits report through sendLoadError and return before any SDK
                    // object is created, so no ad callbacks follow.
                    sendLoadError(listener, 2001, "Param Err");
                    return;
                }

                // posId为空
                String posId = param.optString("posId");
                // optString yields an empty string when the key is absent, so a missing posId and
                // an empty one both take this branch.
                if (TextUtils.isEmpty(posId)) {
                    MixAdLog.logLongWithTag(TAG, "loadAd() fail. posId is null");
                    sendLoadError(listener, 2002, "Unknow posId");
                    return;
                }

                // 广告监听
                final UnifiedInterstitialAD[] loadedAd = new UnifiedInterstitialAD[1];
                // The anonymous listener can only capture effectively final locals, so one-element
                // arrays let it see values assigned after it is built. loadedAd is filled just
                // before loadAD, and ownWrapper is filled when this load's ad is received.
                final GdtInterstitialAdWrapper[] ownWrapper = new GdtInterstitialAdWrapper[1];
                UnifiedInterstitialADListener gdtListener = new UnifiedInterstitialADListener() {

                    @Override
                    public void onADClosed() {
                        MixAdLog.logLongWithTag(TAG, "onADClosed()");
                        // Checks the loader-wide adWrapper, not this load's ownWrapper. The event
                        // is forwarded while the most recently received ad is live, and it is
                        // dropped before any ad arrives or after that ad is destroyed.
                        if (adWrapper != null && !adWrapper.isDestroyed()) {
                            listener.onAdClose(null);
                        }
                    }

                    @Override
                    public void onADExposure() {
                        MixAdLog.logLongWithTag(TAG, "onADExposure()");
                        if (adWrapper != null && !adWrapper.isDestroyed()) {
                            // Show and click pass a null view and 0 as the second argument.
                            listener.onAdShow(null, 0);
                        }
                    }

                    @Override
                    public void onADClicked() {
                        MixAdLog.logLongWithTag(TAG, "onADClicked()");
                        if (adWrapper != null && !adWrapper.isDestroyed()) {
                            listener.onAdClicked(null, 0);
                        }
                    }

                    @Override
                    public void onADLeftApplication() {
                        MixAdLog.logLongWithTag(TAG, "onADLeftApplication()");
                    }

                    @Override
                    public void onADOpened() {
                        MixAdLog.logLongWithTag(TAG, "onADOpened()");
                    }

                    @Override
                    public void onADReceive() {
                        MixAdLog.logLongWithTag(TAG, "onADReceive()");
                        // Wraps the ad from this call's holder rather than the loader field, which
                        // a later loadAd may have replaced. The wrapper is stored in the loader
                        // field before the listener is told.
                        adWrapper = new GdtInterstitialAdWrapper(loadedAd[0]);
                        ownWrapper[0] = adWrapper;
                        listener.onAdLoaded(adWrapper);
                    }

                    @Override
                    public void onVideoCached() {
                        MixAdLog.logLongWithTag(TAG, "onVideoCached()");
                        if (adWrapper != null && !adWrapper.isDestroyed()) {
                            listener.onVideoCached();
                        }
                    }

                    @Override
                    public void onNoAD(AdError adError) {
                        int code = adError.getErrorCode();
                        String emsg = adError.getErrorMsg();
                        MixAdLog.logLongWithTag(TAG, "onNoAD(). code=" + code + ",emsg=" + emsg);
                        // A no-ad result is held back only while this load's own wrapper is
                        // active, so it is never sent after its ad was received and not yet destroyed.
                        if (ownWrapper[0] == null || ownWrapper[0].isDestroyed()) {
                            listener.onNoAd(code, emsg);
                        }
                    }

                    @Override
                    public void onRenderSuccess() {
                        MixAdLog.logLongWithTag(TAG, "onRenderSuccess()");
                    }

                    @Override
                    public void onRenderFail() {
                        MixAdLog.logLongWithTag(TAG, "onRenderFail()");
                        if (adWrapper != null && !adWrapper.isDestroyed()) {
                            // A render failure is reported as a video error with code 0 and no
                            // message.
                            listener.onVideoError(0, null);
                        }
                    }
                };

                // 加载广告
                interstitialAd = new UnifiedInterstitialAD(activity, posId, gdtListener);
                // Stored before loadAD so the holder already refers to this ad when onADReceive
                // runs.
                loadedAd[0] = interstitialAd;
                // Each loadAd call overwrites the loader field. onADReceive wraps the ad created
                // by this call.
                interstitialAd.loadAD();
            }
        };

        return adapter;
    }

    // ===========================================
    // Internal Class(包装类)
    // ===========================================

    // 成功加载后，通过 listener.onAdLoaded 回传
    public class GdtInterstitialAdWrapper implements AdInstance {
        /**
         * Null is the destroyed state that isDestroyed reports. The bidding calls, showVideoAd,
         * isValid and getECPM all return early on it.
         */
        public UnifiedInterstitialAD interstitialAd = null;

        public GdtInterstitialAdWrapper(UnifiedInterstitialAD interstitialAd) {
            this.interstitialAd = interstitialAd;
        }

        /**
         * 发送竞价成功的通知
         * 
         * @param price
         *            最终竞胜出价
         */
        @Override
        public void sendWinNotification(int price) {
            if (interstitialAd == null) {
                MixAdLog.logLongWithTag(TAG, "sendWinNotification(), has destroyed");
                return;
            }

            MixAdLog.logLongWithTag(TAG, "sendWinNotification(), price=" + price);
            interstitialAd.sendWinNotification(price);
        }

        /**
         * 发送竞胜失败的通知
         * 
         * @param myBidPrice
         *            出价
         * @param reason
         *            竞败的原因，转换后传给 SDK
         * @param adnId
         *            竞胜的广告源 ID
         */
        @Override
        public void sendLossNotification(int myBidPrice, int reason, String adnId) {
            if (interstitialAd == null) {
                MixAdLog.logLongWithTag(TAG, "sendLossNotification(), has destroyed");
                return;
            }

            MixAdLog.logLongWithTag(TAG, "sendLossNotification(), price=" + myBidPrice + ",reason=" + reason + ",adnId=" + adnId);
            interstitialAd.sendLossNotification(myBidPrice, GdtSdkConfig.toLossReason(reason), adnId);
        }

        /**
         * 显示广告(全屏)
         * 
         * @param activity
         *            期望打开全屏界面的 Activivity
         */
        @Override
        public void showVideoAd(Activity activity) {
            if (interstitialAd == null) {
                MixAdLog.logLongWithTag(TAG, "showVideoAd() had destroyed");
                return;
            }

            MixAdLog.logLongWithTag(TAG, "showVideoAd(), activity=" + activity);
            interstitialAd.show(activity);

        }

        /**
         * 显示广告(半屏)，插屏广告只记录日志
         * 
         * @param container
         */
        @Override
        public void showAd(ViewGroup container) {
            MixAdLog.logLongWithTag(TAG, "showAd()," + "container=" + container);
        }

        /**
         * 判断广告是否可用：已销毁时返回 false，否则由 SDK 判断
         */
        @Override
        public boolean isValid() {
            if (interstitialAd == null) {
                return false;
            }
            return interstitialAd.isValid();
        }

        /**
         * 销毁广告数据，释放资源
         */
        @Override
        public void destroy() {
            if (interstitialAd == null) {
                return;
            }

            MixAdLog.logLongWithTag(TAG, "destroy()");
            // Copies the ad to a local and nulls the field first. The wrapper therefore counts as
            // destroyed before the SDK destroy runs, and a repeated destroy returns at the guard.
            UnifiedInterstitialAD ad = interstitialAd;
            interstitialAd = null;
            // Also clears the loader's wrapper when it is this one, which lets onNoAD report again.
            if (adWrapper == this) {
                adWrapper = null;
            }
            // This wrapper's own SDK object is released; the loader field is cleared only if it
            // still holds that object.
            ad.destroy();
            // For example, if a second loadAd has replaced the loader field with ad B, destroying
            // ad A's wrapper releases A and leaves B in place.
            if (GdtInterstitialLoader.this.interstitialAd == ad) {
                GdtInterstitialLoader.this.interstitialAd = null;
            }
        }

        /**
         * 获取广告视图，插屏广告没有视图
         * 
         * return 广告视图
         */
        @Override
        public View getAdView() {
            return null;
        }

        /**
         * 获取本次广告的 eCPM 值
         * 
         * @return eCPM，已销毁或获取失败时返回 0
         */
        @Override
        public int getECPM() {
            if (interstitialAd == null) {
                MixAdLog.logLongWithTag(TAG, "getECPM(), has destroyed");
                return 0;
            }

            int ecpm = 0;
            try {
                // Any exception from the SDK is logged and swallowed, leaving the default of 0.
                ecpm = interstitialAd.getECPM();
                MixAdLog.logLongWithTag(TAG, "getECPM(), price=" + ecpm);
            } catch (Exception e) {
                MixAdLog.logLongWithTag(TAG, "getECPM(), catch " + e.getMessage());
                e.printStackTrace();
            }
            return ecpm;
        }

        public boolean isDestroyed() {
            // The loader's callbacks use this both to decide whether to forward events and to
            // decide whether onNoAD may report.
            return interstitialAd == null;
        }
    }
}
