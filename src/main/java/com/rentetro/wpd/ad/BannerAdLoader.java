/*
 * Loads a banner through the ad SDK's AdView and wraps it in BannerAdAdapter. The loader from
 * getAdapter() checks param, builds the view, stores a new adapter in the shared adapter field
 * and, 10 ms later on getHandler(), passes it to listener.onAdLoaded and marks it shown. View
 * callbacks reach the listener only while that field holds an adapter that is not destroyed. A
 * failure before the shown mark counts as no ad, and a failure after it counts as a playback
 * error. Destroying the adapter releases the view and clears the field if it still points at it.
 */
package com.rentetro.wpd.ad;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.AdSize;
import com.baidu.mobads.sdk.api.AdView;
import com.baidu.mobads.sdk.api.AdViewListener;

import org.json.JSONObject;

public class BannerAdLoader extends BaseAdAdapterLoader {
    public static final String TAG7 = "BdBannerLoader";
    /**
     * Adapter of the latest load. Each view callback tests this field, not the adapter it was
     * created with, so a newer load changes what older views' callbacks see.
     */
    public BannerAdAdapter adapter = null;

    /**
     * 横幅
     */


    @Override
    public AdLoader getAdapter() {
        MixLog.logErrorChunked(TAG7, "getAdadpter() start");
        // 百度横幅广告，可以不用自定义banner尺寸，使用官方的尺寸
        return new AdLoader() {

            @Override
            public void loadAd(final Activity activity, JSONObject param, final AdListener listener) {
                MixLog.logErrorChunked(TAG7, "loadAd() in, activity=" + activity + ",param=" + param + ",listener=" + listener);

                // A null param or an empty posId ends the load through postNoAd2 with code 2001 or
                // 2002, before any view is created.
                if (param == null) {
                    MixLog.logErrorChunked(TAG7, "loadAd() fail. param is null");
                    postNoAd2(listener, 2001, "Param Err");
                    return;
                }

                final String posId = param.optString("posId");
                if (TextUtils.isEmpty(posId)) {
                    MixLog.logErrorChunked(TAG7, "loadAd() fail. posId is null");
                    postNoAd2(listener, 2002, "Unknow posId");
                    return;
                }

                MixLog.logErrorChunked(TAG7, "loadAd() start. posId=" + posId);

                final AdView adView = new AdView(activity, null, true, AdSize.Banner, posId);
                adView.setListener(new AdViewListener() {
                    @Override
                    public void onAdClick(JSONObject info) {
                        MixLog.logErrorChunked(TAG7, "onAdClick(). msg=" + info);
                        // Click, close and show events are forwarded only while the loader's
                        // current adapter exists and has not been destroyed.
                        if (adapter != null && !adapter.isDestroyed()) {
                            listener.onAdClicked(null, 0);
                        }
                    }

                    @Override
                    public void onAdClose(JSONObject info) {
                        MixLog.logErrorChunked(TAG7, "onAdClose(). msg=" + info);
                        if (adapter != null && !adapter.isDestroyed()) {
                            listener.onAdClose(null);
                        }
                    }

                    @Override
                    public void onAdFailed(String reason) {
                        MixLog.logErrorChunked(TAG7, "onAdFailed(). msg=" + reason);
                        // Failures that arrive after the adapter is gone are dropped.
                        if (adapter == null || adapter.isDestroyed()) {
                            return;
                        }

                        // Before the delayed post marks the adapter shown, this is a load failure:
                        // pending work on getHandler() is removed, which covers the onAdLoaded
                        // post when that is the same handler, then no-ad is reported and the
                        // adapter destroyed. After the mark, the failure goes to onVideoError with
                        // the reason.
                        if (!adapter.isShown()) {
                            getHandler().removeCallbacksAndMessages(null);
                            postNoAd2(listener, 0, reason);
                            adapter.destroy2();
                        } else {
                            listener.onVideoError(0, reason);
                        }
                    }

                    @Override
                    public void onAdReady(AdView view) {
                        // Only logs. listener.onAdLoaded comes from the delayed post below, not
                        // from this callback.
                        MixLog.logErrorChunked(TAG7, "onAdReady(). adView=" + view);
                    }

                    @Override
                    public void onAdShow(JSONObject info) {
                        MixLog.logErrorChunked(TAG7, "onAdShow(). msg=" + info);
                        if (adapter != null && !adapter.isDestroyed()) {
                            listener.onAdShow(null, 0);
                        }
                    }

                    @Override
                    public void onAdSwitch() {
                        MixLog.logErrorChunked(TAG7, "onAdSwitch()");
                    }
                });

                // The adapter exists before the SDK reports anything, so isReady() is already true
                // when loadAd returns.
                final BannerAdAdapter loadAdapter = new BannerAdAdapter(adView);
                adapter = loadAdapter;
                // markShown() runs after onAdLoaded, and from then on onAdFailed is treated as a
                // playback error instead of a load failure.
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdLoaded(loadAdapter);
                        loadAdapter.markShown();
                    }
                }, 10);
            }
        };
    }

    public class BannerAdAdapter implements AdAdapter {
        /**
         * Becomes true once the adapter has been handed to onAdLoaded, and destroy2 resets it.
         */
        public boolean shown = false;
        /**
         * Null means destroyed. isReady, isDestroyed and the guards in the other methods test this
         * reference, not a separate flag.
         */
        public AdView adView;

        public BannerAdAdapter(AdView adView) {
            this.adView = adView;
        }

        @Override
        public void sendWinNotification2(int price) {
            MixLog.logErrorChunked(TAG7, "sendWinNotification(), price=" + price);
        }

        @Override
        public void sendLossNotification2(int price, int adnType, String adnId) {
            MixLog.logErrorChunked(TAG7, "sendLossNotification(), price=" + price + ",reason=" + adnType + ",adnId=" + adnId);

            // A lost bid destroys the banner if it is still live, while a won bid above only logs.
            final String msg;
            if (adView == null) {
                msg = "sendLossNotification(), had destroyed";
            } else {
                msg = "sendLossNotification(), to destroy";
                destroy2();
            }

            MixLog.logWarning(TAG7, msg);
        }

        @Override
        public void showVideoAd2(Activity activity) {
            MixLog.logErrorChunked(TAG7, "showVideoAd()");
            // banner 广告不会展示视频
        }

        @Override
        public void showAd2(ViewGroup container) {
            MixLog.logErrorChunked(TAG7, "showAd(), container=" + container);
            if (adView == null) {
                MixLog.logWarning(TAG7, "showAd(), had destroyed");
                return;
            }
        }

        @Override
        public boolean isReady() {
            // True until destroy2 runs. The SDK is not asked.
            return adView != null;
        }

        @Override
        public void destroy2() {
            MixLog.logErrorChunked(TAG7, "destroy()");

            // A second call returns here, so destroying twice has no further effect.
            if (adView == null) return;

            // Releases the SDK view. Clearing the loader's adapter, when it is still this one,
            // makes pending callbacks skip the listener.
            adView.destroy();
            adView = null;
            if (adapter == this) {
                adapter = null;
            }
            shown = false;
        }

        @Override
        public View getAdView2() {
            // Returns null after destroy2.
            return adView;
        }

        @Override
        public int getECPM2() {
            MixLog.logErrorChunked(TAG7, "getECPM()");
            if (adView == null) {
                MixLog.logWarning(TAG7, "getECPM(),had destroyed");
                return 0;
            }

            return 0;
        }

        public boolean isDestroyed() {
            return adView == null;
        }

        public boolean isShown() {
            return shown;
        }

        public void markShown() {
            this.shown = true;
        }
    }
}
