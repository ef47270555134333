/*
 * Adapts a Baidu mobads splash ad to the AdAdapter and AdInstance contracts. loadAd checks the
 * posId, reads an optional timeout (default 4000 ms) and a width and height from AdSizeUtil,
 * builds RequestParameters and creates a SplashAd whose listener forwards SDK events; load() then
 * starts the request. On onADLoaded the ad is wrapped in SplashAdWrapper, stored in the loader's
 * bidder field and passed to onAdLoaded. The splashAd and bidder fields belong to the loader, so
 * every adapter from one loader writes the same pair, and a new load replaces them. Callbacks
 * forward only while bidder holds an undestroyed wrapper, and destroy clears both fields.
 */
package com.rentetro.wpd.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;

import org.json.JSONObject;

/**
 * 百度开屏
 **/
public class SplashLoader extends BaseAdLoader {

    public static final String TAG = "BdSplashLoader";
    /**
     * Callbacks read this field rather than a captured local. It is set just before load() and
     * cleared by the wrapper's destroy.
     */
    public SplashAd splashAd = null;
    /**
     * Stays null until onADLoaded and again after destroy. The callbacks use it to tell a load
     * failure apart from a failure after loading.
     */
    public SplashAdWrapper bidder = null;
    /**
     * Used when the param has no "timeout" key.
     */
    public static final int DEFAULT_TIMEOUT_MS = 4000;


    @Override
    public AdAdapter getAdAdapter() {
        MixAdLog.logLongWithTag(TAG, "getAdadpter() start");
        return new AdAdapter() {
            @Override
            public void loadAd(Activity activity, JSONObject param, final AdListener listener) {
                MixAdLog.logLongWithTag(TAG, "loadAd() in, activity=" + activity + ",param=" + param + ",listener=" + listener);
                if(null == param){
                    MixAdLog.logLongWithTag(TAG, "loadAd() fail. param is null");
                    notifyLoadFail(listener, 2001, "Param Err");
                    return;
                }
                final String adPositionId = param.optString("posId");
                if(TextUtils.isEmpty(adPositionId)){
                    MixAdLog.logLongWithTag(TAG, "loadAd() fail. posId is null");
                    notifyLoadFail(listener, 2002, "Unknow posId");
                    return;
                }

                // org.json optInt also falls back to the default when the value can't be read as a
                // number, for example "abc" gives 4000.
                int timeoutMs = param.optInt("timeout", DEFAULT_TIMEOUT_MS);
                // Index 0 is the width and index 1 the height.
                int[] adSize = AdSizeUtil.getAdSize(activity, param, false);
                int expectWidth = adSize[0];
                int expectHeight = adSize[1];

                MixAdLog.logLongWithTag(TAG, "loadAd() start. posId=" + adPositionId + ",width=" + expectWidth + ",height=" + expectHeight);
                RequestParameters.Builder builder = new RequestParameters.Builder();
                builder.setWidth(expectWidth);
                builder.setHeight(expectHeight);
                // SDK extras are strings, for example no timeout in param gives the extra "4000".
                builder.addExtra("timeout", String.valueOf(timeoutMs));
                builder.addExtra("displayDownloadInfo", "true");
                builder.addExtra("use_dialog_frame", "false");

                // The ad must be assigned to the field before load(), because onADLoaded wraps the
                // field, not a local.
                splashAd = new SplashAd(activity, adPositionId, builder.build(), new SplashInteractionListener() {
                    @Override
                    public void onADLoaded() {
                        MixAdLog.logLongWithTag(TAG, "onSplashAdLoad().");
                        bidder = new SplashAdWrapper(splashAd);
                        listener.onAdLoaded(bidder);
                    }

                    @Override
                    public void onAdDismissed() {
                        MixAdLog.logLongWithTag(TAG, "onAdDismissed().");
                        // Dismissal is forwarded only after a successful load and before destroy.
                        if (bidder != null && !bidder.isDestroyed()) {
                            listener.onAdDismiss();
                        }
                    }

                    @Override
                    public void onAdFailed(String s) {
                        MixAdLog.logLongWithTag(TAG, "onAdFailed(). ,msg=" + s);
                        // With no wrapper in bidder, the failure is treated as a load failure
                        // through onNoAd. With a live wrapper it is a display failure through
                        // onVideoError. Both use code 0.
                        if (bidder != null && !bidder.isDestroyed()) {
                            listener.onVideoError(0, s);
                        } else if (bidder == null) {
                            listener.onNoAd(0, s);
                        }
                    }

                    @Override
                    public void onAdCacheSuccess() {
                        MixAdLog.logLongWithTag(TAG, "onAdCacheSuccess().");
                        if (bidder != null && !bidder.isDestroyed()) {
                            listener.onVideoCached();
                        }
                    }

                    @Override
                    public void onAdCacheFailed() {
                        MixAdLog.logLongWithTag(TAG, "onAdCacheFailed().");
                        if (bidder != null && !bidder.isDestroyed()) {
                            listener.onVideoError(0, "onAdCacheFailed");
                        }
                    }

                    @Override
                    public void onAdPresent() {
                        MixAdLog.logLongWithTag(TAG, "onAdPresent().");
                        if (bidder != null && !bidder.isDestroyed()) {
                            listener.onAdShow(null, 0);
                        }
                    }

                    @Override
                    public void onAdClick() {
                        MixAdLog.logLongWithTag(TAG, "onAdClick().");
                        if (bidder != null && !bidder.isDestroyed()) {
                            listener.onAdClicked(null, 0);
                        }
                    }

                    @Override
                    public void onLpClosed() {
                        MixAdLog.logLongWithTag(TAG, "onLpClosed().");
                        if (bidder != null && !bidder.isDestroyed()) {
                            // Closing the landing page is reported to the caller as a dismissal,
                            // the same as onAdDismissed.
                            listener.onAdDismiss();
                        }
                    }
                });

                // Loading is asynchronous; the outcome arrives only through the listener above.
                splashAd.load();


            }
        };
    }

    /**
     * Wraps one loaded SplashAd. A null field means destroyed, and each SDK call is guarded by
     * that check.
     */
    public class SplashAdWrapper implements AdInstance {
        public SplashAd splashAd = null;

        public SplashAdWrapper(SplashAd splashAd) {
            this.splashAd = splashAd;
        }

        @Override
        public void sendWinNotification(int winnerPrice) {
            if (null == splashAd) {
                MixAdLog.logLongWithTag(TAG, "sendWinNotification(), had destroyed");
                return;
            }
            MixAdLog.logLongWithTag(TAG, "sendWinNotification(), price=" + winnerPrice);
            // The SDK takes the winning price as a string, for example 150 becomes "150".
            splashAd.biddingSuccess(String.valueOf(winnerPrice));
        }

        @Override
        public void sendLossNotification(int winnerPrice, int lossReason, String winnerADN) {
            if (null == splashAd) {
                MixAdLog.logLongWithTag(TAG, "sendLossNotification(), had destroyed");
                return;
            }
            MixAdLog.logLongWithTag(TAG, "sendLossNotification(), price=" + winnerPrice + ",reason=" + lossReason + ",adnId=" + winnerADN);
            // The loss reason is mapped to the SDK's form before reporting, and then the SDK ad is
            // destroyed.
            splashAd.biddingFail(BdSdkConfig.mapLossReason(lossReason));
            splashAd.destroy();
        }

        @Override
        public void showAd(ViewGroup container) {
            if(null == splashAd){
                MixAdLog.logLongWithTag(TAG, "showAd(), had destroyed");
                return;
            }
            MixAdLog.logLongWithTag(TAG, "showAd(), container=" + container);
            // Splash ads are displayed here in the caller's container; showVideoAd only logs.
            splashAd.show(container);
        }

        @Override
        public void showVideoAd(Activity activity) {
            MixAdLog.logLongWithTag(TAG, "showVideoAd(), activity=" + activity);
        }

        @Override
        public boolean isReady() {
            if(null == splashAd){
                return false;
            }
            // Once not destroyed, readiness comes from the SDK ad itself.
            return splashAd.isReady();
        }

        @Override
        public View getAdView() {
            String log = (null == splashAd) ? "getAdView(), had destroyed" : "getAdView()";
            MixAdLog.logLongWithTag(TAG, log);
            return null;
        }

        @Override
        public int getECPM() {
            if(null == splashAd){
                MixAdLog.logLongWithTag(TAG, "getECPM(), had destroyed");
                return 0;
            }
            try {
                // The ECPM level comes as a string and is parsed: "120" gives 120, an empty string
                // gives 0, and "12.5" throws NumberFormatException, which is caught and gives 0.
                String priceStr = splashAd.getECPMLevel();
                MixAdLog.logLongWithTag(TAG, "getECPM(), price=" + priceStr);
                if(!TextUtils.isEmpty(priceStr)){
                    return Integer.valueOf(priceStr);
                }
            } catch (Exception e) {
                MixAdLog.logLongWithTag(TAG, "getECPM(), catch " + e.getMessage());
                e.printStackTrace();
            }
            return 0;
        }

        @Override
        public void destroy() {
            if(null == splashAd){
                return;
            }
            MixAdLog.logLongWithTag(TAG, "destroy()");
            // After the SDK ad is destroyed, the wrapper field and both loader fields are cleared.
            // Callbacks then see bidder as null and forward nothing, except onAdFailed, which
            // reports onNoAd.
            splashAd.destroy();
            splashAd = null;
            SplashLoader.this.splashAd = null;
            bidder = null;
        }

        /**
         * True only after destroy has run, because only destroy clears this field.
         */
        public boolean isDestroyed() {
            return (null == splashAd);
        }
    }

}
