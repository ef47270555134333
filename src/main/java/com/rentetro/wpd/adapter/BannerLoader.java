/*
 * Loads a banner ad for a placement id and passes it to the caller's AdListener inside a
 * BannerAdHolder. The loader keeps one bannerView and one adHolder in fields that every load
 * started through its adapter shares. loadAd stores the new view, and the receive callback wraps
 * whatever view that field holds at that moment. Later click, close and exposure callbacks reach
 * the listener only while the shared holder exists and is not destroyed. Destroying the holder
 * releases the view and clears both loader fields, which stops any further forwarding.
 */
package com.rentetro.wpd.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.comm.util.AdError;

import org.json.JSONObject;

public class BannerLoader extends BaseAdLoader {

    public static final String TAG = "GdtBannerLoader";
    /**
     * Each loadAd sets this and BannerAdHolder.destroy clears it; the receive callback reads it
     * when the callback fires, not the view its own load created.
     */
    public UnifiedBannerView bannerView = null;

    /**
     * Stays null until the first receive and again after destroy; the click, close and exposure
     * callbacks check it before calling the listener.
     */
    public BannerAdHolder adHolder = null;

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

                // optString does not return null for a missing key, so TextUtils.isEmpty catches
                // both a missing and a blank posId.
                String posId = param.optString("posId");
                if (TextUtils.isEmpty(posId)) {
                    MixAdLog.logLongWithTag(TAG, "loadAd() fail. posId is null");
                    reportLoadError(listener, 2002, "Unknow posId");
                    return;
                }
                MixAdLog.logLongWithTag(TAG, "loadAd() start. posId=" + posId);
                bannerView = new UnifiedBannerView(activity, posId, new UnifiedBannerADListener() {
                    private boolean received = false;

                    @Override
                    public void onADReceive() {
                        MixAdLog.logLongWithTag(TAG, "onADReceive()");
                        received = true;
                        // Wraps getBannerView(), the loader's current field, so if another loadAd
                        // ran after this one the holder gets that later view; each receive
                        // replaces the previous adHolder with a new one.
                        adHolder = new BannerAdHolder(getBannerView());
                        listener.onAdLoaded(adHolder);
                    }

                    @Override
                    public void onADClicked() {
                        MixAdLog.logLongWithTag(TAG, "onADClicked()");
                        // Forwarded with a null first argument and -1; the two guards drop clicks
                        // that arrive before any receive or after destroy.
                        if (adHolder != null) {
                            if (!adHolder.isDestroyed()) {
                                listener.onAdClicked(null, -1);
                            }
                        }
                    }

                    @Override
                    public void onADClosed() {
                        MixAdLog.logLongWithTag(TAG, "onADClosed()");
                        if (adHolder != null) {
                            if (!adHolder.isDestroyed()) {
                                listener.onAdClose(null);
                            }
                        }
                    }

                    @Override
                    public void onADExposure() {
                        MixAdLog.logLongWithTag(TAG, "onADExposure()");
                        if (adHolder != null) {
                            if (!adHolder.isDestroyed()) {
                                listener.onAdShow(null, -1);
                            }
                        }
                    }

                    @Override
                    public void onADLeftApplication() {
                        MixAdLog.logLongWithTag(TAG, "onADLeftApplication()");
                    }

                    @Override
                    public void onNoAD(AdError adError) {
                        int code = adError.getErrorCode();
                        String emsg = adError.getErrorMsg();
                        MixAdLog.logLongWithTag(TAG, "onNoAD(). code=" + code + ",emsg=" + emsg);
                        // A failure is reported only while this load has not received an ad, so a
                        // no-ad after a successful receive never becomes a load failure for an ad
                        // already handed out.
                        if (!received) {
                            listener.onNoAd(code, emsg);
                        }
                    }
                });

                // The load is requested first, and the policy and refresh interval are applied to
                // the same view afterwards.
                bannerView.loadAD();
                bannerView.setDownConfirmPolicy(DownAPPConfirmPolicy.Default);

                // Values below 30 turn auto refresh off; values above 120 are capped.
                int refresh = param.optInt("refresh", 0);
                if (refresh >= 30) {
                    if (refresh > 120) {
                        refresh = 120;
                    }
                } else {
                    refresh = 0;
                }
                bannerView.setRefresh(refresh);

            }
        };
    }

    /**
     * Wraps one banner view for the caller; isValid and isDestroyed both read only its own
     * bannerView field, so they flip together when destroy runs.
     */
    public class BannerAdHolder implements AdInstance {
        public UnifiedBannerView bannerView = null;

        public BannerAdHolder(UnifiedBannerView bannerView) {
            this.bannerView = bannerView;
        }

        @Override
        public void sendWin(int price) {
            if (bannerView != null) {
                MixAdLog.logLongWithTag(TAG, "sendWinNotification(),price=" + price);
                bannerView.sendWinNotification(price);
            } else {
                MixAdLog.logLongWithTag(TAG, "sendWinNotification(), had destroyed");
            }
        }

        @Override
        public void sendLoss(int price, int reason, String adnId) {
            if (bannerView != null) {
                MixAdLog.logLongWithTag(TAG, "sendLossNotification(),price=" + price + ",reason=" + reason + ",adnId=" + adnId);
                // GdtSdkConfig.toLossReason converts the caller's reason code before it is passed
                // on; price and adnId go through unchanged.
                bannerView.sendLossNotification(price, GdtSdkConfig.toLossReason(reason), adnId);
            } else {
                MixAdLog.logLongWithTag(TAG, "sendLossNotification(), had destroyed");
            }
        }

        @Override
        public void showVideo(Activity activity) {
            MixAdLog.logLongWithTag(TAG, "showVideoAd(), activity=" + activity);
        }

        @Override
        public void showAd(ViewGroup container) {
            MixAdLog.logLongWithTag(TAG, "showAd(), container=" + container);
        }

        @Override
        public boolean isValid() {
            return (bannerView != null);
        }

        @Override
        public void destroy() {
            if (bannerView != null) {
                MixAdLog.logLongWithTag(TAG, "destroy()");
                bannerView.destroy();
                bannerView = null;
                setBannerView(null);
                adHolder = null;
            }
        }

        @Override
        public View getAdView() {
            MixAdLog.logLongWithTag(TAG, "getAdView(),view=" + bannerView);
            return bannerView;
        }

        @Override
        public int getECPM() {
            if (bannerView != null) {
                try {
                    int price = bannerView.getECPM();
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
            return (bannerView == null);
        }
    }

    /**
     * Both setters return the value they store.
     */
    public BannerAdHolder setAdHolder(BannerAdHolder adHolder) {
        this.adHolder = adHolder;
        return adHolder;
    }

    public UnifiedBannerView getBannerView() {
        return bannerView;
    }

    public UnifiedBannerView setBannerView(UnifiedBannerView value) {
        bannerView = value;
        return value;
    }
}
