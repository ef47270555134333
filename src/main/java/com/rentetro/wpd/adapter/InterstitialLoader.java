/*
 * Loads an express interstitial ad through the Baidu SDK and exposes it to the caller as an
 * AdWrapper. The adapter's loadAd() checks params and "posId", creates an ExpressInterstitialAd,
 * sets its load listener and then starts the load. On onADLoaded the ad from that load is wrapped
 * in an InterstitialAdWrapper and handed to listener.onAdLoaded(). As with the shared fields of
 * the full-screen loader, click, exposure, close and download callbacks forward only while the
 * loader's current wrapper is live. onNoAd is forwarded unconditionally, and onAdFailed checks
 * this load's own wrapper.
 */
package com.rentetro.wpd.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;

import org.json.JSONObject;

public class InterstitialLoader extends BaseAdLoader {
    public static final String TAG = "BdInterstitialLoader";
    /**
     * Ad created by the most recent loadAd(); cleared by destroy() of the wrapper that holds the
     * same ad.
     */
    public ExpressInterstitialAd interstitialAd = null;
    /**
     * Wrapper from the latest onADLoaded(); the forwarding checks in the callbacks read this
     * shared field.
     */
    public InterstitialAdWrapper adWrapper = null;

    @Override
    public AdAdapter getAdapter() {
        MixAdLog.logLongWithTag(TAG, "getAdadpter() start");
        return new AdAdapter() {
            @Override
            public void loadAd(Activity activity, JSONObject params, AdListener listener) {
                MixAdLog.logLongWithTag(TAG, "loadAd() in, activity=" + activity + ",param=" + params + ",listener=" + listener);
                if (params == null) {
                    MixAdLog.logErrorWithTag(TAG, "loadAd() fail, param is null");
                    // A null params object is reported straight to the listener as no-ad with code
                    // 2001, and no SDK ad is created.
                    listener.onNoAd(2001, "Param Err");
                    return;
                }

                // optString() gives an empty string for a missing key, so a missing or empty posId
                // is reported as no-ad with code 2002.
                String posId = params.optString("posId");
                if (TextUtils.isEmpty(posId)) {
                    MixAdLog.logLongWithTag(TAG, "loadAd() fail. posId is null");
                    listener.onNoAd(2002, "Unknow posId");
                    return;
                }

                MixAdLog.logErrorWithTag(TAG, "loadAd() start, posId=" + posId);
                // onADLoaded and onAdFailed use this load's own ad and wrapper, kept below.
                final ExpressInterstitialAd[] loadedAd = new ExpressInterstitialAd[1];
                // Array slots let the anonymous listener read this load's ad and record its
                // wrapper, since captured locals must be effectively final.
                final InterstitialAdWrapper[] ownWrapper = new InterstitialAdWrapper[1];
                // The shared field is replaced by each new load, while loadedAd[0] keeps this
                // load's ad.
                interstitialAd = loadedAd[0] = new ExpressInterstitialAd(activity, posId);
                // The listener is set before load() is called, so this load's results reach it.
                interstitialAd.setLoadListener(new ExpressInterstitialListener() {
                    @Override
                    public void onNoAd(int errcode, String msg) {
                        MixAdLog.logLongWithTag(TAG, "onNoAd(), code=" + errcode + ",msg="+msg);
                        // Forwarded with the SDK's own code and message, with no check on wrapper
                        // state.
                        listener.onNoAd(errcode, msg);
                    }

                    @Override
                    public void onADLoaded() {
                        MixAdLog.logLongWithTag(TAG, "onAdReady()");
                        // Wraps loadedAd[0], so a later load cannot change which ad this wrapper
                        // controls; ownWrapper keeps it for this load's onAdFailed().
                        adWrapper = ownWrapper[0] = new InterstitialAdWrapper(loadedAd[0]);
                        listener.onAdLoaded(adWrapper);
                    }
                    /**
                     * 广告点击回调
                     */
                    @Override
                    public void onAdClick() {
                        MixAdLog.logLongWithTag(TAG, "onAdClick()");
                        if (adWrapper != null && !adWrapper.isDestroyed()) {
                            listener.onAdClicked(null, 0);
                        }
                    }

                    @Override
                    public void onAdFailed(int errcode, String msg) {
                        MixAdLog.logLongWithTag(TAG, "onAdFailed(), code=" + errcode + ",msg="+msg);
                        // A live wrapper from this load gets a video error carrying the SDK code
                        // and message. A never-loaded or destroyed one gets onNoAd().
                        if (ownWrapper[0] != null && !ownWrapper[0].isDestroyed()) {
                            listener.onVideoError(errcode, msg);
                        } else {
                            listener.onNoAd(errcode, msg);
                        }
                    }

                    @Override
                    public void onADExposed() {
                        MixAdLog.logLongWithTag(TAG, "onADExposed()");
                        if (adWrapper != null && !adWrapper.isDestroyed()) {
                            listener.onAdShow(null, 0);
                        }
                    }

                    @Override
                    public void onADExposureFailed() {
                        MixAdLog.logLongWithTag(TAG, "onADExposureFailed()");
                        if (adWrapper != null && !adWrapper.isDestroyed()) {
                            // An exposure failure on a live wrapper is reported as a video error
                            // with code 0 and no message.
                            listener.onVideoError(0, null);
                        }
                    }

                    @Override
                    public void onAdClose() {
                        MixAdLog.logLongWithTag(TAG, "onAdClose()");
                        if (adWrapper != null && !adWrapper.isDestroyed()) {
                            listener.onAdClose(null);
                        }
                    }

                    @Override
                    public void onLpClosed() {
                        // Only logged; nothing is forwarded to the listener.
                        MixAdLog.logLongWithTag(TAG, "onLpClosed()");
                    }

                    @Override
                    public void onVideoDownloadSuccess() {
                        MixAdLog.logLongWithTag(TAG, "onVideoDownloadSuccess()");
                        if (adWrapper != null && !adWrapper.isDestroyed()) {
                            listener.onVideoCached();
                        }
                    }

                    @Override
                    public void onVideoDownloadFailed() {
                        MixAdLog.logLongWithTag(TAG, "onVideoDownloadFailed()");
                        if (adWrapper != null && !adWrapper.isDestroyed()) {
                            listener.onVideoError(0, null);
                        }
                    }
                });

                interstitialAd.load();
            }
        };
    }

    public class InterstitialAdWrapper implements AdWrapper {
        public ExpressInterstitialAd interstitialAd = null;

        public InterstitialAdWrapper(ExpressInterstitialAd ad) {
            this.interstitialAd = ad;
        }

        @Override
        public void sendWinNotification(int eCPM) {
            MixAdLog.logLongWithTag(TAG, "sendWinNotification(), price=" + eCPM);
            // The price is passed as a decimal string, e.g. 85 becomes "85".
            interstitialAd.biddingSuccess(String.valueOf(eCPM));
            interstitialAd.setDialogFrame(false);
        }

        @Override
        public void sendLossNotification(int eCPM, int lossReason, String adnID) {
            MixAdLog.logLongWithTag(TAG, "sendLossNotification(),price=" + eCPM +",reason=" + lossReason + ",adnId=" + adnID);
            if (interstitialAd == null) {
                MixAdLog.logLongWithTag(TAG, "sendLossNotification(), had destroyed");
                return;
            }
            // Unlike the full-screen wrapper, losing does not destroy this wrapper; it stays
            // usable until destroy() is called.
            interstitialAd.biddingFail(BdSdkConfig.mapLossReason(lossReason));
        }

        @Override
        public void showVideoAd(Activity act) {
            if (interstitialAd == null) {
                MixAdLog.logLongWithTag(TAG, "showVideoAd(), had destroyed");
                return;
            }
            MixAdLog.logLongWithTag(TAG, "showVideoAd()");
            interstitialAd.show();
        }

        @Override
        public void showAd(ViewGroup container) {
            // Only logs; this ad is displayed through showVideoAd().
            MixAdLog.logLongWithTag(TAG, "showAd(),container=" + container);
        }

        @Override
        public boolean isReady() {
            if (interstitialAd == null) {
                return false;
            }
            // Returns false once destroyed, without asking the SDK.
            return interstitialAd.isReady();
        }

        @Override
        public void destroy() {
            // Logs on every call, including repeated calls after the wrapper is already destroyed.
            MixAdLog.logLongWithTag(TAG, "destroy()");

            if (interstitialAd == null) {
                return;
            }
            // Keeps the ad so the loader's field can still be compared with it after this
            // wrapper's field is cleared.
            ExpressInterstitialAd ownAd = interstitialAd;
            // Clearing this field makes isDestroyed() true and makes a repeated destroy() return
            // early; a later onAdFailed() from this load is then reported as onNoAd().
            interstitialAd = null;
            // Also drops the loader's references while they still refer to this wrapper and its
            // ad.
            if (InterstitialLoader.this.interstitialAd == ownAd) {
                InterstitialLoader.this.interstitialAd = null;
            }
            if (adWrapper == this) {
                adWrapper = null;
            }
        }

        @Override
        public View getAdView() {
            MixAdLog.logLongWithTag(TAG, "getAdView()");
            // No view is supplied for this ad.
            return null;
        }

        @Override
        public int getECPM() {
            int rst = 0;
            if (interstitialAd == null) {
                MixAdLog.logLongWithTag(TAG, "getECPM(). had destroyed");
                return rst;
            }
            try {
                // The SDK gives the level as a string: "90" yields 90, empty or null keeps 0, and
                // a non-numeric value throws NumberFormatException, caught below, so 0 is
                // returned.
                String ecpm = interstitialAd.getECPMLevel();
                MixAdLog.logLongWithTag(TAG, "getECPM(), price=" + ecpm);
                if (!TextUtils.isEmpty(ecpm)) {
                    rst = Integer.valueOf(ecpm);
                }
            }
            catch (Exception ex){
                MixAdLog.logLongWithTag(TAG, "getECPM(), catch " + ex.getMessage());
                ex.printStackTrace();
            }
            return rst;
        }

        public boolean isDestroyed() {
            // True once destroy() has cleared the ad field.
            return interstitialAd == null;
        }
    }
}
