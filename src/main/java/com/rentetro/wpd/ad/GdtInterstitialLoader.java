/*
 * Adapts the UnifiedInterstitialAD SDK class to this program's AdLoader and AdAdapter interfaces.
 * getAdapter returns a loader whose loadAd checks the request parameters, builds the SDK object
 * with a listener and starts loading. When the ad arrives, it is wrapped in a GdtInterstitialAd
 * and passed to the caller's AdListener. The wrapper forwards bidding win or loss notices,
 * showing, price lookup and destruction to its own SDK object. Once destroyed, each of those does
 * nothing, or returns 0 or false.
 */
package com.rentetro.wpd.ad;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import org.json.JSONObject;

/**
 * Loads one GDT interstitial per request. The SDK object and its wrapper live in loader fields, so
 * every listener callback but onADReceive and onNoAD reads whichever ad this loader currently
 * holds.
 */
public class GdtInterstitialLoader extends BaseAdAdapterLoader {

    public static final String TAG2 = "GdtInterstitialLoader";

    @Override
    public AdLoader getAdapter() {
        MixLogLevels.logErrorChunked(TAG2, "getAdadpter() start");
        return new AdLoader() {

            // A null param reports code 2001 and a missing or empty posId reports 2002, both
            // through postNoAd2, and no SDK object is created. optString returns an empty string
            // for an absent key, so an absent posId counts as empty. The listener must not be
            // null, because the SDK callbacks call it unguarded.
            @Override
            public void loadAd(final Activity activity, JSONObject param, final AdListener listener) {
                MixLogLevels.logErrorChunked(TAG2, "loadAd() in, activity="+activity+",param="+ param+",listener="+listener);
                if (param == null) {
                    MixLogLevels.logErrorChunked(TAG2, "loadAd() fail. param is null");
                    postNoAd2(listener, 2001, "Param Err");
                    return;
                }

                String posId = param.optString("posId");
                if (TextUtils.isEmpty(posId)) {
                    MixLogLevels.logErrorChunked(TAG2, "loadAd() fail. posId is null");
                    postNoAd2(listener, 2002, "Unknow posId");
                    return;
                }
                // onADReceive and onNoAD use this load's own ad and wrapper, kept below, not the
                // loader fields that a later load overwrites.
                final UnifiedInterstitialAD[] loadedAd = new UnifiedInterstitialAD[1];
                final GdtInterstitialAd[] ownAd = new GdtInterstitialAd[1];
                // Stores the new SDK object both in the shared field and in this load's own slot.
                // The slot is filled before loadAD at the end of this method, so onADReceive
                // always finds it set.
                interstitialAD = loadedAd[0] = new UnifiedInterstitialAD(activity, posId, new UnifiedInterstitialADListener() {
                    @Override
                    public void onADReceive() {
                        MixLogLevels.logErrorChunked(TAG2, "onADReceive()");
                        GdtInterstitialAd instad = new GdtInterstitialAd(loadedAd[0]);
                        // The loader-wide ad field is overwritten by every received ad. The
                        // callbacks below that test this field therefore follow the newest
                        // wrapper, not necessarily this load's.
                        ad = instad;
                        ownAd[0] = instad;
                        listener.onAdLoaded(ad);
                    }

                    @Override
                    public void onVideoCached() {
                        MixLogLevels.logErrorChunked(TAG2, "onVideoCached()");
                        // onVideoCached, onADExposure, onADClicked, onADClosed and onRenderFail
                        // are forwarded only while the loader-wide ad exists and is not destroyed.
                        // They are dropped before the first receive and after a destroy clears
                        // that field.
                        if (ad != null && !ad.isDestroyed()) {
                            listener.onVideoCached();
                        }
                    }

                    @Override
                    public void onNoAD(AdError adError) {
                        int code = adError.getErrorCode();
                        String msg = adError.getErrorMsg();
                        MixLogLevels.logErrorChunked(TAG2, "onNoAD(). code="+code+",emsg="+ msg);
                        // A failure is forwarded only while this load has no live ad. Once its
                        // onADReceive has run, onNoAD is only logged until that ad is destroyed.
                        if (ownAd[0] == null || ownAd[0].isDestroyed()) {
                            listener.onNoAd(code, msg);
                        }
                    }

                    @Override
                    public void onADOpened() {
                        MixLogLevels.logErrorChunked(TAG2, "onADOpened()");
                    }

                    @Override
                    public void onADExposure() {
                        MixLogLevels.logErrorChunked(TAG2, "onADExposure()");
                        if (ad != null && !ad.isDestroyed()) {
                            // The interstitial has no view here, so exposure and click report a
                            // null view and index 0.
                            listener.onAdShow(null, 0);
                        }
                    }

                    @Override
                    public void onADClicked() {
                        MixLogLevels.logErrorChunked(TAG2, "onADClicked()");
                        if (ad != null && !ad.isDestroyed()) {
                            listener.onAdClicked(null, 0);
                        }
                    }

                    @Override
                    public void onADClosed() {
                        MixLogLevels.logErrorChunked(TAG2, "onADClosed()");
                        if (ad != null && !ad.isDestroyed()) {
                            listener.onAdClose(null);
                        }
                    }

                    @Override
                    public void onADLeftApplication() {
                        MixLogLevels.logErrorChunked(TAG2, "onADLeftApplication()");
                    }

                    @Override
                    public void onRenderSuccess() {
                        MixLogLevels.logErrorChunked(TAG2, "onRenderSuccess()");
                    }

                    /**
                     * 广告渲染失败回调<br/>
                     * 在广告渲染失败之后回调
                     */
                    @Override
                    public void onRenderFail() {
                        MixLogLevels.logErrorChunked(TAG2, "onRenderFail()");
                        if (ad != null && !ad.isDestroyed()) {
                            // A render failure reaches the listener as a video error with code 0
                            // and no message.
                            listener.onVideoError(0, null);
                        }
                    }
                });
                // interstitialAD still holds the object built just above, since nothing runs in
                // between within this call.
                interstitialAD.loadAD();
            }
        };
    }

    /**
     * These two fields always point at the most recent load's SDK object and wrapper. destroy2
     * clears each field only while it still points at the destroyed one.
     */
    public UnifiedInterstitialAD interstitialAD = null;
    public GdtInterstitialAd ad = null;

    public class GdtInterstitialAd implements AdAdapter {

        /**
         * This wrapper's own SDK object. Null marks the wrapper as destroyed, and every method
         * below checks for it.
         */
        public UnifiedInterstitialAD ad = null;

        public GdtInterstitialAd(UnifiedInterstitialAD ad) {
            this.ad = ad;
        }

        @Override
        public boolean isReady() {
            // Ready only while not destroyed and the SDK object itself reports valid.
            return ad == null ? false : ad.isValid();
        }

        @Override
        public void sendWinNotification2(int price) {
            if (ad == null) {
                MixLogLevels.logErrorChunked(TAG2, "sendWinNotification(), has destroyed");
                return;
            }
            MixLogLevels.logErrorChunked(TAG2, "sendWinNotification(), price="+price);
            ad.sendWinNotification(price);
        }

        @Override
        public void sendLossNotification2(int price, int gdtCode, String adnId) {
            if (ad == null) {
                MixLogLevels.logErrorChunked(TAG2, "sendLossNotification(), has destroyed");
                return;
            }
            MixLogLevels.logErrorChunked(TAG2, "sendLossNotification(), price="+price+",reason="+gdtCode+",adnId="+adnId);
            // The price is passed unchanged, but gdtCode goes through GdtSdkConfig.normalizeAdType
            // before it reaches the SDK.
            int gdt = GdtSdkConfig.normalizeAdType(gdtCode);
            ad.sendLossNotification(price, gdt, adnId);
        }

        @Override
        public void showVideoAd2(Activity activity) {
            if (ad == null) {
                MixLogLevels.logErrorChunked(TAG2, "showVideoAd() had destroyed");
                return;
            }
            MixLogLevels.logErrorChunked(TAG2, "showVideoAd(), activity="+activity);
            ad.show(activity);
        }

        @Override
        public void showAd2(ViewGroup container) {
            // Only logs. An interstitial is shown through showVideoAd2 with an Activity, not
            // placed in a container.
            MixLogLevels.logErrorChunked(TAG2, "showAd(),container="+ container);
        }

        @Override
        public void destroy2() {
            if (ad == null) {
                return;
            }
            MixLogLevels.logErrorChunked(TAG2, "destroy()");
            // The wrapper's own reference is cleared first, so isDestroyed turns true and pending
            // callbacks stop. Then its own SDK object is destroyed, and the loader's references are
            // released only while they still refer to this wrapper and its ad. A second call
            // returns at the null check.
            UnifiedInterstitialAD sdkAd = ad;
            ad = null;
            // Example: load A's wrapper WA arrives, then load B's wrapper WB. Calling WA.destroy2
            // destroys A's SDK object, but leaves the loader's ad as WB and interstitialAD as B's
            // object, because neither matches WA.
            if (GdtInterstitialLoader.this.ad == this) {
                GdtInterstitialLoader.this.ad = null;
            }
            sdkAd.destroy();
            if (interstitialAD == sdkAd) {
                interstitialAD = null;
            }
        }

        @Override
        public int getECPM2() {
            // 0 is returned both when destroyed and when the SDK throws, so callers cannot tell a
            // missing price from a failure.
            if (ad == null) {
                MixLogLevels.logErrorChunked(TAG2, "getECPM(), has destroyed");
                return 0;
            }
            try{
                int ecpm = ad.getECPM();
                MixLogLevels.logErrorChunked(TAG2, "getECPM(), price="+ecpm);
                return ecpm;
            }catch (Exception e){
                MixLogLevels.logErrorChunked(TAG2, "getECPM(), catch "+e.getMessage());
                e.printStackTrace();
                return 0;
            }
        }

        /**
         * True from the moment destroy2 starts, and never turns false again.
         */
        public boolean isDestroyed() {
            return ad == null;
        }

        @Override
        public View getAdView2() {
            // An interstitial offers no embeddable view, so this is always null.
            return null;
        }
    }
}
