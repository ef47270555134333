/*
 * Loads a full-screen video ad through the SDK's FullScreenVideoAd and wraps it in
 * FullScreenVideoAdAdapter for bidding, showing and teardown. loadAd checks param, stores the new
 * ad in the loader's fullScreenAd field and calls load(). Only the SDK's onAdLoaded creates the
 * adapter, which is kept both in the loader's adapter field and in a slot that belongs to that
 * load alone. Playback callbacks reach the listener only while the loader's adapter is live,
 * whereas onAdFailed chooses between onNoAd and onVideoError by looking at the load's own adapter.
 * destroy2 drops the adapter's reference and clears the loader fields that still point at this ad.
 */
package com.rentetro.wpd.ad;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.FullScreenVideoAd;

import org.json.JSONObject;

public class FullScreenVideoAdLoader extends BaseAdAdapterLoader {

    public static final String TAG8 = "BdFullScreenVideoLoader";
    /**
     * Ad of the latest load. An adapter's destroy2 clears it only while it is still that adapter's
     * ad.
     */
    public FullScreenVideoAd fullScreenAd = null;
    /**
     * Set in onAdLoaded. The click, close, show, skip and video callbacks of every load test this
     * shared field.
     */
    public FullScreenVideoAdAdapter adapter = null;

    @Override
    public AdLoader getAdapter() {
        MixLog.logErrorChunked(TAG8, "getAdadpter() start");

        return new AdLoader() {
            @Override
            public void loadAd(Activity activity, JSONObject param, final AdListener listener) {
                MixLog.logErrorChunked(TAG8, "loadAd() in, activity=" + activity + ",param=" + param + ",listener=" + listener);
                // A null param or an empty posId ends the load through postNoAd2 with code 2001 or
                // 2002, before any ad object is created.
                if (param == null) {
                    MixLog.logErrorChunked(TAG8, "loadAd() fail, param is null");
                    postNoAd2(listener, 2001, "Param Err");
                    return;
                }

                final String posId = param.optString("posId");
                if (TextUtils.isEmpty(posId)) {
                    MixLog.logErrorChunked(TAG8, "loadAd() fail. posId is null");
                    postNoAd2(listener, 2002, "Unknow posId");
                    return;
                }

                MixLog.logErrorChunked(TAG8, "loadAd() start, posId=" + posId);

                // The listener is built before the constructor returns, and captured locals must
                // be effectively final, so one-element arrays give it a place to reach this load's
                // ad and adapter once they are filled in.
                final FullScreenVideoAd[] loadingAd = new FullScreenVideoAd[1];
                final FullScreenVideoAdAdapter[] loadedAdapter = new FullScreenVideoAdAdapter[1];
                // The same ad goes into the loader field, which load() below and destroy2 use, and
                // into loadingAd, which onAdLoaded wraps.
                fullScreenAd = loadingAd[0] = new FullScreenVideoAd(activity, posId, new FullScreenVideoAd.FullScreenVideoAdListener() {
                    @Override
                    public void onAdClick() {
                        MixLog.logErrorChunked(TAG8, "onAdClick()");
                        if (adapter != null && !adapter.isDestroyed()) {
                            listener.onAdClicked(null, 0);
                        }
                    }

                    @Override
                    public void onAdClose(float progress) {
                        MixLog.logErrorChunked(TAG8, "onAdClose(), v=" + progress);
                        if (adapter != null && !adapter.isDestroyed()) {
                            listener.onAdClose(null);
                        }
                    }

                    @Override
                    public void onAdFailed(String reason) {
                        MixLog.logErrorChunked(TAG8, "onAdFailed()， msg=" + reason);
                        // With a live adapter from this load, the failure came after load and is
                        // sent as a video error without its reason. Otherwise it goes to onNoAd
                        // with the reason, and that includes a destroyed adapter.
                        if (loadedAdapter[0] != null && !loadedAdapter[0].isDestroyed()) {
                            listener.onVideoError(0, null);
                        } else {
                            listener.onNoAd(0, reason);
                        }
                    }

                    @Override
                    public void onAdLoaded() {
                        MixLog.logErrorChunked(TAG8, "onAdLoaded()");
                        // Wraps loadingAd[0], this load's ad, even if a later load has since
                        // replaced the loader's fullScreenAd. The adapter is published to both the
                        // shared field and this load's slot before the listener hears of it.
                        adapter = loadedAdapter[0] = new FullScreenVideoAdAdapter(loadingAd[0]);
                        listener.onAdLoaded(adapter);
                    }

                    @Override
                    public void onAdShow() {
                        MixLog.logErrorChunked(TAG8, "onAdShow()");
                        if (adapter != null && !adapter.isDestroyed()) {
                            listener.onAdShow(null, 0);
                        }
                    }

                    @Override
                    public void onAdSkip(float progress) {
                        MixLog.logErrorChunked(TAG8, "onAdSkip(), v=" + progress);
                        if (adapter != null && !adapter.isDestroyed()) {
                            listener.onAdSkip();
                        }
                    }

                    @Override
                    public void onVideoDownloadFailed() {
                        MixLog.logErrorChunked(TAG8, "onVideoDownloadFailed()");
                        // A failed video download after load is reported as a video error with
                        // code 0 and no message.
                        if (adapter != null && !adapter.isDestroyed()) {
                            listener.onVideoError(0, null);
                        }
                    }

                    @Override
                    public void onVideoDownloadSuccess() {
                        MixLog.logErrorChunked(TAG8, "onVideoDownloadSuccess()");
                        if (adapter != null && !adapter.isDestroyed()) {
                            // A finished download is reported as the video being cached, again
                            // only while the current adapter is live.
                            listener.onVideoCached();
                        }
                    }

                    @Override
                    public void playCompletion() {
                        MixLog.logErrorChunked(TAG8, "playCompletion()");
                        if (adapter != null && !adapter.isDestroyed()) {
                            listener.onVideoComplete();
                        }
                    }
                }, false);

                // Calls load on the field that was just assigned, which is this load's ad.
                fullScreenAd.load();
            }
        };
    }

    public class FullScreenVideoAdAdapter implements AdAdapter {
        /**
         * Null means destroyed. This is the adapter's own reference and is separate from the
         * loader field with the same name.
         */
        public FullScreenVideoAd fullScreenAd = null;

        public FullScreenVideoAdAdapter(FullScreenVideoAd fullScreenAd) {
            this.fullScreenAd = fullScreenAd;
        }

        @Override
        public void sendWinNotification2(int price) {
            if (fullScreenAd == null) {
                MixLog.logErrorChunked(TAG8, "sendWinNotification(),has destroyed");
                return;
            }

            MixLog.logErrorChunked(TAG8, "sendWinNotification(),price=" + price);

            // The price goes to the SDK as a decimal string, so 120 becomes "120".
            fullScreenAd.biddingSuccess(String.valueOf(price));
        }

        @Override
        public void sendLossNotification2(int price, int adnType, String adnId) {
            if (fullScreenAd == null) {
                MixLog.logErrorChunked(TAG8, "sendLossNotification(),has destroyed");
                return;
            }

            MixLog.logErrorChunked(TAG8, "sendLossNotification(),price=" + price + ",reason=" + adnType + ",adnId=" + adnId);

            // The loss reason is converted with BdSdkManager.getLossReasonCode before it is
            // reported, and the ad is then destroyed, so a later showVideoAd2 returns early.
            fullScreenAd.biddingFail(BdSdkManager.getLossReasonCode(adnType));

            destroy2();
        }

        @Override
        public void showVideoAd2(Activity activity) {
            if (fullScreenAd == null) {
                MixLog.logErrorChunked(TAG8, "showVideoAd() had destroyed");
                return;
            }

            MixLog.logErrorChunked(TAG8, "showVideoAd(), activity=" + activity);

            // Showing needs a live ad. After destroy2 the call only logs.
            fullScreenAd.show();
        }

        @Override
        public void showAd2(ViewGroup container) {
            MixLog.logErrorChunked(TAG8, "showAd(),container=" + container);
            // 此广告不展示图片广告。 应该什么都不做。
        }

        @Override
        public boolean isReady() {
            if (fullScreenAd == null) {
                return false;
            }
            // While the adapter is live, readiness comes from the SDK ad rather than from the
            // reference alone.
            return fullScreenAd.isReady();
        }

        @Override
        public void destroy2() {
            if (fullScreenAd == null) {
                return;
            }

            MixLog.logErrorChunked(TAG8, "destroy()");
            //暂时没有释放方法，将广告引用置空
            // The loader's reference is cleared too when it still holds this ad, so the ad object
            // is no longer held by this loader.
            if (FullScreenVideoAdLoader.this.fullScreenAd == fullScreenAd) {
                FullScreenVideoAdLoader.this.fullScreenAd = null;
            }
            fullScreenAd = null;
            if (adapter == this) {
                adapter = null;
            }
        }

        @Override
        public View getAdView2() {
            MixLog.logErrorChunked(TAG8, "getAdView()");
            // 此广告没有视图。
            return null;
        }

        @Override
        public int getECPM2() {
            if (fullScreenAd == null) {
                MixLog.logErrorChunked(TAG8, "getECPM(),has destroyed");
                return 0;
            }

            try {
                // The SDK gives the price as a string: "350" yields 350 and an empty string yields
                // 0. Text that does not parse throws NumberFormatException, which is caught below
                // and also yields 0.
                final String levelStr = fullScreenAd.getECPMLevel();
                MixLog.logErrorChunked(TAG8, "getECPM(), price=" + levelStr);

                if (!TextUtils.isEmpty(levelStr))
                    return Integer.valueOf(levelStr);
            } catch (final Throwable ex) {
                ex.printStackTrace();
            }

            return 0;
        }

        public boolean isDestroyed() {
            return fullScreenAd == null;
        }
    }
}
