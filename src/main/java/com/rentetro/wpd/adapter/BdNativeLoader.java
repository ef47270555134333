/*
 * Loads a Baidu feed ad for each loadAd call and hands it to the caller as an AdWrapper that can
 * render it into a container and report bidding results. getAdapter returns an adapter whose
 * loadAd checks the JSON param, resolves the size, creates a BaiduNativeManager and registers a
 * FeedAdListener that belongs to that one request. On success the first NativeResponse is wrapped
 * in a BdNativeAdWrapper, stored in currentAd and passed to onAdLoaded. The caller then drives the
 * wrapper: showAd builds a FeedNativeView, puts it in the container and registers exposure and
 * click tracking, while destroy clears the response, the listener and the loader's own fields.
 * After destroy, isDestroyed is true and the request's video callbacks stop forwarding to the
 * listener.
 */
package com.rentetro.wpd.adapter;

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

/**
 * 百度信息流加载器
 */
public class BdNativeLoader extends BaseAdLoader {
    public static final String TAG = "BdNativeLoader";
    /**
     * Set once a load result has reached the listener, so onNoAd is sent at most once per loader.
     * destroy also sets it, so late failures stay silent. The load callbacks judge by their own
     * request's state.
     */
    public boolean callbackSent = false;
    public BaiduNativeManager nativeManager; // 官方提供的用于请求广告的类
    /**
     * Null until a load succeeds, and null again after destroy.
     */
    public BdNativeAdWrapper currentAd; // 当前可用的广告

    /**
     * Each call returns a new anonymous adapter, but every loadAd it runs writes nativeManager and
     * currentAd on this same loader, so a second load through one loader replaces the first load's
     * references.
     */
    @Override
    public AdAdapter getAdapter() {
        MixAdLog.logLongWithTag(TAG, "getAdadpter() start");

        return new AdAdapter() {
            // Checks run in order and stop at the first failure: a null param is reported with
            // code 2001, and an empty posId with code 2002. optString returns an empty string for
            // a missing key, so an absent posId is caught by TextUtils.isEmpty rather than by a
            // null check.
            @Override
            public void loadAd(Activity act, JSONObject param, final AdListener listener) {
                MixAdLog.logLongWithTag(TAG, "loadAd() in, activity=" + act + ",param=" + param + ",listener=" + listener);
                
                // 参数判断
                if (param == null) {
                    MixAdLog.logLongWithTag(TAG, "loadAd() fail. param is null");
                    notifyLoadFail(listener, 2001, "Param Err");
                    return;
                }
                
                // 获取代码id和尺寸
                String posId = param.optString("posId");
                if (TextUtils.isEmpty(posId)) {
                    MixAdLog.logLongWithTag(TAG, "loadAd() fail. posId is null");
                    notifyLoadFail(listener, 2002, "Unknow posId");
                    return;
                }


                // Index 0 of the returned array is used as the width and index 1 as the height.
                int[] sizeArray = AdSizeUtil.getAdSize(act, param, false);
                int width = sizeArray[0];
                int height = sizeArray[1];

                // A zero size means no size was given. For example, {0, 0} becomes width
                // MATCH_PARENT and height WRAP_CONTENT, so the request asks for the full parent
                // width and a height that fits the content.
                if (width == 0) {
                    width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                if (height == 0) {
                    height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }

                MixAdLog.logLongWithTag(TAG, "loadAd() start. posId=" + posId + ",w=" + width + ",h=" + height);
                
                // 官方提供的用于请求广告的类
                nativeManager = new BaiduNativeManager(act, posId);

                // 设置广告参数
                RequestParameters requestParameters = new RequestParameters.Builder()
                        .downloadAppConfirmPolicy(1)
                        .setWidth(width)
                        .setHeight(height)
                        .build(); // 实例化请求参数

                // 视频资源仅wifi环境缓存
                nativeManager.setCacheVideoOnlyWifi(true);

                // The anonymous listener keeps per-request state, so the callbacks of two loads on
                // one loader don't share their sent flag or loaded ad.
                nativeManager.loadFeedAd(requestParameters, new BaiduNativeManager.FeedAdListener() {
                    // This request's own result; other loads and older ads' destroy leave it alone.
                    private boolean sent = false;
                    // Set only in onNativeLoad. It separates failures during loading, which become
                    // onNoAd, from failures after an ad exists, which become onVideoError.
                    private BdNativeAdWrapper loaded = null;

                    @Override
                    public void onLpClosed() {
                        MixAdLog.logLongWithTag(TAG, "onLpClosed()");
                    }

                    // Before a successful load, a failure is sent as onNoAd at most once. After a
                    // load, it is sent as a video error, and only while the wrapper has not been
                    // destroyed.
                    @Override
                    public void onNativeFail(int code, String msg) {
                        MixAdLog.logLongWithTag(TAG, "onNativeFail(),code=" + code + ",msg=" + msg);

                        if (loaded != null) {
                            if (!loaded.isDestroyed()) {
                                listener.onVideoError(code, msg);
                            }
                        } else {
                            if(!sent) {
                                sent = true;
                                listener.onNoAd(code, msg); // 失败回调
                            }
                        }
                    }

                    @Override
                    public void onNativeLoad(List<NativeResponse> list) {
                        // A null or empty list is no fill and is reported with code 1001, the same
                        // value as SdkConfigApi.NO_AD_CODE. The sent guard drops it if this
                        // request has already reported a result.
                        if(list == null || list.size() == 0) {
                            MixAdLog.logLongWithTag(TAG, "onNativeLoad(), list empty");

                            if(!sent) {
                                sent = true;
                                listener.onNoAd(1001, "no ads"); // 失败回调
                            }
                            return;
                        }

                        MixAdLog.logLongWithTag(TAG, "onNativeLoad() success,size=" + list.size());
                        // Only the first response is used. Setting sent here stops a later onNoAd
                        // or onNativeFail of this request from also reporting no fill.
                        NativeResponse resp = list.get(0);
                        sent = true;
                        callbackSent = true;
                        // The loader's currentAd and the request's loaded refer to the same
                        // wrapper. Destroying that wrapper makes loaded.isDestroyed() true, which
                        // silences the later video callbacks of this request.
                        currentAd = loaded = new BdNativeAdWrapper(resp, listener);

                        listener.onAdLoaded(loaded);
                    }

                    @Override
                    public void onNoAd(int code, String msg) {
                        MixAdLog.logLongWithTag(TAG, "onNoAd(),code=" + code + ",msg=" + msg);
                        if(!sent) {
                            sent = true;
                            listener.onNoAd(code, msg); // 失败回调
                        }
                    }

                    @Override
                    public void onVideoDownloadFailed() {
                        MixAdLog.logLongWithTag(TAG, "onVideoDownloadFailed()");

                        if (loaded != null) {
                            if (!loaded.isDestroyed()) {
                                listener.onVideoError(0, null);
                            }
                        }
                    }

                    @Override
                    public void onVideoDownloadSuccess() {
                        MixAdLog.logLongWithTag(TAG, "onVideoDownloadSuccess()");

                        if (loaded != null) {
                            if (!loaded.isDestroyed()) {
                                listener.onVideoCached();
                            }
                        }
                    }
                });

            }
        };
    }

    /**
     * 百度信息流广告的包装
     */
    public class BdNativeAdWrapper implements AdWrapper {
        /**
         * Null marks the wrapper as destroyed. isAvailable and isDestroyed read only this field,
         * and each method that talks to the SDK returns early when it is null.
         */
        public NativeResponse nativeResponse = null;
        /**
         * Created anew on each showAd call and passed as the view in the onAdShow and onAdClicked
         * callbacks.
         */
        public FeedNativeView feedView = null;
        public AdListener listener;

        public BdNativeAdWrapper(NativeResponse resp, AdListener l) {
            nativeResponse = resp;
            listener = l;
        }

        /**
         * 是否可用
         */
        @Override
        public boolean isAvailable() {
            return nativeResponse != null;
        }

        /**
         * Parses the SDK's eCPM string as an integer. For example, "350" gives 350. An empty
         * string gives 0, and a non-numeric value such as "abc" throws NumberFormatException,
         * which is caught, so it also gives 0.
         */
        @Override
        public int getEcpm() {
            if (nativeResponse == null) {
                MixAdLog.logLongWithTag(TAG, "getECPM(), had destroyed");
                return 0;
            }

            try {
                String ecpm = nativeResponse.getECPMLevel();
                MixAdLog.logLongWithTag(TAG, "getECPM(), price=" + ecpm);
                if (!TextUtils.isEmpty(ecpm)) {
                    return Integer.valueOf(ecpm);
                }
            } catch (Exception e) {
                MixAdLog.logLongWithTag(TAG, "getECPM(), catch " + e.getMessage());
                e.printStackTrace();
            }

            return 0;
        }

        /**
         * Only logs: a feed ad is displayed through showAd, not as a separate video screen.
         */
        @Override
        public void showVideo(Activity act) {
            MixAdLog.logLongWithTag(TAG, "showVideoAd(),activity=" + act);
        }

        @Override
        public void showAd(ViewGroup container) {
            if (nativeResponse == null) {
                MixAdLog.logLongWithTag(TAG, "showAd(), had destroyed");
                return;
            }

            int styleType = nativeResponse.getStyleType();
            // The style result is used only in the log line below.
            boolean isSmartOptStyle = isSmartOptStyle(styleType);

            MixAdLog.logLongWithTag(TAG, "showAd(), container=" + container + ",styleType=" + styleType + ",isSmartOpt=" + isSmartOptStyle);

            // 初始化AdView
            feedView = new FeedNativeView(container.getContext());
            // setAdData and setAdDislikeListener take the XAdNativeResponse type, so the response
            // returned by the SDK is cast to that subtype.
            XAdNativeResponse xAdResponse = (XAdNativeResponse) nativeResponse;
            feedView.setAdData(xAdResponse); // 为 adview 设置拉取到广告数据

            // 注册不喜欢监听
            xAdResponse.setAdDislikeListener(new NativeResponse.AdDislikeListener() {
                @Override
                public void onDislikeClick() {
                    MixAdLog.logLongWithTag(TAG, "onDislikeClick()");
                    if (listener != null) {
                        listener.onAdClose(null);
                    }
                }
            });

            // Removing the existing children first means the container holds only this feed view,
            // and calling showAd again replaces the earlier view.
            container.removeAllViews(); // 清除已有的 view
            container.addView(feedView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT); // 添加到容器中

            // 注册交互监听
            nativeResponse.registerViewForInteraction(container, new NativeResponse.AdInteractionListener() {
                @Override
                public void onADExposed() {
                    MixAdLog.logLongWithTag(TAG, "onADExposed()");
                    if (listener != null) {
                        listener.onAdShow(feedView, 0);
                    }
                }

                @Override
                public void onADExposureFailed(int code) {
                    // A failed exposure is sent through onVideoError with the SDK's code and a
                    // null message.
                    MixAdLog.logLongWithTag(TAG, "onADExposureFailed() ,code=" + code);
                    if(listener != null){
                        listener.onVideoError(code, null);
                    }
                }

                @Override
                public void onADStatusChanged() {
                    // 此条广告的素材状态发生变化回调
                    MixAdLog.logLongWithTag(TAG, "onADStatusChanged()");
                }

                @Override
                public void onAdClick() {
                    MixAdLog.logLongWithTag(TAG, "onAdClick()");

                    if(listener != null){
                        listener.onAdClicked(feedView, 0);
                    }
                }

                @Override
                public void onAdUnionClick() {
                    MixAdLog.logLongWithTag(TAG, "onAdUnionClick()");
                }
            });
        }

        /**
         * 是否智能优选样式
         */
        public boolean isSmartOptStyle(int style) {
            // Returns true only for the listed style values. For example, 33 gives true, while 31
            // and 32 give false.
            if (style == 28 || style == 29 ||
                    style == 30 || style == 33 ||
                    style == 34 || style == 35 ||
                    style == 36 || style == 37) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void sendWinNotification(int price) {
            if (nativeResponse == null) {
                MixAdLog.logLongWithTag(TAG, "sendWinNotification(), had destroyed");
                return;
            }

            MixAdLog.logLongWithTag(TAG, "sendWinNotification(), price=" + price);

            String p = String.valueOf(price);
            nativeResponse.biddingSuccess(p);
        }

        @Override
        public void sendLossNotification(int price, int reason, String adnId) {
            if (nativeResponse == null) {
                MixAdLog.logLongWithTag(TAG, "sendLossNotification(), had destroyed");
                return;
            }

            MixAdLog.logLongWithTag(TAG, "sendLossNotification(), price=" + price + ",reason=" + reason + ",adnId=" + adnId);

            String reasonStr = BdSdkConfig.mapLossReason(reason);
            nativeResponse.biddingFail(reasonStr);
        }

        public boolean isDestroyed() {
            return nativeResponse == null;
        }


        @Override
        public void destroy() {
            if (nativeResponse == null) {
                return;
            }
            
            MixAdLog.logLongWithTag(TAG, "destroy()");
            
            nativeResponse = null;
            feedView = null;
            listener = null;
            nativeManager = null;

            // 清除自己
            currentAd = null;
            callbackSent = true;
        }

        /**
         * Always returns null; the ad view is reachable only through the container passed to
         * showAd.
         */
        @Override
        public View getAdView() {
            MixAdLog.logLongWithTag(TAG, "getAdView()");

            return null;
        }
    }
}
