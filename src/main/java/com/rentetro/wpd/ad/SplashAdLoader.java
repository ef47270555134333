/*
 * Fetches a splash ad with SplashAD.fetchAdOnly() and wraps it in SplashAdAdapter, which later
 * shows it in a caller's container and handles bidding. loadAd checks param, stores the new ad in
 * the loader's splashAd field and starts the fetch. onADLoaded then creates the adapter and keeps
 * it both in the shared adapter field and in a slot that belongs to that load. Click, present and
 * dismiss callbacks reach the listener only while the shared adapter is live, and onNoAD decides
 * between onNoAd and onVideoError from the load's own adapter. destroy2 clears the adapter's
 * reference and the loader fields that still point at it.
 */
package com.rentetro.wpd.ad;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import org.json.JSONObject;

public class SplashAdLoader extends BaseAdAdapterLoader {
    public static final String TAG6 = "GdtSplashLoader";

    /**
     * Adapter of the latest load. The click, dismiss and present callbacks of every load test this
     * shared field.
     */
    public SplashAdAdapter adapter = null;
    /**
     * Ad of the latest load. An adapter's destroy2 clears it only while it is still that adapter's
     * ad.
     */
    public SplashAD splashAd = null;

    @Override
    public AdLoader getAdapter() {
        MixLog.logErrorChunked(TAG6, "getAdadpter() start");
        return new AdLoader() {
            @Override
            public void loadAd(Activity activity, JSONObject param, final AdListener listener) {
                MixLog.logErrorChunked(TAG6, "loadAd() in, activity=" + activity + ",param=" + param + ",listener=" + listener);
                // A null param or an empty posId ends the load through postNoAd2 with code 2001 or
                // 2002, before a SplashAD is built.
                if (param == null) {
                    MixLog.logErrorChunked(TAG6, "loadAd() fail. param is null");
                    postNoAd2(listener, 2001, "Param Err");
                    return;
                }

                final String posId = param.optString("posId");
                if (TextUtils.isEmpty(posId)) {
                    MixLog.logErrorChunked(TAG6, "loadAd() fail. posId is null");
                    postNoAd2(listener, 2002, "Unknow posId");
                    return;
                }

                MixLog.logErrorChunked(TAG6, "loadAd() start. posId=" + posId);

                // onADLoaded and onNoAD use this load's own ad and adapter, kept below.
                final SplashAD[] loadedAd = new SplashAD[1];
                // The listener is created before the constructor returns and can only capture
                // effectively final locals, so these one-element arrays are filled in after
                // construction.
                final SplashAdAdapter[] ownAdapter = new SplashAdAdapter[1];
                splashAd = loadedAd[0] = new SplashAD(activity, posId, new SplashADListener() {
                    @Override
                    public void onADClicked() {
                        MixLog.logErrorChunked(TAG6, "onADClicked()");
                        if (adapter != null && !adapter.isDestroyed()) {
                            // Clicks and presents reach the listener only while the loader's
                            // current adapter exists and has not been destroyed.
                            listener.onAdClicked(null, -1);
                        }
                    }

                    @Override
                    public void onADDismissed() {
                        MixLog.logErrorChunked(TAG6, "onADDismissed()");
                        if (adapter != null && !adapter.isDestroyed()) {
                            // Dismissal of the splash is forwarded to the listener as onAdReady().
                            listener.onAdReady();
                        }
                    }

                    @Override
                    public void onADExposure() {
                        MixLog.logErrorChunked(TAG6, "onADExposure()");
                    }

                    @Override
                    public void onADLoaded(long expireTime) {
                        // The log shows expireTime minus SystemClock.elapsedRealtime(), the time
                        // left measured on the boot-relative clock.
                        MixLog.logErrorChunked(TAG6, "onADLoaded(). valid time=" + (expireTime - SystemClock.elapsedRealtime()));

                        // Wraps loadedAd[0], so the adapter holds this load's ad even if splashAd
                        // has since been replaced.
                        adapter = ownAdapter[0] = new SplashAdAdapter(loadedAd[0]);
                        listener.onAdLoaded(adapter);
                    }

                    @Override
                    public void onADPresent() {
                        MixLog.logErrorChunked(TAG6, "onADPresent()");
                        if (adapter != null && !adapter.isDestroyed()) {
                            listener.onAdShow(null, -1);
                        }
                    }

                    @Override
                    public void onADTick(long remaining) {
                        MixLog.logErrorChunked(TAG6, "onADTick(), t=" + remaining);
                    }

                    @Override
                    public void onNoAD(AdError error) {
                        // Both the SDK's code and its message are passed on unchanged, whichever
                        // listener method is chosen below.
                        final int errorCode = error.getErrorCode();
                        final String errorMsg = error.getErrorMsg();
                        MixLog.logErrorChunked(TAG6, "onNoAD(). code=" + errorCode + ",emsg=" + errorMsg);
                        // With no adapter from this load yet, or after it was destroyed, the
                        // failure is reported as onNoAd. While that adapter is live, the same
                        // callback is a playback error.
                        if (ownAdapter[0] == null || ownAdapter[0].isDestroyed()) {
                            listener.onNoAd(errorCode, errorMsg);
                        } else {
                            listener.onVideoError(errorCode, errorMsg);
                        }
                    }
                });

                // Starts the fetch on the field that was just assigned, which is this load's ad.
                splashAd.fetchAdOnly();
            }
        };
    }

    public class SplashAdAdapter implements AdAdapter {
        public SplashAD splashAd = null;

        public SplashAdAdapter(SplashAD splashAd) {
            this.splashAd = splashAd;
        }

        @Override
        public void sendWinNotification2(int price) {
            if (splashAd == null) {
                MixLog.logErrorChunked(TAG6, "SplashAdAdapter.sendWinNotification(), had destroyed");
                return;
            }

            MixLog.logErrorChunked(TAG6, "SplashAdAdapter.sendWinNotification(),price=" + price);
            // The win passes the price to the SDK unchanged.
            splashAd.sendWinNotification(price);
        }

        @Override
        public void sendLossNotification2(int price, int adnType, String adnId) {
            if (splashAd == null) {
                MixLog.logErrorChunked(TAG6, "SplashAdAdapter.sendLossNotification(), had destroyed");
                return;
            }

            MixLog.logErrorChunked(TAG6, "SplashAdAdapter.sendLossNotification(),price=" + price + ",reason=" + adnType + ",adnId=" + adnId);
            // Price and adnId are passed as given and adnType goes through
            // GdtSdkConfig.normalizeAdType. The adapter stays live afterwards.
            splashAd.sendLossNotification(price, GdtSdkConfig.normalizeAdType(adnType), adnId);
        }

        @Override
        public void showVideoAd2(Activity activity) {
            MixLog.logErrorChunked(TAG6, "SplashAdAdapter.showVideoAd(),activity=" + activity);
            // 此广告不会展示视频广告。仅为接口实现
        }

        @Override
        public void showAd2(ViewGroup container) {
            if (splashAd == null) {
                MixLog.logErrorChunked(TAG6, "SplashAdAdapter.showAd(), had destroyed");
                return;
            }

            // Showing needs both a live ad and a non-null container. Otherwise the call only logs
            // and returns.
            if (container == null) {
                MixLog.logErrorChunked(TAG6, "SplashAdAdapter.showAd(), container is null");
                return;
            }

            MixLog.logErrorChunked(TAG6, "SplashAdAdapter.showAd(), container=" + container);
            splashAd.showAd(container);
        }

        @Override
        public boolean isReady() {
            // True until destroy2 runs. The SDK is not asked.
            return splashAd != null;
        }

        @Override
        public void destroy2() {
            if (splashAd == null) {
                return;
            }

            MixLog.logErrorChunked(TAG6, "SplashAdAdapter.destroy()");
            // The loader's reference is cleared too while it holds this ad. Clearing the loader's
            // adapter, while it is this one, makes later callbacks from this SplashAD skip the
            // listener.
            if (SplashAdLoader.this.splashAd == splashAd)
                SplashAdLoader.this.splashAd = null;

            splashAd = null;
            if (adapter == this)
                adapter = null;
        }

        @Override
        public View getAdView2() {
            MixLog.logErrorChunked(TAG6, "SplashAdAdapter.getAdView()");
            // No view is returned, because the ad is shown inside the container given to showAd2.
            return null;
        }

        @Override
        public int getECPM2() {
            if (splashAd == null) {
                MixLog.logErrorChunked(TAG6, "SplashAdAdapter.getECPM(), had destroyed");
                return 0;
            }

            try {
                // An exception from the SDK's getECPM is logged and becomes 0, the same value a
                // destroyed adapter returns.
                final int price = splashAd.getECPM();
                MixLog.logErrorChunked(TAG6, "SplashAdAdapter.getECPM(),price=" + price);
                return price;
            } catch (final Exception ex) {
                MixLog.logErrorChunked(TAG6, "SplashAdAdapter.getECPM(),catch " + ex.getMessage());
                ex.printStackTrace();
            }

            return 0;
        }

        public boolean isDestroyed() {
            return splashAd == null;
        }
    }
}
