/*
 * Loads one banner express ad through the Bytedance ad SDK, wraps it, and hands the wrapper to the
 * caller's AdListener. The wrapper does nothing visible until notifyWin, which starts rendering,
 * registers the interaction and dislike callbacks, and applies the auto-refresh interval. The
 * rendered view and the host container can arrive in either order: showAd and setAdView each store
 * their half, and whichever runs second adds the view to the container. The loader's currentAd
 * field is shared by every adapter it returns and is cleared by destroy.
 */
package com.rentetro.wpd.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * CSJ native express
 */
public class CsjBannerAdLoader extends BaseAdLoader {
    public static final String TAG = "CsjBannerLoader";

    /**
     * Latest wrapper produced by any adapter of this loader; overwritten on each successful load
     * and set to null by any wrapper's destroy.
     */
    public CsjBannerAdWrapper currentAd = null;

    @Override
    public AdAdapter getAdAdapter() {
        MixAdLog.logLongWithTag(TAG, "getAdadpter() start");
        // A new anonymous adapter is built on every call, but all of them write to the same outer
        // currentAd.
        return new AdAdapter() {
            @Override
            public void loadAd(final Activity activity, JSONObject param, final AdListener listener) {
                MixAdLog.logLongWithTag(TAG, "loadAd() in, activity=" + activity + ",param=" + param + ",listener=" + listener);
                TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity);
                if (null == param) {
                    MixAdLog.logLongWithTag(TAG, "loadAd() fail. param is null");
                    notifyError(listener, 2001, "Param Err");
                    return;
                }

                // optString yields an empty string for a missing key, so this check rejects both
                // an absent and an empty posId.
                String posId = param.optString("posId");
                if (TextUtils.isEmpty(posId)) {
                    MixAdLog.logLongWithTag(TAG, "loadAd() fail. posId is null");
                    notifyError(listener, 2002, "Unknow posId");
                    return;
                }

                // The size comes back as {width, height}; non-positive values are raised to 1 so
                // the slot always gets a positive size, e.g. {0, 250} becomes 1x250.
                int[] wh = AdSizeUtil.getAdSize(activity, param, true);
                int w = wh[0];
                int h = wh[1];
                if (w <= 0) {
                    w = 1;
                }
                if (h <= 0) {
                    h = 1;
                }
                // 刷新间隔配置，30-120，单位秒，小于30则不自动刷新
                int mInterval = param.optInt("refresh", 0);
                // Examples: 20 becomes 0 (no refresh), 45 stays 45, 200 becomes 120.
                if (mInterval < 30) {
                    mInterval = 0;
                } else if (mInterval > 120) {
                    mInterval = 120;
                }
                // Requests exactly one ad at the accepted express size computed above.
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(posId)
                        .setAdCount(1)
                        .setSupportDeepLink(true)
                        .setExpressViewAcceptedSize(w, h)
                        .setAdLoadType(TTAdLoadType.LOAD)
                        .build();
                MixAdLog.logLongWithTag(TAG, "loadAd() start. posId=" + posId + ",width=" + w + ",height=" + h);
                // mInterval is reassigned above, so it is not effectively final; this final copy
                // is what the anonymous listener can capture.
                final int interval2 = mInterval;
                adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String msg) {
                        MixAdLog.logLongWithTag(TAG, "onError(). code=" + code + ",msg=" + msg);
                        listener.onNoAd(code, msg);
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        // A null or empty list is reported as no ad with code 1001, the same
                        // callback path as a load error.
                        if (null == ads || 0 == ads.size()) {
                            MixAdLog.logLongWithTag(TAG, "onNativeExpressAdLoad(). list is empty");
                            listener.onNoAd(1001, "no ads");
                            return;
                        }
                        MixAdLog.logLongWithTag(TAG, "onNativeExpressAdLoad() success. size=" + ads.size());
                        // Only the first ad is used, matching the ad count of 1 set on the slot.
                        TTNativeExpressAd ad = ads.get(0);
                        // The activity is kept because notifyWin needs it to register the dislike
                        // callback.
                        currentAd = new CsjBannerAdWrapper(activity, ad, listener, interval2);
                        listener.onAdLoaded(currentAd);
                    }
                });
            }
        };
    }

    /**
     * Holds one loaded express ad; rendering starts only in notifyWin, and the rendered view is
     * joined with the container through pendingView and container.
     */
    public class CsjBannerAdWrapper implements AdInstance {
        public TTNativeExpressAd expressAd = null;
        public AdListener listener = null;
        public Activity activity = null;
        /**
         * Rendered view still waiting for showAd; cleared once added.
         */
        public View pendingView = null;
        /**
         * Container from showAd still waiting for the rendered view; cleared once filled.
         */
        public ViewGroup container = null;
        /**
         * Converted to milliseconds in notifyWin.
         */
        public int refreshInterval = 0; // unit:second

        public CsjBannerAdWrapper(Activity activity, TTNativeExpressAd ad, AdListener listenerParam, int interval) {
            expressAd = ad;
            listener = listenerParam;
            this.activity = activity;
            refreshInterval = interval;
        }

        @Override
        public void notifyWin(int winPrice) {
            MixAdLog.logLongWithTag(TAG, "sendWinNotification(), price=" + winPrice);
            // After destroy both fields are null, so a late win neither renders nor registers
            // callbacks.
            if (null == expressAd || null == listener) {
                return;
            }

            expressAd.render(); // 调用render开始渲染广告
            // Each callback rechecks listener because destroy sets it to null while the SDK may
            // still call back.
            expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    MixAdLog.logLongWithTag(TAG, "onAdClicked(). view=" + view + ",type=" + type);
                    if (null != listener) {
                        listener.onAdClicked(view, type);
                    }
                }

                @Override
                public void onAdShow(View view, int type) {
                    MixAdLog.logLongWithTag(TAG, "onAdShow(). view=" + view + ",type=" + type);
                    if (null != listener) {
                        listener.onAdShow(view, type);
                    }
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    MixAdLog.logLongWithTag(TAG, "onRenderFail(). view=" + view + ",msg=" + msg + ",code=" + code);
                    if (null != listener) {
                        // Render failure is reported through onVideoError, with the code and
                        // message reordered to that method's parameters.
                        listener.onVideoError(code, msg);
                    }
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    MixAdLog.logLongWithTag(TAG, "onRenderSuccess(). view=" + view + ",width=" + width + ",height=" + height);
                    // The rendered view goes through setAdView, which either fills a saved
                    // container or parks the view.
                    setAdView(view);
                }
            });
            // Choosing a dislike reason is reported as a close carrying the reason text; showing
            // or cancelling the dialog is only logged.
            expressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    MixAdLog.logLongWithTag(TAG, "Dislike.onSelected(), position=" + position + ",msg=" + value + ",enforce=" + enforce);
                    if (null != listener) {
                        listener.onAdClose(value);
                    }
                }

                @Override
                public void onShow() {
                    MixAdLog.logLongWithTag(TAG, "Dislike.onShow()");
                }

                @Override
                public void onCancel() {
                    MixAdLog.logLongWithTag(TAG, "Dislike.onCancel()");
                }
            });

            // For example 45 seconds becomes 45000 ms; when refresh is disabled the value is 0.
            expressAd.setSlideIntervalTime(refreshInterval * 1000);
        }

        @Override
        public void notifyLoss(int lossPrice, int winPrice, String winAdn) {
            MixAdLog.logLongWithTag(TAG, "sendLossNotification(), price=" + lossPrice + ",reason=" + winPrice + ",adnId=" + winAdn);
            // The SDK ad is released here but the fields stay set, so isValid still returns true
            // afterwards.
            if (null != expressAd) {
                expressAd.destroy();
                MixAdLog.logErrorWithTag(TAG, "sendLossNotification(), to destroy");
            } else {
                MixAdLog.logErrorWithTag(TAG, "sendLossNotification(), had destroyed");
            }
        }

        @Override
        public void showVideo(final Activity activity) {
            // Banners are shown through showAd; this only logs.
            MixAdLog.logLongWithTag(TAG, "showVideoAd()");
        }

        @Override
        public void showAd(final ViewGroup container) {
            MixAdLog.logLongWithTag(TAG, "showAd(), container=" + container);
            if (null == expressAd) {
                MixAdLog.logErrorWithTag(TAG, "showAd(), had destroyed");
                return;
            }
            // If rendering already finished, the view is added now; unlike setAdView, existing
            // children of the container are not removed first.
            if (null != pendingView) {
                MixAdLog.logLongWithTag(TAG, "showAd(), add to container");
                container.addView(pendingView);
                pendingView = null;
            } else {
                this.container = container;
                MixAdLog.logLongWithTag(TAG, "showAd(), save view");
            }
        }

        public void setAdView(View v) {
            MixAdLog.logLongWithTag(TAG, "setAdView(), v=" + v);
            if (null == expressAd) {
                MixAdLog.logErrorWithTag(TAG, "setAdView(), had destroyed");
                return;
            }
            // The container is emptied before the view is added, so a refreshed or repeated render
            // replaces the old view instead of stacking.
            if (null != container) {
                MixAdLog.logLongWithTag(TAG, "setAdView(), add to container");
                container.removeAllViews();
                container.addView(v);
                container = null;
            } else {
                pendingView = v;
                MixAdLog.logLongWithTag(TAG, "setAdView(), save view");
            }
        }

        @Override
        public View getView() {
            // The view is only ever delivered by adding it to the container.
            return null;
        }

        @Override
        public boolean isValid() {
            return null != expressAd;
        }

        @Override
        public void destroy() {
            MixAdLog.logLongWithTag(TAG, "destroy()");
            // A second call returns here, so destroy can be called repeatedly.
            if (null == expressAd) {
                return;
            }
            expressAd.destroy();
            expressAd = null;
            pendingView = null;
            container = null;
            listener = null;
            activity = null;
            // The loader's currentAd is set to null whichever wrapper it currently refers to.
            currentAd = null;
        }

        @Override
        public int getECPM() {
            MixAdLog.logLongWithTag(TAG, "getECPM()");
            if (null == expressAd) {
                MixAdLog.logErrorWithTag(TAG, "getECPM(),had destroyed");
                return 0;
            }
            int ecpm = 0;
            try {
                // The price is read from the SDK's media extra map; the cast unboxes an Integer,
                // so a null map, missing key or non-Integer value throws and ends up as 0.
                Map<String, Object> objMap = expressAd.getMediaExtraInfo();
                int iPrice = (int) objMap.get("price");
                ecpm = iPrice;

                MixAdLog.logLongWithTag(TAG, "getECPM()->price=" + ecpm);
                // A negative price is clamped to 0, so the result is never below 0.
                if (ecpm < 0) {
                    ecpm = 0;
                }
            } catch (Exception e) {
                MixAdLog.logLongWithTag(TAG, "getECPM() catch " + e.getMessage());
                e.printStackTrace();
                ecpm = 0;
            }
            return ecpm;
        }

        /**
         * Same test as isValid, inverted.
         */
        public boolean isDestroyed() {
            return null == expressAd;
        }
    }
}
