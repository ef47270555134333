/*
 * Loads one native express ad through the ad SDK and places its view in a container once the view
 * is rendered and the caller has asked to show it. loadAd checks the params, turns the configured
 * size into an ADSize, builds a listener and requests a single ad. onADLoaded takes the first
 * view, starts rendering and video preload, wraps the view and reports it. The loaded flag lets
 * only the first outcome be reported: an ad, an empty list or onNoAD. Render success and showAd
 * meet in the wrapper, and whichever of setAdView and showAd runs second adds the view to the
 * container.
 */
package com.rentetro.wpd.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

import org.json.JSONObject;

/**
 * 广点通（腾讯广告） 原生信息流 Loader
 */
public class GdtNativeLoader extends BaseAdLoader {
    public static final String TAG = "GdtNativeLoader";

    // 成员变量
    public NativeExpressAD nativeExpressAd = null;
    /**
     * Set when an ad is reported and cleared by destroy. The click, close, render and exposure
     * callbacks act only while it is set and not destroyed.
     */
    public GdtNativeAdWrapper adWrapper;
    /**
     * Set by the first reported load result and by destroy. While it is true, later load outcomes
     * are not reported.
     */
    public boolean loaded = false;

    @Override
    public AdAdapter getAdapter() {
        MixAdLog.logLongWithTag(TAG, "getAdadpter() start");
        AdAdapter adapter = new AdAdapter() {

            @Override
            public void loadAd(Activity activity, JSONObject param, final AdListener listener) {
                MixAdLog.logLongWithTag(TAG, "loadAd() in, activity=" + activity + ",param=" + param + ",listener=" + listener);
                // 参数错误
                if (param == null) {
                    MixAdLog.logLongWithTag(TAG, "loadAd() fail. param is null");
                    sendLoadError(listener, 2001, "Param Err");
                    return;
                }

                // posId为空
                String posId = param.optString("posId");
                if (TextUtils.isEmpty(posId)) {
                    MixAdLog.logLongWithTag(TAG, "loadAd() fail. posId is null");
                    sendLoadError(listener, 2002, "Unknow posId");
                    return;
                }

                // 大小
                int[] size = AdSizeUtil.getAdSize(activity, param, true);
                // The first entry is used as width and the second as height. For example, {0, 300}
                // ends up as ADSize(-1, 300), full width and 300 high, and {320, 0} ends up as
                // ADSize(320, -2).
                int adw = size[0];
                int adh = size[1];
                // 宽度为 0 时使用全屏宽度（-1）
                if (adw == 0) {
                    adw = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                // 高度为 0 时使用自适应高度（-2）
                if (adh == 0) {
                    adh = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                MixAdLog.logLongWithTag(TAG, "loadAd() start. posId=" + posId + ",w=" + adw + ",h=" + adh);

                // 广告监听
                NativeExpressAD.NativeExpressADListener adListener = new NativeExpressAD.NativeExpressADListener() {

                    @Override
                    public void onADClicked(NativeExpressADView nativeExpressADView) {
                        MixAdLog.logLongWithTag(TAG, "onADClicked()");
                        if (adWrapper != null && !adWrapper.isDestroyed()) {
                            // Native events pass the SDK view and -1 as the second argument, where
                            // the interstitial loader passes null and 0.
                            listener.onAdClicked(nativeExpressADView, -1);
                        }
                    }

                    @Override
                    public void onADClosed(NativeExpressADView nativeExpressADView) {
                        MixAdLog.logLongWithTag(TAG, "onADClosed()");
                        if (adWrapper != null && !adWrapper.isDestroyed()) {
                            listener.onAdClose(null);
                        }
                    }

                    @Override
                    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                        MixAdLog.logLongWithTag(TAG, "onADLeftApplication()");
                    }

                    @Override
                    public void onADLoaded(List<NativeExpressADView> list) {
                        // A null or empty list counts as no fill and reports 1001 with "no ads",
                        // but only if nothing was reported yet.
                        if (list == null || list.size() == 0) {
                            MixAdLog.logLongWithTag(TAG, "onADLoaded(), list is empty");
                            if (!loaded) {
                                loaded = true;
                                listener.onNoAd(1001, "no ads");
                            }
                            return;
                        }
                        MixAdLog.logLongWithTag(TAG, "onADLoaded(), size=" + list.size());

                        if (!loaded) {
                            loaded = true;
                            // 取出第0个广告，开始渲染
                            NativeExpressADView gdtAd = list.get(0);
                            gdtAd.render();
                            gdtAd.preloadVideo();
                            adWrapper = new GdtNativeAdWrapper(gdtAd);
                            listener.onAdLoaded(adWrapper);
                        }
                    }

                    @Override
                    public void onNoAD(AdError adError) {
                        int code = adError.getErrorCode();
                        String emsg = adError.getErrorMsg();
                        MixAdLog.logLongWithTag(TAG, "onNoAD(). code=" + code + ",emsg=" + emsg);
                        // Needs both no wrapper and no earlier report. An error that arrives after
                        // a delivered ad, or after destroy (which sets loaded), is dropped.
                        if (adWrapper == null && !loaded) {
                            loaded = true;
                            listener.onNoAd(code, emsg);
                        }
                    }

                    @Override
                    public void onRenderFail(NativeExpressADView nativeExpressADView) {
                        MixAdLog.logLongWithTag(TAG, "onRenderFail()");
                        if (adWrapper != null && !adWrapper.isDestroyed()) {
                            listener.onVideoError(0, "onRenderFail");
                        }
                    }

                    @Override
                    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                        MixAdLog.logLongWithTag(TAG, "onRenderSuccess()");
                        if (adWrapper != null && !adWrapper.isDestroyed()) {
                            // Hands the rendered view to the wrapper. The wrapper either attaches
                            // it to a container that showAd saved or keeps it for a later showAd.
                            adWrapper.setAdView(nativeExpressADView);
                        }
                    }

                    @Override
                    public void onADExposure(NativeExpressADView nativeExpressADView) {
                        MixAdLog.logLongWithTag(TAG, "onADExposure()");
                        if (adWrapper != null && !adWrapper.isDestroyed()) {
                            listener.onAdShow(nativeExpressADView, -1);
                        }
                    }
                };

                // 创建广告
                nativeExpressAd = new NativeExpressAD(activity, new ADSize(adw, adh), posId, adListener);

                // 加载广告(1条)
                nativeExpressAd.loadAD(1);
            }
        };

        return adapter;
    }

    // ===========================================
    // Internal Class(包装类)
    // ===========================================
    // 成功加载后，通过 listener.onAdLoaded 回传
    public class GdtNativeAdWrapper implements AdInstance {

        /**
         * Null means destroyed. setAdView, showAd, the bidding calls and getECPM all return early
         * on it, and isValid reports false.
         */
        public NativeExpressADView nativeAdView = null;
        public View adView; // 当前广告的adview
        public ViewGroup container; // 当前广告的容器，setView之前的show需要使用

        public GdtNativeAdWrapper(NativeExpressADView nativeAdView) {
            this.nativeAdView = nativeAdView;
        }

        public void setAdView(View view) {
            if (nativeAdView == null) {
                MixAdLog.logLongWithTag(TAG, "setAdView(), had destroyed. view=" + view);
                return;
            }

            // showAd ran first and saved its container. The view goes straight in, replacing
            // whatever the container held, and the saved container is dropped so it is used only
            // once.
            if (container != null) {
                container.removeAllViews();
                container.addView(view);
                container = null;
                MixAdLog.logLongWithTag(TAG, "setAdView(), add to container");
            } else {
                // Not shown yet, so the view is kept until showAd supplies a container.
                adView = view;
                MixAdLog.logLongWithTag(TAG, "setAdView(), save adview =" + view);
            }
        }

        /**
         * 发送竞价成功的通知
         * 
         * @param price
         *            最终竞胜出价
         */
        @Override
        public void sendWinNotification(int price) {
            if (nativeAdView == null) {
                MixAdLog.logLongWithTag(TAG, "sendWinNotification(), had destroyed");
                return;
            }

            MixAdLog.logLongWithTag(TAG, "sendWinNotification(), price=" + price);
            nativeAdView.sendWinNotification(price);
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
            if (nativeAdView == null) {
                MixAdLog.logLongWithTag(TAG, "sendLossNotification(), had destroyed");
                return;
            }

            MixAdLog.logLongWithTag(TAG, "sendLossNotification(), price=" + myBidPrice + ",reason=" + reason + ",adnId=" + adnId);
            nativeAdView.sendLossNotification(myBidPrice, GdtSdkConfig.toLossReason(reason), adnId);
        }

        /**
         * 显示广告(全屏)
         * 
         * @param activity
         *            期望打开全屏界面的 Activivity
         */
        @Override
        public void showVideoAd(Activity activity) {
            // 全屏广告，不支持
            MixAdLog.logLongWithTag(TAG, "showVideoAd()," + "activity=" + activity);
        }

        /**
         * 显示广告(半屏)
         * 视图未渲染好时先保存容器，渲染成功后再添加
         * 
         * @param container
         */
        @Override
        public void showAd(ViewGroup container) {
            if (nativeAdView == null) {
                MixAdLog.logLongWithTag(TAG, "showAd(), had destroyed");
                return;
            }

            // Rendering finished first, so the stored view is added and then cleared. A second
            // showAd therefore saves its container instead of adding the same view again.
            if (adView != null) {
                container.addView(adView);
                adView = null;
                MixAdLog.logLongWithTag(TAG, "showAd(), add to container");
            } else {
                // Kept until onRenderSuccess calls setAdView. Another showAd before then replaces
                // it.
                this.container = container;
                MixAdLog.logLongWithTag(TAG, "showAd(), save container");
            }
        }

        @Override
        public boolean isValid() {
            // True exactly while not destroyed, and the SDK is not consulted.
            if (nativeAdView != null) {
                return true;
            }
            return false;
        }

        /**
         * 销毁广告数据，释放资源
         */
        @Override
        public void destroy() {
            if (nativeAdView == null) {
                return;
            }

            MixAdLog.logLongWithTag(TAG, "destroy()");
            // Clears the loader's adWrapper and sets loaded. After this, this load's callbacks
            // neither forward events nor report a load result.
            adWrapper = null;
            loaded = true;
            nativeAdView.destroy();
            nativeAdView = null;
            // Drops the loader's NativeExpressAD reference along with any pending view or
            // container.
            nativeExpressAd = null;
            adView = null;
            container = null;
        }

        /**
         * 获取广告视图，视图通过 showAd 添加到容器，这里不返回
         * 
         * return 广告视图
         */
        @Override
        public View getAdView() {
            MixAdLog.logLongWithTag(TAG, "getAdView()");
            return null;
        }

        /**
         * 获取本次广告的 eCPM 值
         * 
         * @return eCPM，已销毁或获取失败时返回 0
         */
        @Override
        public int getECPM() {
            if (nativeAdView == null) {
                MixAdLog.logLongWithTag(TAG, "getECPM(), had destroyed");
                return 0;
            }

            int ecpm = 0;
            try {
                // Any exception from the SDK is logged and swallowed, leaving the default of 0.
                ecpm = nativeAdView.getECPM();
                MixAdLog.logLongWithTag(TAG, "getECPM(), price=" + ecpm);
            } catch (Exception e) {
                MixAdLog.logLongWithTag(TAG, "getECPM(), catch " + e.getMessage());
                e.printStackTrace();
            }
            return ecpm;
        }

        public boolean isDestroyed() {
            return nativeAdView == null;
        }
    }
}
