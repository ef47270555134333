/*
 * Loads one Baidu feed native ad per request, wraps the first response in a NativeAdapter, and
 * renders it into a caller's container, where exposure, click and dislike are reported to the
 * caller's AdListener. loadAd checks the posId, works out the requested size, resets the shared
 * per-request state and starts a feed request whose callbacks report success, no fill or later
 * video errors. The loader's nativeManager, adapter and responded fields are shared by the request
 * callbacks and the adapter's destroy2. responded limits no-fill reports to one per request, and
 * destroy2 sets it so that late failures are silenced. The caller must wait for onAdLoaded before
 * calling showAd2.
 */
package com.rentetro.wpd.ad;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.FeedNativeView;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XAdNativeResponse;

import java.util.List;

import org.json.JSONObject;

public class BaiduNativeLoader extends BaseAdAdapterLoader {
    public static final String TAG = "BdNativeLoader";
    /**
     * Replaced by each loadAd call and cleared by destroy2.
     */
    public BaiduNativeManager nativeManager;
    /**
     * Null until this request's response arrives. onNativeFail uses it to tell a failure before
     * loading (no fill) from one after loading (video error).
     */
    public NativeAdapter adapter;
    /**
     * Once true, further empty-list, onNoAd and pre-load onNativeFail reports are dropped. loadAd
     * resets it and destroy2 sets it.
     */
    public boolean responded = false;

    @Override
    public AdLoader getAdapter() {
        MixLog.logErrorChunked(TAG, "getAdadpter() start");
        return new AdLoader() {
            @Override
            public void loadAd(final Activity act, JSONObject param, final AdListener listener) {
                MixLog.logErrorChunked(TAG, "loadAd() in, activity=" + act + ",param=" + param + ",listener=" + listener);
                if (param == null) {
                    MixLog.logErrorChunked(TAG, "loadAd() fail. param is null");
                    // Rejected requests go through postNoAd2 from the base loader with 2001 or
                    // 2002, and no SDK request is made.
                    postNoAd2(listener, 2001, "Param Err");
                    return;
                }
                String posId =  param.optString("posId");
                if(TextUtils.isEmpty(posId)) {
                    MixLog.logErrorChunked(TAG, "loadAd() fail. posId is null");
                    postNoAd2(listener, 2002, "Unknow posId");
                    return;
                }
                // computeSize returns {width, height}. A zero width becomes -1 and a zero height
                // becomes -2, the same values as MATCH_PARENT and WRAP_CONTENT; for example, {0,
                // 300} is sent as w=-1, h=300.
                int[] size = DensityUtils.computeSize(act, param, false);
                int reqW = size[0];
                int reqH = size[1];
                if (reqW == 0) {
                    reqW = -1;
                }
                if (reqH == 0) {
                    reqH = -2;
                }

                MixLog.logErrorChunked(TAG, "loadAd() start. posId=" + posId + ",w=" + reqW + ",h=" + reqH);
                // Reset before the request, so an earlier request's response or teardown does not
                // suppress this request's no-fill report or leave its adapter in place.
                responded = false;
                adapter = null;
                nativeManager = new BaiduNativeManager(act, posId);
                RequestParameters mRequestParameters = new RequestParameters.Builder()
                        .downloadAppConfirmPolicy(1)
                        .setWidth(reqW)
                        .setHeight(reqH)
                        .build();
                nativeManager.setCacheVideoOnlyWifi(true);
                nativeManager.loadFeedAd(mRequestParameters, new BaiduNativeManager.FeedAdListener() {
                    @Override
                    public void onNativeLoad(List<NativeResponse> list) {
                        // A null or empty list counts as no fill with code 1001, reported only if
                        // nothing else has answered this request yet.
                        if (list == null || list.size() == 0) {
                            MixLog.logErrorChunked(TAG, "onNativeLoad(), list empty");
                            if(!responded) {
                                responded = true;
                                listener.onNoAd(1001, "no ads");
                            }
                            return;
                        }
                        MixLog.logErrorChunked(TAG, "onNativeLoad() success,size=" + list.size());
                        // Only the first response is used, so with three ads returned the other
                        // two are ignored.
                        NativeResponse nr = list.get(0);
                        // responded is set before onAdLoaded, so a later onNoAd or pre-load
                        // failure for this request reports nothing.
                        responded = true;
                        adapter = new NativeAdapter(nr, listener);
                        listener.onAdLoaded(adapter);
                    }

                    @Override
                    public void onLpClosed() {
                        MixLog.logErrorChunked(TAG, "onLpClosed()");
                    }

                    @Override
                    public void onNativeFail(int errCode, String errMsg) {
                        MixLog.logErrorChunked(TAG, "onNativeFail(),code=" + errCode + ",msg=" + errMsg);
                        // After a load, the failure is sent as a video error unless the adapter
                        // was destroyed. Before a load, it is sent as a single no-fill.
                        if(adapter != null) {
                            if(!adapter.isDestroyed()) {
                                listener.onVideoError(errCode, errMsg);
                            }
                        } else if(!responded) {
                            responded = true;
                            listener.onNoAd(errCode, errMsg);
                        }
                    }

                    @Override
                    public void onNoAd(int errCode, String errMsg) {
                        MixLog.logErrorChunked(TAG, "onNoAd(),code=" + errCode + ",msg=" + errMsg);
                        if(!responded) {
                            responded = true;
                            listener.onNoAd(errCode, errMsg);
                        }
                    }

                    @Override
                    public void onVideoDownloadFailed() {
                        MixLog.logErrorChunked(TAG, "onVideoDownloadFailed()");
                        // Video events are forwarded only while this loader's current adapter
                        // exists and is not destroyed.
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
            }
        };
    }


    /**
     * Wraps one native response and its own listener. A null nativeResponse marks it destroyed,
     * and destroy2 also nulls the listener, which is why every interaction callback checks
     * listener first.
     */
    public class NativeAdapter implements AdAdapter {
        public NativeResponse nativeResponse = null;
        public FeedNativeView feedView = null;
        public AdListener listener;
        public NativeAdapter(NativeResponse nr, AdListener listener) {
            this.nativeResponse = nr;
            this.listener = listener;
        }

        @Override
        public void sendWinNotification2(int secondPrice) {
            if (nativeResponse == null) {
                MixLog.logErrorChunked(TAG, "sendWinNotification(), had destroyed");
                return;
            }
            MixLog.logWarn(TAG, "sendWinNotification(), price=" + secondPrice);
            nativeResponse.biddingSuccess(String.valueOf(secondPrice));
        }

        @Override
        public void sendLossNotification2(int winPrice, int lossReason, String adnId) {
            if(nativeResponse == null) {
                MixLog.logErrorChunked(TAG, "sendLossNotification(), had destroyed");
                return;
            }
            MixLog.logErrorChunked(TAG, "sendLossNotification(), price=" + winPrice + ",reason=" + lossReason + ",adnId=" + adnId);
            nativeResponse.biddingFail(BdSdkManager.getLossReasonCode(lossReason));
        }

        @Override
        public void showAd2(ViewGroup cont) {
            if(nativeResponse == null) {
                MixLog.logErrorChunked(TAG, "showAd(), had destroyed");
                return;
            }
            int styleType = nativeResponse.getStyleType();
            // The style check only feeds the log line; rendering is the same for every style.
            boolean smartOpt = isSmartOptStyle(styleType);
            MixLog.logErrorChunked(TAG, "showAd(), container=" + cont + ",styleType=" + styleType + ",isSmartOpt=" + smartOpt);
            // The feed view is created from the container's context, so showAd2 needs a container
            // that is already attached to a context.
            feedView = new FeedNativeView(cont.getContext());
            // The cast is needed for setAdData and the dislike hook, and throws ClassCastException
            // if the SDK hands back another NativeResponse type.
            XAdNativeResponse nr = (XAdNativeResponse) nativeResponse;
            feedView.setAdData(nr);
            nr.setAdDislikeListener(new NativeResponse.AdDislikeListener() {
                @Override
                public void onDislikeClick() {
                    MixLog.logErrorChunked(TAG, "onDislikeClick()");
                    if (listener != null) {
                        // A dislike tap is reported to the caller as a close with no extra data.
                        listener.onAdClose(null);
                    }
                }
            });
            // Earlier children are cleared so the container holds only this ad, laid out full
            // width with wrapped height.
            cont.removeAllViews();
            cont.addView(feedView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // Interaction is registered on the container rather than the feed view, and exposure
            // and click report the feed view to the caller.
            nativeResponse.registerViewForInteraction(cont, new NativeResponse.AdInteractionListener() {
                @Override
                public void onADExposed() {
                    MixLog.logErrorChunked(TAG, "onADExposed()");
                    if(listener != null) {
                        listener.onAdShow(feedView, 0);
                    }
                }

                @Override
                public void onADExposureFailed(int i) {
                    MixLog.logWarn(TAG, "onADExposureFailed() ,code=" + i);
                    if(listener != null) {
                        listener.onVideoError(i, null);
                    }
                }

                @Override
                public void onADStatusChanged() {
                    MixLog.logErrorChunked(TAG, "onADStatusChanged()");
                }

                @Override
                public void onAdClick() {
                    MixLog.logErrorChunked(TAG, "onAdClick()");
                    if(listener != null) {
                        listener.onAdClicked(feedView, 0);
                    }
                }

                @Override
                public void onAdUnionClick() {
                    MixLog.logErrorChunked(TAG, "onAdUnionClick()");
                }
            });
        }

        @Override
        public void showVideoAd2(Activity act) {
            // Only logs; a native ad is displayed through showAd2 in a container.
            MixLog.logErrorChunked(TAG, "showVideoAd()," + "activity=" + act);
        }

        public boolean isSmartOptStyle(int styleType) {
            // True for exactly eight style codes, 28 to 30 and 33 to 37, so 31 and 32 return
            // false.
            return styleType == 28
                    || styleType == 29
                    || styleType == 30
                    || styleType == 33
                    || styleType == 34
                    || styleType == 35
                    || styleType == 36
                    || styleType == 37;
        }

        @Override
        public View getAdView2() {
            MixLog.logErrorChunked(TAG, "getAdView()");
            return null;
        }

        @Override
        public boolean isReady() {
            // Ready means only that the adapter has not been destroyed.
            return nativeResponse != null;
        }

        @Override
        public int getECPM2() {
            if(nativeResponse == null) {
                MixLog.logErrorChunked(TAG, "getECPM(), had destroyed");
                return 0;
            }
            try {
                // Parsed as in the interstitial adapter: "85" yields 85, while null, empty or
                // non-numeric text yields 0.
                String price = nativeResponse.getECPMLevel();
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
            if(nativeResponse == null) {
                return;
            }
            MixLog.logErrorChunked(TAG, "destroy()");
            // Teardown clears this adapter's fields and also the loader's manager and adapter.
            // Setting responded makes onNoAd and onNativeFail from the old request report nothing,
            // and the null adapter stops video callbacks. A second call returns at the check
            // above.
            nativeResponse = null;
            feedView = null;
            listener = null;
            nativeManager = null;
            adapter = null;
            responded = true;
        }

        public boolean isDestroyed() {
            // Read by the load callbacks through the loader's adapter field to stop forwarding
            // events.
            return nativeResponse == null;
        }
    };
}
