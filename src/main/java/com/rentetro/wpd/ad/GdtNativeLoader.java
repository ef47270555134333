/*
 * Adapts the NativeExpressAD SDK class to this program's AdLoader and AdAdapter interfaces. loadAd
 * asks for one express ad view sized from the request, wraps the first view returned in a
 * GdtNativeAd and passes it to the AdListener. The wrapper then puts the rendered view into a
 * container, whichever of the two arrives first. The loader fields ad, nativeExpressAD and loaded
 * are shared by every load from one loader. loaded latches after the first loaded or no-ad result
 * and is never reset here, so later results from this loader are only logged.
 */
package com.rentetro.wpd.ad;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

import org.json.JSONObject;

public class GdtNativeLoader extends BaseAdAdapterLoader {

    public static final String TAG3 = "GdtNativeLoader";

    @Override
    public AdLoader getAdapter() {
        MixLogLevels.logErrorChunked(TAG3, "getAdadpter() start");
        return new AdLoader() {

            @Override
            public void loadAd(final Activity activity, JSONObject param, final AdListener listener) {
                // Param and posId checks match the interstitial loader: a null param reports 2001
                // and an empty posId reports 2002, and neither touches the loaded latch.
                MixLogLevels.logErrorChunked(TAG3, "loadAd() in, activity="+activity+",param="+ param+",listener="+listener);
                if (param == null) {
                    MixLogLevels.logErrorChunked(TAG3, "loadAd() fail. param is null");
                    postNoAd2(listener, 2001, "Param Err");
                    return;
                }

                String posId = param.optString("posId");
                if (TextUtils.isEmpty(posId)) {
                    MixLogLevels.logErrorChunked(TAG3, "loadAd() fail. posId is null");
                    postNoAd2(listener, 2002, "Unknow posId");
                    return;
                }
                // A zero from computeSize is never passed on: width 0 becomes -1 and height 0
                // becomes -2. Example: computeSize giving {360, 0} builds ADSize(360, -2).
                int[] wh = DensityUtils.computeSize(activity, param, true);
                int width = wh[0];
                int height = wh[1];
                if (width == 0) {
                    width = -1;
                }
                if (height == 0) {
                    height = -2;
                }
                MixLogLevels.logErrorChunked(TAG3, "loadAd() start. posId="+posId+",w="+width+",h="+height);
                ADSize adSize = new ADSize(width, height);
                // Each load replaces the shared nativeExpressAD field. Its listener still reads
                // the shared ad and loaded fields, not per-load copies.
                nativeExpressAD = new NativeExpressAD(activity, adSize, posId, new NativeExpressAD.NativeExpressADListener() {

                    @Override
                    public void onNoAD(AdError adError) {
                        int code = adError.getErrorCode();
                        String msg = adError.getErrorMsg();
                        MixLogLevels.logErrorChunked(TAG3, "onNoAD(). code="+code+",emsg="+ msg);
                        // Forwarded only when no wrapper exists and no result has been reported
                        // yet. Setting loaded also makes a later onADLoaded from this loader get
                        // ignored.
                        if (ad == null && !loaded) {
                            loaded = true;
                            listener.onNoAd(code, msg);
                        }
                    }

                    @Override
                    public void onADLoaded(List<NativeExpressADView> list) {
                        // A null or empty list is reported once as no-ad code 1001, with the same
                        // latch as a real failure.
                        if (list == null || list.size() == 0) {
                            MixLogLevels.logErrorChunked(TAG3, "onADLoaded(), list is empty");
                            if (!loaded) {
                                loaded = true;
                                listener.onNoAd(1001, "no ads");
                            }
                            return;
                        }
                        MixLogLevels.logErrorChunked(TAG3, "onADLoaded(), size="+list.size());
                        if (!loaded) {
                            loaded = true;
                            // Only the first view is used. Rendering starts here, and its outcome
                            // arrives in onRenderSuccess or onRenderFail, which pass the view on
                            // only while the wrapper is alive.
                            NativeExpressADView view = list.get(0);
                            view.render();
                            view.preloadVideo();
                            ad = new GdtNativeAd(view);
                            listener.onAdLoaded(ad);
                        }
                    }

                    @Override
                    public void onADClicked(NativeExpressADView view) {
                        MixLogLevels.logErrorChunked(TAG3, "onADClicked()");
                        if (ad != null && !ad.isDestroyed()) {
                            // Click and exposure report the SDK view with index -1, while close
                            // reports a null view.
                            listener.onAdClicked(view, -1);
                        }
                    }

                    @Override
                    public void onADExposure(NativeExpressADView view) {
                        MixLogLevels.logErrorChunked(TAG3, "onADExposure()");
                        if (ad != null && !ad.isDestroyed()) {
                            listener.onAdShow(view, -1);
                        }
                    }

                    @Override
                    public void onADClosed(NativeExpressADView view) {
                        MixLogLevels.logErrorChunked(TAG3, "onADClosed()");
                        if (ad != null && !ad.isDestroyed()) {
                            listener.onAdClose(null);
                        }
                    }

                    @Override
                    public void onADLeftApplication(NativeExpressADView view) {
                        MixLogLevels.logErrorChunked(TAG3, "onADLeftApplication()");
                    }

                    @Override
                    public void onRenderFail(NativeExpressADView view) {
                        MixLogLevels.logErrorChunked(TAG3, "onRenderFail()");
                        if (ad != null && !ad.isDestroyed()) {
                            // A render failure reaches the listener as video error 0 with the text
                            // "onRenderFail".
                            listener.onVideoError(0, "onRenderFail");
                        }
                    }

                    /**
                     * 广告渲染成功，NativeExpressADView会准备开始展示。
                     */
                    @Override
                    public void onRenderSuccess(NativeExpressADView view) {
                        MixLogLevels.logErrorChunked(TAG3, "onRenderSuccess()");
                        // The rendered view goes to the wrapper, which either places it in a saved
                        // container or keeps it until showAd2 supplies one.
                        if (ad != null && !ad.isDestroyed()) {
                            ad.setAdView2(view);
                        }
                    }
                });
                // Requests a count of 1, and onADLoaded reads only index 0 in any case.
                nativeExpressAD.loadAD(1);
            }
        };
    }

    /**
     * Holds the wrapper from the latest successful load. It is cleared unconditionally by
     * whichever wrapper's destroy2 runs.
     */
    public GdtNativeAd ad;
    public NativeExpressAD nativeExpressAD = null;
    /**
     * One-way latch: set by the first no-ad or loaded result, and also by destroy2.
     */
    public boolean loaded = false;

    public class GdtNativeAd implements AdAdapter {

        /**
         * A non-null adView means the wrapper is live. container and pendingView hold whichever
         * half arrived first, and the other method consumes it, so at most one of them is set at a
         * time.
         */
        public NativeExpressADView adView = null;
        public ViewGroup container;
        public View pendingView;

        public GdtNativeAd(NativeExpressADView adView) {
            this.adView = adView;
        }

        @Override
        public boolean isReady() {
            // Ready as soon as the wrapper exists, even before rendering succeeds.
            return adView != null;
        }

        @Override
        public void sendWinNotification2(int price) {
            if (adView == null) {
                MixLogLevels.logErrorChunked(TAG3, "sendWinNotification(), had destroyed");
                return;
            }
            MixLogLevels.logErrorChunked(TAG3, "sendWinNotification(), price="+price);
            adView.sendWinNotification(price);
        }

        @Override
        public void sendLossNotification2(int price, int gdtCode, String adnId) {
            if (adView == null) {
                MixLogLevels.logErrorChunked(TAG3, "sendLossNotification(), had destroyed");
                return;
            }

            MixLogLevels.logErrorChunked(TAG3, "sendLossNotification(), price="+price+",reason="+gdtCode+",adnId="+adnId);
            int gdt = GdtSdkConfig.normalizeAdType(gdtCode);
            adView.sendLossNotification(price, gdt, adnId);
        }

        @Override
        public void showVideoAd2(final Activity activity) {
            // Only logs. A native ad is shown by putting its view into a container through
            // showAd2.
            MixLogLevels.logErrorChunked(TAG3, "showVideoAd(),activity="+activity);
        }

        @Override
        public void showAd2(final ViewGroup container) {
            if (adView == null) {
                MixLogLevels.logErrorChunked(TAG3, "showAd(), had destroyed");
                return;
            }
            String tip;
            // If the rendered view is already waiting, it is added now without first clearing the
            // container, unlike setAdView2. Otherwise the container is stored. Calling twice
            // before rendering keeps only the last container.
            if (pendingView != null) {
                container.addView(pendingView);
                pendingView = null;
                tip = "showAd(), add to container";
            } else {
                this.container = container;
                tip = "showAd(), save container";
            }
            MixLogLevels.logErrorChunked(TAG3, tip);
        }

        public void setAdView2(View adView) {
            if (this.adView == null) {
                MixLogLevels.logErrorChunked(TAG3, "setAdView(), had destroyed. view="+adView);
                return;
            }
            String tip;
            // When a container is waiting, it is emptied before the view is added, so an earlier
            // ad view in it is removed.
            if (container != null) {
                container.removeAllViews();
                container.addView(adView);
                container = null;
                tip = "setAdView(), add to container";
            } else {
                pendingView = adView;
                tip = "setAdView(), save adview ="+adView;
            }
            MixLogLevels.logErrorChunked(TAG3, tip);
        }

        @Override
        public void destroy2() {
            if (adView == null) {
                return;
            }
            MixLogLevels.logErrorChunked(TAG3, "destroy()");
            // Clears the loader's ad and sets loaded, so late onNoAD or onADLoaded calls from this
            // loader are only logged. Then the SDK view is destroyed, and both halves of the
            // container handoff are dropped. A second call returns at the null check.
            GdtNativeLoader.this.ad = null;
            GdtNativeLoader.this.loaded = true;
            adView.destroy();
            adView = null;
            nativeExpressAD = null;
            pendingView = null;
            container = null;
        }

        @Override
        public int getECPM2() {
            // Returns 0 when destroyed or when the SDK throws, the same as the interstitial
            // wrapper.
            if (adView == null) {
                MixLogLevels.logErrorChunked(TAG3, "getECPM(), had destroyed");
                return 0;
            }
            try{
                int ecpm = adView.getECPM();
                MixLogLevels.logErrorChunked(TAG3, "getECPM(), price="+ecpm);
                return ecpm;
            }catch (Exception e){
                MixLogLevels.logErrorChunked(TAG3, "getECPM(), catch "+e.getMessage());
                e.printStackTrace();
                return 0;
            }
        }

        public boolean isDestroyed() {
            return adView == null;
        }

        @Override
        public View getAdView2() {
            // Always null. The view reaches the screen only through the container passed to
            // showAd2.
            MixLogLevels.logErrorChunked(TAG3, "getAdView()");
            return null;
        }
    }
}
