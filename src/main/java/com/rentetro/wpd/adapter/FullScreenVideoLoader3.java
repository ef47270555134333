/*
 * Loads a full-screen interstitial video for a placement id and passes it to the caller's
 * AdListener inside a FullScreenAdHolder. loadAd creates the SDK ad, stores it in the loader's
 * interstitialAD field, and sets video options and a media listener on it through that field. Only
 * then does it request the full-screen load. Ad and video callbacks reach the listener only while
 * the loader's fullScreenHolder exists and is not destroyed. The holder shows the ad in an
 * activity and reports win or loss prices; on destroy it releases its own ad and clears each
 * loader field only if that field still points to it.
 */
package com.rentetro.wpd.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;

import org.json.JSONObject;

public class FullScreenVideoLoader3 extends BaseAdLoader {

    public static final String TAG = "GdtFullScreenVideoLoader";
    /**
     * Latest ad created by loadAd. The setup calls after construction reach the new ad through
     * this field, and a holder clears it on destroy only if it still holds that holder's ad.
     */
    public UnifiedInterstitialAD interstitialAD = null;

    /**
     * Replaced on each receive. Every forwarding callback checks this shared field, so after a
     * later load it holds that load's holder rather than the one from an earlier listener.
     */
    public FullScreenAdHolder fullScreenHolder = null;

    @Override
    public AdAdapter createAdapter() {
        MixAdLog.logLongWithTag(TAG, "getAdadpter() start");
        return new AdAdapter() {
            @Override
            public void loadAd(final Activity activity, JSONObject param, final AdListener listener) {
                MixAdLog.logLongWithTag(TAG, "loadAd() in, activity=" + activity + ",param=" + param + ",listener=" + listener);

                if (param == null) {
                    MixAdLog.logLongWithTag(TAG, "loadAd() fail. param is null");
                    reportLoadError(listener, 2001, "Param Err");
                    return;
                }

                String posId = param.optString("posId");
                if (TextUtils.isEmpty(posId)) {
                    MixAdLog.logLongWithTag(TAG, "loadAd() fail. posId is null");
                    reportLoadError(listener, 2002, "Unknow posId");
                    return;
                }
                MixAdLog.logLongWithTag(TAG, "loadAd() start. posId=" + posId);
                // One-element arrays give the anonymous listener effectively final cells it can
                // write now and read later. loadedAd lets the listener reach the ad whose
                // constructor receives it, which a plain local could not do inside its own
                // initializer.
                final boolean[] received = {false};
                final UnifiedInterstitialAD[] loadedAd = new UnifiedInterstitialAD[1];
                // The same instance goes into the loader field and the per-load cell, so
                // onADReceive wraps this load's ad even if another loadAd has since replaced the
                // field.
                interstitialAD = loadedAd[0] = new UnifiedInterstitialAD(activity, posId, new UnifiedInterstitialADListener() {
                    @Override
                    public void onADReceive() {
                        MixAdLog.logLongWithTag(TAG, "onADLoad()");
                        // Wraps the interstitial this load created. Each receive replaces
                        // fullScreenHolder and reports onAdLoaded again with a new holder.
                        received[0] = true;
                        fullScreenHolder = new FullScreenAdHolder(loadedAd[0]);
                        listener.onAdLoaded(fullScreenHolder);
                    }

                    @Override
                    public void onVideoCached() {
                        MixAdLog.logLongWithTag(TAG, "onVideoCached()");
                        // Same double guard as the other callbacks: nothing reaches the listener
                        // before a holder exists or after the current holder is destroyed.
                        if (fullScreenHolder != null) {
                            if (!fullScreenHolder.isDestroyed()) {
                                listener.onVideoCached();
                            }
                        }

                    }

                    @Override
                    public void onNoAD(AdError adError) {
                        int code = adError.getErrorCode();
                        String emsg = adError.getErrorMsg();
                        MixAdLog.logLongWithTag(TAG, "onNoAD(). code=" + code + ",emsg=" + emsg);
                        // Reported only until this load has received an ad, so a no-ad after a
                        // successful receive is not passed on as a load failure.
                        if (!received[0]) {
                            listener.onNoAd(code, emsg);
                        }

                    }

                    @Override
                    public void onADOpened() {
                        MixAdLog.logLongWithTag(TAG, "onADOpened()");
                    }


                    @Override
                    public void onADExposure() {
                        MixAdLog.logLongWithTag(TAG, "onADExpose()");
                        if (fullScreenHolder != null) {
                            if (!fullScreenHolder.isDestroyed()) {
                                // Show and click are forwarded with a null first argument and 0.
                                listener.onAdShow(null, 0);
                            }
                        }
                    }

                    @Override
                    public void onADClicked() {
                        MixAdLog.logLongWithTag(TAG, "onADClick()");
                        if (fullScreenHolder != null) {
                            if (!fullScreenHolder.isDestroyed()) {
                                listener.onAdClicked(null, 0);
                            }
                        }
                    }

                    @Override
                    public void onADLeftApplication() {
                        MixAdLog.logLongWithTag(TAG, "onADLeftApplication()");
                    }

                    @Override
                    public void onADClosed() {
                        MixAdLog.logLongWithTag(TAG, "onADClose()");
                        if (fullScreenHolder != null) {
                            if (!fullScreenHolder.isDestroyed()) {
                                listener.onAdClose(null);
                            }
                        }
                    }

                    @Override
                    public void onRenderSuccess() {
                        MixAdLog.logLongWithTag(TAG, "onRenderSuccess()");
                    }

                    @Override
                    public void onRenderFail() {
                        MixAdLog.logLongWithTag(TAG, "onRenderFail().");
                        if (fullScreenHolder != null) {
                            if (!fullScreenHolder.isDestroyed()) {
                                // A render failure is reported as a video error with code -1 and
                                // an empty message.
                                listener.onVideoError(-1, "");
                            }
                        }
                    }
                });

                VideoOption.Builder builder = new VideoOption.Builder();
                // The video options are built and set before the load is requested.
                builder.setAutoPlayPolicy(1);
                builder.setAutoPlayMuted(true);
                // getInterstitialAD() here is the ad just assigned, because nothing between that
                // assignment and these calls changes the field.
                getInterstitialAD().setVideoOption(builder.build());

                // Only completion and errors are passed on; the other media events are only
                // logged.
                getInterstitialAD().setMediaListener(new UnifiedInterstitialMediaListener() {
                    @Override
                    public void onVideoInit() {
                        MixAdLog.logLongWithTag(TAG, "onVideoInit().");
                    }

                    @Override
                    public void onVideoLoading() {
                        MixAdLog.logLongWithTag(TAG, "onVideoLoading().");
                    }


                    @Override
                    public void onVideoPageOpen() {
                        MixAdLog.logLongWithTag(TAG, "onVideoPageOpen().");
                    }

                    @Override
                    public void onVideoPageClose() {
                        MixAdLog.logLongWithTag(TAG, "onVideoPageClose().");
                    }

                    @Override
                    public void onVideoReady(long l) {
                        MixAdLog.logLongWithTag(TAG, "onVideoReady(). duration=" + l);
                    }

                    @Override
                    public void onVideoStart() {
                        MixAdLog.logLongWithTag(TAG, "onVideoStart().");

                    }

                    @Override
                    public void onVideoPause() {
                        MixAdLog.logLongWithTag(TAG, "onVideoPause().");
                    }

                    @Override
                    public void onVideoComplete() {
                        MixAdLog.logLongWithTag(TAG, "onVideoComplete().");
                        if (fullScreenHolder != null) {
                            if (!fullScreenHolder.isDestroyed()) {
                                listener.onVideoComplete();
                            }
                        }
                    }

                    @Override
                    public void onVideoError(AdError adError) {
                        int code = adError.getErrorCode();
                        String emsg = adError.getErrorMsg();
                        MixAdLog.logLongWithTag(TAG, "onVideoError(). code=" + code + ",msg=" + emsg);
                        if (fullScreenHolder != null) {
                            if (!fullScreenHolder.isDestroyed()) {
                                // Video errors pass the SDK code and message through unchanged.
                                listener.onVideoError(code, emsg);
                            }
                        }
                    }

                });

                getInterstitialAD().loadFullScreenAD();
            }
        };
    }

    /**
     * Holds one interstitial for the caller; isValid and isDestroyed both read only its own
     * interstitialAD field.
     */
    public class FullScreenAdHolder implements AdInstance {

        public UnifiedInterstitialAD interstitialAD = null;

        public FullScreenAdHolder(UnifiedInterstitialAD interstitialAD) {
            this.interstitialAD = interstitialAD;
        }

        @Override
        public void sendWin(int price) {
            // The win price goes straight to the SDK ad; after destroy only a log line is written.
            if (interstitialAD != null) {
                MixAdLog.logLongWithTag(TAG, "sendWinNotification(),price=" + price);
                interstitialAD.sendWinNotification(price);
            } else {
                MixAdLog.logLongWithTag(TAG, "sendWinNotification(), had destroyed");
            }
        }

        @Override
        public void sendLoss(int price, int reason, String adnId) {
            if (interstitialAD != null) {
                MixAdLog.logLongWithTag(TAG, "sendLossNotification(),price=" + price + ",reason=" + reason + ",adnId=" + adnId);
                // GdtSdkConfig.toLossReason converts the reason; price and adnId pass through.
                interstitialAD.sendLossNotification(price, GdtSdkConfig.toLossReason(reason), adnId);
            } else {
                MixAdLog.logLongWithTag(TAG, "sendLossNotification(), had destroyed");
            }
        }

        @Override
        public void showVideo(Activity activity) {
            // After destroy this only logs and shows nothing.
            if (interstitialAD != null) {
                MixAdLog.logLongWithTag(TAG, "showVideoAd(), activity=" + activity);
                interstitialAD.showFullScreenAD(activity);
            } else {
                MixAdLog.logLongWithTag(TAG, "showVideoAd(), had destroyed");
            }
        }

        @Override
        public void showAd(ViewGroup container) {
            MixAdLog.logLongWithTag(TAG, "showAd(), container=" + container);
        }

        @Override
        public boolean isValid() {
            return (interstitialAD != null);
        }

        /**
         * The holder's own reference is cleared first, so isDestroyed() is already true and any
         * callback arriving from here on is dropped. The holder's own SDK object is destroyed, and
         * the loader fields are cleared only while they still refer to this holder and its ad.
         * A second call is a no-op.
         */
        @Override
        public void destroy() {
            if (interstitialAD != null) {
                MixAdLog.logLongWithTag(TAG, "destroy()");
                // The local copy lets the SDK object still be destroyed after the field is nulled,
                // and lets the loader field be compared by identity.
                UnifiedInterstitialAD ownAd = interstitialAD;
                interstitialAD = null;
                if (fullScreenHolder == this) {
                    setFullScreenHolder(null);
                }
                if (getInterstitialAD() == ownAd) {
                    setInterstitialAD(null);
                }
                ownAd.destroy();
            }
        }

        @Override
        public View getAdView() {
            MixAdLog.logLongWithTag(TAG, "getAdView()");
            return null;
        }

        @Override
        public int getECPM() {
            if (interstitialAD != null) {
                try {
                    int price = interstitialAD.getECPM();
                    MixAdLog.logLongWithTag(TAG, "getECPM(),price=" + price);
                    return price;
                } catch (Exception e) {
                    MixAdLog.logLongWithTag(TAG, "getECPM(),catch " + e.getMessage());
                    e.printStackTrace();
                }
            } else {
                MixAdLog.logLongWithTag(TAG, "getECPM(), had destroyed");
            }
            return 0;
        }

        public boolean isDestroyed() {
            return interstitialAD == null;
        }
    }

    /**
     * destroy uses these accessors, and loadAd uses the getter; each setter returns the value it
     * stores.
     */
    public UnifiedInterstitialAD getInterstitialAD() {
        return interstitialAD;
    }

    public UnifiedInterstitialAD setInterstitialAD(UnifiedInterstitialAD value) {
        interstitialAD = value;
        return value;
    }

    public FullScreenAdHolder setFullScreenHolder(FullScreenAdHolder fullScreenHolder) {
        this.fullScreenHolder = fullScreenHolder;
        return fullScreenHolder;
    }
}
