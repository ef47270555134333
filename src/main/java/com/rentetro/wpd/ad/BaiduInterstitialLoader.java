/*
 * Loads Baidu express interstitial ads and hands each loaded one to the caller as an
 * ExpressAdapter, which handles bidding results, readiness, display and teardown. getAdapter
 * returns an AdLoader whose loadAd checks the posId, creates the SDK ad, attaches a listener and
 * starts loading. SDK callbacks are passed on to the caller's AdListener. The loader's expressAd
 * and adapter fields are shared by every load and read by those callbacks, which drop exposure,
 * click, close and video events while adapter is null or destroyed. The adapter exists only after
 * onAdLoaded, so showVideoAd2 can only be called after that.
 */
package com.rentetro.wpd.ad;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;

import org.json.JSONObject;

public class BaiduInterstitialLoader extends BaseAdAdapterLoader {
    public static final String TAG = "BdInterstitialLoader";
    /**
     * Set on each successful load and read by every load's callbacks to decide whether to forward
     * events; destroy2 clears it only while it still points at the destroyed adapter.
     */
    public ExpressAdapter adapter = null;
    /**
     * The ad created by the latest loadAd call; each call overwrites it.
     */
    public ExpressInterstitialAd expressAd = null;

    @Override
    public AdLoader getAdapter() {
        MixLog.logErrorChunked(TAG, "getAdadpter() start");
        // Each call returns a new AdLoader, but all of them write the same two outer fields.
        return new AdLoader() {
            @Override
            public void loadAd(final Activity act, JSONObject param, final AdListener listener) {
                MixLog.logErrorChunked(TAG, "loadAd() in, activity=" + act + ",param=" + param + ",listener=" + listener);
                // A missing param or empty posId is reported at once through onNoAd with 2001 or
                // 2002, and no SDK ad is created; listener must be non-null here.
                if (param == null) {
                    MixLog.logWarn(TAG, "loadAd() fail, param is null");
                    listener.onNoAd(2001, "Param Err");
                    return;
                }

                String posId =  param.optString("posId");
                if(TextUtils.isEmpty(posId)) {
                    MixLog.logErrorChunked(TAG, "loadAd() fail. posId is null");
                    listener.onNoAd(2002, "Unknow posId");
                    return;
                }

                MixLog.logWarn(TAG, "loadAd() start, posId=" + posId);
                // This replaces any earlier ad held by this loader. onADLoaded and onAdFailed use
                // this load's own ad and adapter, kept below.
                final ExpressInterstitialAd[] loadedAd = new ExpressInterstitialAd[1];
                // loadedAd and ownAdapter are one-element arrays because the anonymous listener
                // can only capture final locals, yet must record the adapter it creates for this
                // request.
                final ExpressAdapter[] ownAdapter = new ExpressAdapter[1];
                // The new ad goes into both the shared field and this request's slot, so later
                // callbacks can reach it even after another load replaces the shared field.
                expressAd = loadedAd[0] = new ExpressInterstitialAd(act, posId);
                expressAd.setLoadListener(new ExpressInterstitialListener() {
                    /**
                     * 广告数据加载成功
                     */
                    public void onADLoaded() {
                        MixLog.logErrorChunked(TAG, "onAdReady()");
                        // ownAdapter is filled only here, so it stays null for a request that
                        // fails before loading; onAdFailed depends on this.
                        adapter = ownAdapter[0] = new ExpressAdapter(loadedAd[0]);
                        listener.onAdLoaded(adapter);
                    }

                    @Override
                    public void onADExposed() {       //广告展现
                        MixLog.logErrorChunked(TAG, "onADExposed()");
                        // Drops the event when no adapter exists yet or destroy2 has run, so the
                        // caller hears nothing after tearing the ad down.
                        if(adapter == null || adapter.isDestroyed()) {
                            return;
                        }
                        listener.onAdShow(null, 0);
                    }

                    @Override
                    public void onADExposureFailed() {
                        MixLog.logErrorChunked(TAG, "onADExposureFailed()");
                        if(adapter == null || adapter.isDestroyed()) {
                            return;
                        }
                        // An exposure failure has no SDK code, so it is reported as a video error
                        // with code 0 and null info.
                        listener.onVideoError(0, null);
                    }

                    @Override
                    public void onAdClick() {//广告点击
                        MixLog.logErrorChunked(TAG, "onAdClick()");
                        if(adapter == null || adapter.isDestroyed()) {
                            return;
                        }
                        listener.onAdClicked(null, 0);
                    }

                    @Override
                    public void onAdClose() {
                        MixLog.logErrorChunked(TAG, "onAdClose()");
                        if(adapter == null || adapter.isDestroyed()) {
                            return;
                        }
                        listener.onAdClose(null);
                    }

                    /**
                     * @param i         错误码
                     * @param s         错误描述信息
                     */
                    @Override
                    public void onAdFailed(int i, String s) {
                        MixLog.logErrorChunked(TAG, "onAdFailed(), code=" + i + ",msg=" + s);
                        // This request's own adapter is checked rather than the shared field, so a
                        // still-live adapter from an earlier load cannot turn this request's
                        // failure into onVideoError.
                        if(ownAdapter[0] == null || ownAdapter[0].isDestroyed()) {
                            // nothing live was loaded by this request: report as no fill
                            listener.onNoAd(i, s);
                            return;
                        }
                        listener.onVideoError(i, s);
                    }

                    @Override
                    public void onLpClosed() {
                        MixLog.logErrorChunked(TAG, "onLpClosed()");
                    }

                    /**
                     * 广告数据请求失败
                     * @param errCode 失败码
                     * @param s 错误信息。
                     */
                    @Override
                    public void onNoAd(int errCode, String s) {
                        MixLog.logErrorChunked(TAG, "onNoAd(), code=" + errCode + ",msg=" + s);
                        // No-fill is forwarded without a destroyed check, because no adapter can
                        // exist for a request that got no ad.
                        listener.onNoAd(errCode, s);
                    }

                    @Override
                    public void onVideoDownloadFailed() {
                        MixLog.logErrorChunked(TAG, "onVideoDownloadFailed()");
                        if(adapter == null || adapter.isDestroyed()) {
                            return;
                        }
                        listener.onVideoError(0, null);
                    }

                    @Override
                    public void onVideoDownloadSuccess() {
                        MixLog.logErrorChunked(TAG, "onVideoDownloadSuccess()");
                        if(adapter == null || adapter.isDestroyed()) {
                            return;
                        }
                        listener.onVideoCached();
                    }
                });
                // The listener is attached before load() so that the load result has a receiver.
                expressAd.load();
            }
        };
    }


    /**
     * Wraps one SDK ad. A null expressAd marks the adapter destroyed, and each method tests that
     * first, so calls after destroy2 only log or return defaults.
     */
    public class ExpressAdapter implements AdAdapter {
        public ExpressInterstitialAd  expressAd = null;

        public ExpressAdapter(ExpressInterstitialAd  ea) {
            this.expressAd = ea;
        }

        @Override
        public void sendWinNotification2(int secondPrice) {
            MixLog.logWarn(TAG, "sendWinNotification(), price=" + secondPrice);
            if(expressAd == null) {
                MixLog.logErrorChunked(TAG, "sendWinNotification(), had destroyed");
                return;
            }
            // The second price is passed to the SDK as text, for example 350 becomes "350".
            expressAd.biddingSuccess(String.valueOf(secondPrice));
            expressAd.setDialogFrame(false);
        }

        @Override
        public void sendLossNotification2(int winPrice, int lossReason, String adnId) {
            MixLog.logErrorChunked(TAG, "sendLossNotification(),price=" + winPrice + ",reason=" + lossReason + ",adnId=" + adnId);
            if(expressAd == null) {
                MixLog.logErrorChunked(TAG, "sendLossNotification(), had destroyed");
                return;
            }
            // The caller's loss reason is converted to the SDK's code by BdSdkManager before
            // reporting.
            expressAd.biddingFail(BdSdkManager.getLossReasonCode(lossReason));
        }

        @Override
        public void showAd2(ViewGroup cont) {
            // Only logs; an interstitial is displayed through showVideoAd2, not inside a
            // container.
            MixLog.logErrorChunked(TAG, "showAd(),container=" + cont);
        }

        @Override
        public void showVideoAd2(Activity act) {
            if(expressAd == null) {
                MixLog.logErrorChunked(TAG, "showVideoAd(), had destroyed");
                return;
            }
            MixLog.logErrorChunked(TAG, "showVideoAd()");
            expressAd.show();
        }

        @Override
        public View getAdView2() {
            MixLog.logErrorChunked(TAG, "getAdView()");
            // No view is handed out, since the SDK shows the interstitial itself.
            return null;
        }

        @Override
        public boolean isReady() {
            if(expressAd == null) {
                return false;
            }
            // Readiness comes from the SDK while the adapter is live.
            return expressAd.isReady();
        }

        @Override
        public int getECPM2() {
            if(expressAd == null) {
                MixLog.logErrorChunked(TAG, "getECPM(). had destroyed");
                return 0;
            }
            try {
                // The SDK returns the eCPM as a string: "120" yields 120, while null or "" yields
                // 0. A non-numeric value such as "abc" makes Integer.valueOf throw, which is
                // caught, so the result is again 0.
                String price = expressAd.getECPMLevel();
                MixLog.logErrorChunked(TAG, "getECPM(), price=" + price);
                if(!TextUtils.isEmpty(price)) {
                    return Integer.valueOf(price);
                }
            } catch (Exception e) {
                MixLog.logErrorChunked(TAG, "getECPM(), catch " + e.getMessage());
                e.printStackTrace();
            }
            return 0;
        }

        @Override
        public void destroy2() {
            MixLog.logErrorChunked(TAG, "destroy()");
            if(expressAd == null) {
                return;
            }
            // The outer fields are cleared too while they still refer to this adapter and its ad,
            // so the shared load callbacks see adapter as null and stop forwarding. A second call
            // returns at the check above.
            if (BaiduInterstitialLoader.this.expressAd == expressAd) {
                BaiduInterstitialLoader.this.expressAd = null;
            }
            if (BaiduInterstitialLoader.this.adapter == this) {
                BaiduInterstitialLoader.this.adapter = null;
            }
            expressAd = null;
        }

        /**
         * Read by the load callbacks to stop forwarding events once this adapter is torn down.
         */
        public boolean isDestroyed() {
            return expressAd == null;
        }
    };
}
