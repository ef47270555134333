/*
 * Loads one template (express) native ad through TTAdSdk and wraps it as an AdInstance that the
 * bidding layer can render and show. getAdAdapter returns an adapter whose loadAd checks the param
 * JSON, sizes the slot with AdSizeUtil and requests a single ad. The first result becomes the
 * loader's shared ad field and is handed to listener.onAdLoaded. Rendering starts only in
 * sendWinNotification. Render success and showAd can arrive in either order, so setAdView and
 * showAd each hold whichever of view or container comes first. The loader fields ad and
 * callbackReported are shared by the load callbacks and CsjNativeAd.destroy.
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
 * 穿山甲模板广告加载器
 *
 */
public class CsjNativeAdLoader extends BaseAdLoader  {
    public static final String TAG = "CsjNativeLoader";
    /**
     * Holds the loaded instance from a successful load until CsjNativeAd.destroy clears it; while
     * it is non-null, onError stays silent.
     */
    public CsjNativeAd ad = null;
    /**
     * Checked before onNoAd is sent. onError sets it on its first report, and destroy sets it so
     * that later error callbacks are dropped.
     */
    public boolean callbackReported = false;
    public CsjNativeAdLoader() {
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
                // A new native loader is created for each loadAd call and bound to the given
                // activity.
                TTAdNative ttadmgr = TTAdSdk.getAdManager().createAdNative(activity);
                if (null == param) {
                    MixAdLog.logLongWithTag(TAG, "loadAd() fail. param is null");
                    // Codes 2001 and 2002 are this adapter's own validation codes, kept apart from
                    // SDK codes that arrive through onError; both paths return before any request
                    // is made.
                    reportError(listener, 2001, "Param Err");
                    return;
                }
                String posId = param.optString("posId");
                if (TextUtils.isEmpty(posId)) {
                    MixAdLog.logLongWithTag(TAG, "loadAd() fail. posId is null");
                    reportError(listener, 2002, "Unknow posId");
                    return;
                }
                // AdSizeUtil.getAdSize yields a two-element array, with index 0 as width and index
                // 1 as height; both become the accepted size of the template view.
                int[] adSize = AdSizeUtil.getAdSize(activity, param,true);
                int width = adSize[0];
                int height = adSize[1];
                // Only one ad is requested, so the load callback reads just the first list entry.
                AdSlot slot = new AdSlot.Builder()
                        .setCodeId(posId) //广告位id
                        .setExpressViewAcceptedSize(width, height) //期望模板广告view的size
                        .setAdCount(1)
                        .setSupportDeepLink(true)
                        .setAdLoadType(TTAdLoadType.LOAD)
                        .build();
                MixAdLog.logLongWithTag(TAG, "loadAd() start. posId="+posId+",width="+width+",height="+height);
                ttadmgr.loadNativeExpressAd(slot,new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        MixAdLog.logLongWithTag(TAG, "onError(),code="+code+",msg="+message);
                        // Reports only when no ad has been loaded and nothing was reported yet, so
                        // an error after a successful load or after destroy is only logged.
                        if (null == ad && false == callbackReported) {
                            callbackReported = true;
                            listener.onNoAd(code, message);
                        }
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        // A null or empty list becomes onNoAd with the adapter code 1001, unless a
                        // report was already made.
                        if (null == ads || 0 == ads.size()) {
                            MixAdLog.logLongWithTag(TAG, "onNativeExpressAdLoad(), list empty");
                            if (false == callbackReported) {
                                listener.onNoAd(1001, "no ads");
                            }
                            return;
                        }
                        MixAdLog.logLongWithTag(TAG, "onNativeExpressAdLoad() success,size="+ads.size());
                        TTNativeExpressAd expressAd = ads.get(0);
                        // The wrapper is stored in the loader's ad field before onAdLoaded, so a
                        // later onError sees it and stays silent.
                        ad = new CsjNativeAd(activity, expressAd, listener);
                        listener.onAdLoaded(ad);
                    }
                });
            }
        };
    }
    /**
     * One loaded template ad. sendWinNotification renders it and wires callbacks, then showAd and
     * setAdView meet to place the view, and destroy releases it. A null expressAd marks the
     * instance destroyed.
     */
    public class CsjNativeAd implements AdInstance {
        public Activity activity = null;
        public TTNativeExpressAd expressAd = null;
        public AdListener listener = null;
        /**
         * Holds the rendered view when rendering finishes before showAd supplies a container.
         */
        public View adView = null;
        /**
         * Holds the container when showAd arrives before rendering finishes; it is cleared once
         * the view has been added.
         */
        public ViewGroup container = null;
        public CsjNativeAd(Activity a, TTNativeExpressAd expresAd, AdListener l) {
            expressAd = expresAd;
            listener = l;
            activity = a;
        }
        @Override
        public boolean isAvailable() {
            return null != expressAd;
        }
        /* (non-Javadoc)
         * @see com.rentetro.wpd.adapter.AdInstance#sendWinNotification(int)
         */
        @Override
        public void sendWinNotification(int price) {
            MixAdLog.logLongWithTag(TAG, "sendWinNotification(), price="+price);
            if (null == expressAd || null == listener) {
                return;
            }
            // render() runs only once the bid is won. The interaction listener set right after it
            // receives the render result, and onRenderSuccess hands the view to setAdView.
            expressAd.render();
            expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    MixAdLog.logLongWithTag(TAG, "onAdClicked(), view="+view+",type="+type);
                    if (null != listener) {
                        listener.onAdClicked(view, type);
                    }
                }

                @Override
                public void onAdShow(View view, int type) {
                    MixAdLog.logLongWithTag(TAG, "onAdShow(), view="+view+",type="+type);
                    if (null != listener) {
                        listener.onAdShow(view, type);
                    }
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    MixAdLog.logLongWithTag(TAG, "onRenderFail(), view="+view+",msg="+msg+",code="+code);
                    if (null != listener) {
                        // A render failure reaches the listener as a video error carrying the
                        // SDK's code and message.
                        listener.onVideoError(code, msg);
                    }
                }

                @Override
                public void onRenderSuccess(View view, float w, float h) {
                    MixAdLog.logLongWithTag(TAG, "onRenderSuccess(), view="+view+",w="+w+",h="+h);
                    if (null != listener) {
                        setAdView(view);
                    }
                }
            });
            // Choosing a dislike reason is forwarded as onAdClose with the chosen text; cancel and
            // show are only logged.
            expressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onCancel() {
                    MixAdLog.logLongWithTag(TAG, "Dislike.onCancel()");
                }
                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    MixAdLog.logLongWithTag(TAG, "Dislike.onSelected(),pos="+position
                            +",v="+value+",enforce="+enforce);
                    if (null != listener) {
                        listener.onAdClose(value);
                    }
                }
                @Override
                public void onShow() {
                    MixAdLog.logLongWithTag(TAG, "Dislike.onShow()");
                }
            });
        }
        /* (non-Javadoc)
         * @see com.rentetro.wpd.adapter.AdInstance#sendLossNotification(int, int, java.lang.String)
         */
        @Override
        public void sendLossNotification(int price, int reason, String adnId) {
            if (null == expressAd) {
                MixAdLog.logLongWithTag(TAG, "sendLossNotification(), had destroyed");
                return;
            }
            MixAdLog.logLongWithTag(TAG, "sendLossNotification(), price="+price
                    +",reason="+reason+",adnId="+adnId);
            // The SDK ad is released here while expressAd keeps its reference; only destroy clears
            // that field.
            expressAd.destroy();
        }

        /* (non-Javadoc)
         * @see com.rentetro.wpd.adapter.AdInstance#showVideoAd(android.app.Activity)
         */
        @Override
        public void showVideoAd(Activity activity) {
            MixAdLog.logLongWithTag(TAG, "showVideoAd(), activity="+activity);
        }
        public void setAdView(View v) {
            // Meets showAd from the render side. If a container is waiting, its children are
            // replaced by the view and the container is dropped so it is used once; otherwise the
            // view is kept for showAd.
            if (null == expressAd) {
                MixAdLog.logLongWithTag(TAG, "setAdView(), had destroyed");
                return;
            }
            String str = null;
            if (null != container) {
                container.removeAllViews();
                container.addView(v);
                container = null;
                str = "setAdView(), add to container";
            } else {
                adView = v;
                str = "setAdView(), save adview";
            }
            MixAdLog.logLongWithTag(TAG, str);
        }
        /* (non-Javadoc)
         * @see com.rentetro.wpd.adapter.AdInstance#showAd(android.view.ViewGroup)
         */
        @Override
        public void showAd(ViewGroup container) {
            // Mirrors setAdView. For example, if showAd comes before rendering, the container is
            // saved and onRenderSuccess later adds the view to it. If rendering came first, the
            // stored view is added here without removing the container's existing children.
            if (null == expressAd) {
                MixAdLog.logLongWithTag(TAG, "showAd(), had destroyed");
                return;
            }
            String str = null;
            if (null != adView) {
                container.addView(adView);
                adView = null;
                str = "showAd(), add to container";
            } else {
                this.container = container;
                str = "showAd(), save container";
            }
            MixAdLog.logLongWithTag(TAG, str);
        }

        /* (non-Javadoc)
         * @see com.rentetro.wpd.adapter.AdInstance#getAdView()
         */
        @Override
        public View getAdView() {
            MixAdLog.logLongWithTag(TAG, "getAdView()");
            // No view is handed out here; the rendered view reaches the screen only through showAd
            // and setAdView.
            return null;
        }

        /* (non-Javadoc)
         * @see com.rentetro.wpd.adapter.AdInstance#destroy()
         */
        @Override
        public void destroy() {
            // A second call returns here. Otherwise it releases the SDK ad, drops every held
            // reference, clears the loader's ad field and sets callbackReported so a later onError
            // does not send onNoAd.
            if (null == expressAd) {
                return;
            }
            MixAdLog.logLongWithTag(TAG, "destroy()");
            expressAd.destroy();
            expressAd = null;
            adView = null;
            container = null;
            listener = null;
            activity = null;
            CsjNativeAdLoader.this.ad = null;
            callbackReported = true;
        }
        /* (non-Javadoc)
         * @see com.rentetro.wpd.adapter.AdInstance#getECPM()
         */
        @Override
        public int getECPM() {
            if (null == expressAd) {
                MixAdLog.logLongWithTag(TAG, "getECPM(), had destroyed");
                return 0;
            }
            try {
                // The price is read from the media extra map under the key price. A null map, a
                // missing key or a non-Integer value throws and yields 0, and a negative price is
                // clamped, so -5 becomes 0.
                Map<String, Object> map = expressAd.getMediaExtraInfo();
                int price = (Integer)map.get("price");
                MixAdLog.logLongWithTag(TAG, "getECPM(), price="+price);
                return price>=0?price:0;
            } catch (Exception e) {
                MixAdLog.logLongWithTag(TAG, "getECPM(), catch "+e.getMessage());
                e.printStackTrace();
                return 0;
            }
         }
        public boolean isDestroyed() {
            // Becomes true only through destroy; sendLossNotification leaves it false.
            return null == expressAd;
        }
    }
}
