/*
 * Loads a full-screen video ad through the Baidu SDK and hands it to the caller as an AdWrapper.
 * getAdapter() returns an AdAdapter whose loadAd() checks params and "posId", builds a
 * FullScreenVideoAd with a callback listener and calls load(). When the SDK reports onAdLoaded, a
 * FullScreenVideoAdWrapper is built around that load's ad and passed to listener.onAdLoaded(). The
 * loader's public fields hold the most recent ad and wrapper. Callbacks other than onAdLoaded and
 * onAdFailed forward only while that shared wrapper is live. A wrapper counts as destroyed once
 * its ad field is null, after which its methods return early, false or 0.
 */
package com.rentetro.wpd.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.FullScreenVideoAd;

import org.json.JSONObject;

public class FullScreenVideoLoader extends BaseAdLoader {
    public static final String TAG = "BdFullScreenVideoLoader";
    /**
     * Ad created by the most recent loadAd() call; a later load overwrites it, and destroy() of
     * the wrapper holding the same ad clears it.
     */
    public FullScreenVideoAd fullScreenVideoAd = null;
    /**
     * Wrapper from the most recent onAdLoaded(); the forwarding checks in the callbacks read this
     * shared field, so they follow the latest loaded wrapper rather than a per-load one.
     */
    public FullScreenVideoAdWrapper adWrapper = null;

    @Override
    public AdAdapter getAdapter() {
        MixAdLog.logLongWithTag(TAG, "getAdadpter() start");
        return new AdAdapter() {
            @Override
            public void loadAd(Activity activity, JSONObject params, AdListener listener) {
                MixAdLog.logLongWithTag(TAG, "loadAd() in, activity=" + activity + ",param=" + params + ",listener=" + listener);
                // A null params object fails the load with code 2001 before any SDK ad is created.
                if (params == null) {
                    MixAdLog.logLongWithTag(TAG, "loadAd() fail, param is null");
                    notifyLoadFailed(listener, 2001, "Param Err");
                    return;
                }
                // optString() yields an empty string for a missing key, so a missing and an empty
                // posId both fail with code 2002.
                String adPlaceId = params.optString("posId");
                if (TextUtils.isEmpty(adPlaceId)) {
                    MixAdLog.logLongWithTag(TAG, "loadAd() fail. posId is null");
                    notifyLoadFailed(listener, 2002, "Unknow posId");
                    return;
                }

                MixAdLog.logLongWithTag(TAG, "loadAd() start, posId=" + adPlaceId);
                // onAdLoaded and onAdFailed use this load's own ad and wrapper, kept below.
                final FullScreenVideoAd[] loadedAd = new FullScreenVideoAd[1];
                // One-element arrays let the anonymous listener, which may only capture
                // effectively final locals, read this load's ad and store its wrapper later.
                final FullScreenVideoAdWrapper[] ownWrapper = new FullScreenVideoAdWrapper[1];
                // Stores the ad both in the shared field and in this load's slot; a later loadAd()
                // replaces the field but not loadedAd[0].
                fullScreenVideoAd = loadedAd[0] = new FullScreenVideoAd(activity, adPlaceId, new FullScreenVideoAd.FullScreenVideoAdListener() {
                    @Override
                    public void playCompletion() {
                        MixAdLog.logLongWithTag(TAG, "playCompletion()");

                        // Forwards only while a loaded wrapper exists and has not been destroyed,
                        // so nothing reaches the listener before onAdLoaded or after destroy().
                        if (adWrapper != null && !adWrapper.isDestroyed()) {
                            listener.onVideoComplete();
                        }
                    }

                    @Override
                    public void onAdShow() {
                        MixAdLog.logLongWithTag(TAG, "onAdShow()");
                        if (adWrapper != null && !adWrapper.isDestroyed()) {
                            listener.onAdShow(null, 0);
                        }
                    }

                    @Override
                    public void onAdSkip(float percentage) {
                        MixAdLog.logLongWithTag(TAG, "onAdSkip(), v=" + percentage);
                        if (adWrapper != null && !adWrapper.isDestroyed()) {
                            listener.onAdSkip();
                        }
                    }

                    @Override
                    public void onAdFailed(String reason) {
                        MixAdLog.logLongWithTag(TAG, "onAdFailed()\uff0c msg=" + reason);
                        // With no live wrapper from this load (the ad never loaded, or it was
                        // destroyed), the failure is reported as no-fill. Once that wrapper is
                        // live, it is reported as a video error instead. The code passed is always
                        // 0.
                        if (ownWrapper[0] == null || ownWrapper[0].isDestroyed()) {
                            listener.onNoAd(0, reason);
                        } else {
                            listener.onVideoError(0, null);
                        }
                    }

                    @Override
                    public void onVideoDownloadSuccess()
                    {
                        MixAdLog.logLongWithTag(TAG, "onVideoDownloadSuccess()");
                        if (adWrapper != null && !adWrapper.isDestroyed()) {
                            listener.onVideoCached();
                        }
                    }

                    @Override
                    public void onVideoDownloadFailed()
                    {
                        MixAdLog.logLongWithTag(TAG, "onVideoDownloadFailed()");
                        if (adWrapper != null && !adWrapper.isDestroyed()) {
                            listener.onVideoError(0, null);
                        }
                    }

                    @Override
                    public void onAdClick()
                    {
                        MixAdLog.logLongWithTag(TAG, "onAdClick()");
                        if (adWrapper != null && !adWrapper.isDestroyed()) {
                            listener.onAdClicked(null, 0);
                        }
                    }

                    @Override
                    public void onAdClose(float percentage)
                    {
                        MixAdLog.logLongWithTag(TAG, "onAdClose(), v=" + percentage);
                        if (adWrapper != null && !adWrapper.isDestroyed()) {
                            listener.onAdClose(null);
                        }
                    }

                    @Override
                    public void onAdLoaded()
                    {
                        MixAdLog.logLongWithTag(TAG, "onAdLoaded()");
                        // Wraps loadedAd[0] rather than the shared field, so a load started after
                        // this one cannot change which ad this wrapper controls; ownWrapper keeps
                        // it for this load's onAdFailed().
                        adWrapper = ownWrapper[0] = new FullScreenVideoAdWrapper(loadedAd[0]);
                        listener.onAdLoaded(adWrapper);
                    }
                }, false);
                // The listener was attached in the constructor, so results of this call arrive
                // only through the callbacks above.
                fullScreenVideoAd.load();
            }
        };
    }

    /**
     * Inner (non-static) class so destroy() can reach and clear the loader's fields; its own ad
     * field doubles as the destroyed flag.
     */
    public class FullScreenVideoAdWrapper implements AdWrapper {
        public FullScreenVideoAd fullScreenVideoAd = null;

        public FullScreenVideoAdWrapper(FullScreenVideoAd ad) {
            this.fullScreenVideoAd = ad;
        }

        @Override
        public void sendWinNotification(int eCPM) {
            if (fullScreenVideoAd == null) {
                MixAdLog.logLongWithTag(TAG, "sendWinNotification(),has destroyed");
                return;
            }
            MixAdLog.logLongWithTag(TAG, "sendWinNotification(),price=" + eCPM);
            // The price is passed to the SDK as a decimal string, e.g. 150 becomes "150".
            fullScreenVideoAd.biddingSuccess(String.valueOf(eCPM));
        }

        @Override
        public void sendLossNotification(int eCPM, int reason, String adnId) {
            if (fullScreenVideoAd == null) {
                MixAdLog.logLongWithTag(TAG, "sendLossNotification(),has destroyed");
                return;
            }
            MixAdLog.logLongWithTag(TAG, "sendLossNotification(),price=" + eCPM +",reason=" + reason + ",adnId=" + adnId);
            // Reports the mapped loss reason, then destroys the wrapper, so later calls on it
            // return early and, while it is the loader's current wrapper, gated callbacks stop
            // forwarding.
            fullScreenVideoAd.biddingFail(BdSdkConfig.mapLossReason(reason));
            destroy();
        }

        @Override
        public void showVideoAd(Activity act) {
            if (fullScreenVideoAd == null) {
                MixAdLog.logLongWithTag(TAG, "showVideoAd() had destroyed");
                return;
            }
            MixAdLog.logLongWithTag(TAG, "showVideoAd(), activity=" + act);
            fullScreenVideoAd.show();
        }

        @Override
        public void showAd(ViewGroup container) {
            // Only logs; this ad is displayed through showVideoAd().
            MixAdLog.logLongWithTag(TAG, "showAd(),container=" + container);
        }

        @Override
        public boolean isReady() {
            if (fullScreenVideoAd == null) {
                return false;
            }
            // Returns false once destroyed, without asking the SDK.
            return fullScreenVideoAd.isReady();
        }

        @Override
        public void destroy() {
            if (fullScreenVideoAd == null) {
                return;
            }
            MixAdLog.logLongWithTag(TAG, "destroy()");
            // Keeps the ad so the loader's field can still be compared with it after this
            // wrapper's field is cleared.
            FullScreenVideoAd ownAd = fullScreenVideoAd;
            // Nulling this field first makes isDestroyed() true and makes a repeated destroy()
            // return early at the check above. A late onAdFailed() is then reported as onNoAd().
            fullScreenVideoAd = null;
            // Also drops the loader's references while they still refer to this wrapper and its
            // ad.
            if (FullScreenVideoLoader.this.fullScreenVideoAd == ownAd) {
                FullScreenVideoLoader.this.fullScreenVideoAd = null;
            }
            if (adWrapper == this) {
                adWrapper = null;
            }
        }

        @Override
        public View getAdView() {
            MixAdLog.logLongWithTag(TAG, "getAdView()");
            // No view is supplied for a full-screen ad.
            return null;
        }

        @Override
        public int getECPM() {
            if (fullScreenVideoAd == null) {
                MixAdLog.logLongWithTag(TAG, "getECPM(),has destroyed");
                return 0;
            }
            int eCPM = 0;
            try {
                // The SDK gives the level as a string: "120" yields 120, empty or null keeps 0,
                // and a non-numeric value throws NumberFormatException, caught below, so the
                // result stays 0.
                String ecpmLevelStr = fullScreenVideoAd.getECPMLevel();
                MixAdLog.logLongWithTag(TAG, "getECPM(), price=" + ecpmLevelStr);
                if (!TextUtils.isEmpty(ecpmLevelStr)) {
                    eCPM = Integer.valueOf(ecpmLevelStr);
                }
            } catch (Throwable e){
                e.printStackTrace();
            }
            return eCPM;
        }

        /**
         * True after destroy(), whether called directly or through sendLossNotification().
         */
        public boolean isDestroyed() {
            return fullScreenVideoAd == null;
        }
    }
}
