/*
 * Loads a splash ad through KsAdSDK and wraps it as an AdInstance for the bidding layer.
 * getAdAdapter returns an adapter whose loadAd requires a non-empty posId that parses to a
 * non-zero long, builds a KsScene from it and forwards load errors and results to the listener.
 * The splash view is built only in sendWinNotification, against a live activity held weakly, and
 * is then exposed through getAdView; showAd places nothing itself. Failures while building the
 * view are posted through the loader's handler, and a null splashAd marks the instance destroyed.
 */
package com.rentetro.wpd.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 快手开屏广告加载器
 *
 */
public class KsSplashAdLoader extends BaseAdLoader    {
    public static final String TAG = "KsSplashLoader";

    public KsSplashAdLoader() {
    }

    /* (non-Javadoc)
     * @see com.rentetro.wpd.adapter.BaseAdLoader#getAdAdapter()
     */
    @Override
    public AdAdapter getAdAdapter() {
        MixAdLog.logLongWithTag(TAG, "getAdadpter() start");
        return new AdAdapter() {
            /* (non-Javadoc)
             * @see com.rentetro.wpd.adapter.AdAdapter#loadAd(android.app.Activity, org.json.JSONObject, com.rentetro.wpd.adapter.AdListener)
             */
            @Override
            public void loadAd(final Activity activity, JSONObject param, final AdListener listener) {
                MixAdLog.logLongWithTag(TAG, "loadAd() in, activity="+activity
                        +",param="+param+",listener="+listener);
                if (null == param) {
                    MixAdLog.logLongWithTag(TAG, "loadAd() fail. param is null");
                    reportError(listener, 2001, "Param Err");
                    return;
                }
                String posId = param.optString("posId");
                if (TextUtils.isEmpty(posId)) {
                    MixAdLog.logLongWithTag(TAG, "loadAd() fail. posId is null");
                    reportError(listener, 2002, "Unknow posId");
                    return;
                }
                // idLong stays 0 when parsing fails, so a non-numeric posId such as "abc" and the
                // literal "0" both end in the same 2002 error.
                long idLong = 0;
                try {
                    idLong = Long.parseLong(posId);
                } catch (Throwable e){
                    e.printStackTrace();
                }
                if (0 == idLong) {
                    MixAdLog.logLongWithTag(TAG, "loadAd() fail. posId is unknown long value");
                    reportError(listener, 2002, "Unknow posId");
                    return;
                }
                MixAdLog.logLongWithTag(TAG, "loadAd() start. posId="+posId);
                KsScene scene = new KsScene.Builder(idLong).build();
                // Every SDK error reaches onNoAd directly; this loader has no once-only flag.
                KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
                    public void onError(int code, String emsg) {
                        MixAdLog.logLongWithTag(TAG, "onError(). code="+code
                                +",emsg="+emsg);
                        listener.onNoAd(code, emsg);
                    }

                    // The reported ad count is only logged; the ad itself arrives in
                    // onSplashScreenAdLoad.
                    public void onRequestResult(int adNumber) {
                        MixAdLog.logLongWithTag(TAG, "onRequestResult(). code="+adNumber);
                    }

                    public void onSplashScreenAdLoad(KsSplashScreenAd ksSplashScreenAd) {
                        MixAdLog.logLongWithTag(TAG, "onSplashScreenAdLoad()."
                                +" ksSplashScreenAd="+ksSplashScreenAd);
                        // Each loaded splash ad gets a new wrapper, and the loader keeps no
                        // reference to it.
                        KsSplashAd splashAd = new KsSplashAd(activity, ksSplashScreenAd, listener);
                        listener.onAdLoaded(splashAd);
                    }
                });
            }
        };
    }

    /**
     * 广告实例
     */
    public class KsSplashAd implements AdInstance {
        /**
         * 开屏广告实例
         */
        public KsSplashScreenAd splashAd = null;
        /**
         * 广告View
         */
        public View adView = null;
        /**
         * 广告监听器
         */
        public AdListener listener = null;
        /**
         * activity
         */
        public WeakReference<Activity> activityRef = null;

        /**
         * 构造器
         * @param a
         * @param ad
         * @param l
         */
        public KsSplashAd(Activity a, KsSplashScreenAd ad, AdListener l) {
            splashAd = ad;
            listener = l;
            // The activity is held weakly so the wrapper does not keep a closed activity alive;
            // sendWinNotification checks it again before use.
            activityRef = new WeakReference<>(a);
        }
        /* (non-Javadoc)
         * @see com.rentetro.wpd.adapter.AdInstance#isAvailable()
         */
        @Override
        public boolean isAvailable() {
            return null != splashAd;
        }
        /* (non-Javadoc)
         * @see com.rentetro.wpd.adapter.AdInstance#sendWinNotification(int)
         */
        @Override
        public void sendWinNotification(int price) {
            if (null == splashAd) {
                MixAdLog.logLongWithTag(TAG, "sendWinNotification(), had destroyed");
                return;
            }
            MixAdLog.logLongWithTag(TAG, "sendWinNotification(),price="+price);
            Activity activity = activityRef.get();
            // The view is built only for an activity that is present, not finishing and not
            // destroyed. Otherwise an error is posted instead.
            if (null != activity && false == activity.isFinishing() && false == activity.isDestroyed()) {
                View view = splashAd.getView(activity,new KsSplashScreenAd.SplashScreenAdInteractionListener() {
                    public void onAdClicked() {
                        MixAdLog.logLongWithTag(TAG, "onAdClicked()");
                        if (null != listener) {
                            // The splash callbacks carry no view or type, so null and 0 are passed
                            // to the listener.
                            listener.onAdClicked(null,0);
                        }
                    }

                    public void onAdShowError(int code, String msg) {
                        MixAdLog.logLongWithTag(TAG, "onAdShowError()"
                                +",code="+code+",msg="+msg);
                        if (null != listener) {
                            listener.onVideoError(code, msg);
                        }
                    }

                    // The end of display is only logged; a skip is reported separately through
                    // onAdSkip.
                    public void onAdShowEnd() {
                        MixAdLog.logLongWithTag(TAG, "onAdShowEnd()");
                    }

                    public void onAdShowStart() {
                        MixAdLog.logLongWithTag(TAG, "onAdShowStart()");
                        if (null != listener) {
                            listener.onAdShow(null,0);
                        }
                    }

                    public void onSkippedAd() {
                        MixAdLog.logLongWithTag(TAG, "onSkippedAd()");
                        if (null != listener) {
                            listener.onAdSkip();
                        }
                    }

                    public void onDownloadTipsDialogShow() {
                        MixAdLog.logLongWithTag(TAG, "onDownloadTipsDialogShow()");
                    }

                    public void onDownloadTipsDialogDismiss() {
                        MixAdLog.logLongWithTag(TAG, "onDownloadTipsDialogDismiss()");
                    }

                    public void onDownloadTipsDialogCancel() {
                        MixAdLog.logLongWithTag(TAG, "onDownloadTipsDialogCancel()");
                    }
                });
                // A null view from the SDK is reported as an error rather than stored, so
                // getAdView keeps returning null.
                if (null == view) {
                    postError("ks splash ad view return null");
                } else {
                    setAdView(view);
                }
            } else {
                MixAdLog.logDebugWithTag(TAG, "activity is null or finished!");
                postError("activity is finished!");
            }
        }
        /* (non-Javadoc)
         * @see com.rentetro.wpd.adapter.AdInstance#sendLossNotification(int, int, java.lang.String)
         */
        @Override
        public void sendLossNotification(int winPrice, int reason, String adnId) {
            if (null == splashAd) {
                MixAdLog.logLongWithTag(TAG, "sendLossNotification(), had destroyed");
                return;
            }
            // A lost bid is only logged; the SDK ad stays referenced until destroy.
            MixAdLog.logLongWithTag(TAG, "sendLossNotification(),price="+winPrice
                    +",reason="+reason+",adnId="+adnId);
        }

        /* (non-Javadoc)
         * @see com.rentetro.wpd.adapter.AdInstance#showVideoAd(android.app.Activity)
         */
        @Override
        public void showVideoAd(Activity act) {
            MixAdLog.logLongWithTag(TAG, "showVideoAd(),activity=" + act);
        }
        public void setAdView(View v) {
            // Stores the built view for getAdView; after destroy the call is ignored.
            if (null == splashAd) {
                MixAdLog.logLongWithTag(TAG, "setAdView(), had destroyed");
                return;
            }
            MixAdLog.logLongWithTag(TAG, "setAdView(), container="+v);
            adView = v;
        }
        /* (non-Javadoc)
         * @see com.rentetro.wpd.adapter.AdInstance#showAd(android.view.ViewGroup)
         */
        @Override
        public void showAd(ViewGroup container) {
            if (null == splashAd) {
                MixAdLog.logLongWithTag(TAG, "showAd(), had destroyed");
                return;
            }
            // No view is attached to the container; callers obtain the splash view from getAdView.
            MixAdLog.logLongWithTag(TAG, "showAd(), container="+container);
        }
        /**
         * 错误消息回调
         * @param errmsg
         */
        public final void postError(final String errmsg) {
            // All pending callbacks and messages on the loader's handler are cleared first, so a
            // newer error replaces one still waiting and only the last error posted within the 10
            // ms delay is delivered. The listener is checked again at run time because destroy may
            // clear it in the meantime.
            KsSplashAdLoader.this.getHandler().removeCallbacksAndMessages(null);
            KsSplashAdLoader.this.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (null != listener) {
                        listener.onVideoError(0, errmsg);
                    }
                }
            }, 10);
        }

        /* (non-Javadoc)
         * @see com.rentetro.wpd.adapter.AdInstance#getAdView()
         */
        @Override
        public View getAdView() {
            if (null == splashAd) {
                MixAdLog.logLongWithTag(TAG, "getAdView(), had destroyed");
                return null;
            }
            MixAdLog.logLongWithTag(TAG, "getAdView(), view="+adView);
            // Returns null until sendWinNotification has built a view.
            return adView;
        }
        /* (non-Javadoc)
         * @see com.rentetro.wpd.adapter.AdInstance#destroy()
         */
        @Override
        public void destroy() {
            if (null == splashAd) {
                return;
            }
            // Only references are dropped here; the SDK object gets no release call, and a
            // repeated call returns at the guard.
            MixAdLog.logLongWithTag(TAG, "destroy()");
            splashAd = null;
            if (null != activityRef) {
                activityRef.clear();
                activityRef = null;
            }
            listener = null;
            adView = null;
        }
        /* (non-Javadoc)
         * @see com.rentetro.wpd.adapter.AdInstance#getECPM()
         */
        @Override
        public int getECPM() {
            if (null == splashAd) {
                MixAdLog.logLongWithTag(TAG, "getECPM(), had destroyed");
                return 0;
            }
            try {
                // The SDK's ECPM is returned unchanged, with no clamp on negative values; any
                // exception yields 0.
                int ecpm = splashAd.getECPM();
                MixAdLog.logLongWithTag(TAG, "getECPM(),price="+ecpm);
                return ecpm;
            } catch (Exception e) {
                MixAdLog.logLongWithTag(TAG, "getECPM(),catch "+e.getMessage());
                e.printStackTrace();
                return 0;
            }
        }
    }
}
