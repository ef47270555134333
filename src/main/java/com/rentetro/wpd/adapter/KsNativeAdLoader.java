/*
 * Requests one native feed ad for a numeric posId and hands a KsFeedAdWrapper for it to an
 * AdListener. loadAd checks param, parses posId as a long and builds a KsScene for one ad at the
 * computed width and height. It then maps the SDK's load and error callbacks onto onAdLoaded or
 * onNoAd. The wrapper holds the ad, a weak reference to the activity and the listener. The ad view
 * is built, and click, show and dislike events wired, only when sendWinNotification runs. Failures
 * there reach the listener later as onVideoError, posted through the loader's handler.
 */
package com.rentetro.wpd.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;

import common.util.text.format.StringUtils;

public class KsNativeAdLoader extends BaseAdLoader {
    public static final String TAG = "KsNativeLoader";

    @Override
    public AdAdapter getAdapter() {
        MixAdLog.logLongWithTag(TAG, "getAdadpter() start");
        return new AdAdapter() {
            @Override
            public void loadAd(final Activity activity, JSONObject param, final AdListener listener) {
                MixAdLog.logLongWithTag(TAG, StringUtils.buildParamsMessage("loadAd() in, activity=", activity, ",param=", param, ",listener=").append(listener).toString());

                if (param == null) {
                    MixAdLog.logLongWithTag(TAG, "loadAd() fail. param is null");
                    reportFailed(listener, 2001, "Param Err");
                    return;
                }
                String posIdStr = param.optString("posId");
                if (TextUtils.isEmpty(posIdStr)) {
                    MixAdLog.logLongWithTag(TAG, "loadAd() fail. posId is null");
                    reportFailed(listener, 2002, "Unknow posId");
                    return;
                }
                // posId stays 0 when parsing fails. A non-numeric value such as "abc", or one too
                // large for a long, therefore falls into the same 2002 failure as a literal "0".
                long posId = 0L;
                try {
                    posId = Long.parseLong(posIdStr);
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                if (0 == posId) {
                    MixAdLog.logLongWithTag(TAG, "loadAd() fail. posId is unknown long value");
                    reportFailed(listener, 2002, "Unknow posId");
                    return;
                }
                int[] ws = AdSizeUtil.getAdSize(activity, param, false);
                final int width = ws[0];
                final int height = ws[1];

                MixAdLog.logLongWithTag(TAG, "loadAd() start. posId=" + posIdStr + ",w=" + width + ",h=" + height);
                KsLoadManager loadManager = KsAdSDK.getLoadManager();
                KsScene.Builder builder = new KsScene.Builder(posId);
                // Only one ad is requested, and onFeedAdLoad uses just the first list entry.
                builder.adNum(1);
                builder.width(width);
                builder.height(height);

                loadManager.loadConfigFeedAd(builder.build(), new KsLoadManager.FeedAdListener() {
                    @Override
                    public void onFeedAdLoad(List<KsFeedAd> list) {
                        // A null or empty list is reported through onNoAd with code 1001, the same
                        // callback the SDK error path uses.
                        if (list == null || list.size() == 0) {
                            MixAdLog.logLongWithTag(TAG, "onNativeAdLoad(), list empty");
                            listener.onNoAd(1001, "no ads");
                            return;
                        }
                        MixAdLog.logLongWithTag(TAG, StringUtils.startMessage("onNativeAdLoad() success,size=").append(list.size()).toString());
                        KsFeedAd ad = list.get(0);
                        // Each load builds a new wrapper. The loader keeps no reference to it, so
                        // only the listener holds it after this call.
                        KsFeedAdWrapper wrapper = new KsFeedAdWrapper(activity, ad, listener);
                        listener.onAdLoaded(wrapper);
                    }

                    @Override
                    public void onError(int code, String emg) {
                        StringUtils.logErrorDetail("onError(). code=", code, ",emsg=", emg, TAG);
                        listener.onNoAd(code, emg);
                    }
                });
            }
        };
    }
    public class KsFeedAdWrapper implements AdInstance{
        public KsFeedAd feedAd = null;
        /**
         * Null until sendWinNotification builds it from the activity, so getAdView returns null
         * before a win.
         */
        public View adView;
        /**
         * Weak, so the wrapper does not keep the activity alive. sendWinNotification needs it
         * still alive and not finishing.
         */
        public WeakReference<Activity> activityRef;
        public AdListener listener = null;
        public KsFeedAdWrapper(Activity activity, KsFeedAd feedAd, AdListener listener) {
            activityRef = new WeakReference<>(activity);
            this.feedAd = feedAd;
            this.listener = listener;
        }
        @Override
        public void sendLossNotification(int price, int reason, String adnId) {
            if(null == feedAd){
                MixAdLog.logLongWithTag(TAG, "sendLossNotification(), had destroyed");
                return;
            }
            // A loss is only logged; the SDK is told nothing.
            MixAdLog.logLongWithTag(TAG, StringUtils.buildLossMessage("sendLossNotification(),price=", price, ",reason=", reason, ",adnId=").append(adnId).toString());
        }

        @Override
        public void showAd(ViewGroup container) {
            // Only logs. The ad's view is obtained through getAdView instead.
            MixAdLog.logLongWithTag(TAG, "showAd(), container="+container);
        }

        @Override
        public void destroy() {
            // A second call returns here. A null feedAd is what every other method tests to detect
            // destroy.
            if (feedAd == null) {
                return;
            }
            MixAdLog.logLongWithTag(TAG, "destroy()");
            feedAd = null;
            if (activityRef != null) {
                activityRef.clear();
                activityRef = null;
            }
            listener = null;
        }

        @Override
        public View getAdView() {
            if(null == feedAd){
                MixAdLog.logLongWithTag(TAG, "getAdView(), had destroyed");
                return null;
            }
            MixAdLog.logLongWithTag(TAG, "getAdView(),view="+adView);
            return adView;
        }

        @Override
        public void sendWinNotification(int price) {
            if(null == feedAd){
                MixAdLog.logLongWithTag(TAG, "sendWinNotification(), had destroyed");
                return;
            }
            StringUtils.logWinPrice("sendWinNotification(),price=", price, TAG);
            // activityRef cannot be null here. destroy, the only place that nulls it, also nulls
            // feedAd, which was checked above.
            Activity ac = activityRef.get();
            // A collected, destroyed or finishing activity cannot host the feed view, so the
            // failure is reported as onVideoError.
            if(null == ac || ac.isDestroyed() || ac.isFinishing()){
                showError("activity is null or finished!");
                return;
            }
            adView = feedAd.getFeedView(ac);
            if (adView == null) {
                showError("ks feed ad view return null");
                return;
            }


            KsAdVideoPlayConfig.Builder builder = new KsAdVideoPlayConfig.Builder();
            builder.videoSoundEnable(false); //是否有声播放
            builder.dataFlowAutoStart(false);  //非WiFi是否可播放 开关


            feedAd.setVideoPlayConfig(builder.build()); //封装自定义渲染 设置视频播放信息配置项

            // Clicks and shows pass interaction type 0, and a dislike is reported as onAdClose.
            // The download-tip callbacks only log.
            feedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {  // 封装自定义渲染 设置自定义渲染交互监听器
                @Override
                public void onAdClicked() {
                    MixAdLog.logLongWithTag(TAG, "onAdClicked()");
                    if(null!= listener){
                        listener.onAdClicked(null, 0);
                    }
                }

                @Override
                public void onAdShow() {
                    MixAdLog.logLongWithTag(TAG, "onAdShow()");
                    if(null!= listener){
                        listener.onAdShow(null, 0);
                    }
                }

                @Override
                public void onDislikeClicked() {
                    MixAdLog.logLongWithTag(TAG, "onDislikeClicked()");
                    if(null!= listener){
                        listener.onAdClose(null);
                    }
                }

                @Override
                public void onDownloadTipsDialogShow() {
                    MixAdLog.logLongWithTag(TAG, "onDownloadTipsDialogShow()");
                }

                @Override
                public void onDownloadTipsDialogDismiss() {
                    MixAdLog.logLongWithTag(TAG, "onDownloadTipsDialogDismiss()");
                }

            });

        }
        @Override
        public void showVideoAd(Activity activity) {
            MixAdLog.logLongWithTag(TAG, "showVideoAd(), activity="+activity);
        }

        @Override
        public boolean isValid() {
            // True from load until destroy. No expiration time is read for feed ads.
            return null != feedAd;
        }

        @Override
        public int getECPM() {
            if(null == feedAd){
                MixAdLog.logLongWithTag(TAG, "getECPM(), had destroyed");
                return 0;
            }

            try {
                int price = feedAd.getECPM();
                MixAdLog.logLongWithTag(TAG, "getECPM(),price="+price);
                // Returned as the SDK reports it. Only an exception or a destroyed wrapper yields
                // 0.
                return price;
            }catch (Exception e){
                MixAdLog.logLongWithTag(TAG, StringUtils.startMessage("getECPM(),catch ").append(e.getMessage()).toString());
                e.printStackTrace();
            }

            return 0;
        }
        private void showError(final String error){

            // This removes every pending message on the loader's handler, not only this wrapper's.
            // As a result, only the latest error from any wrapper of this loader stays scheduled.
            // The 10 ms delay makes the report arrive after sendWinNotification has returned.
            KsNativeAdLoader.this.getHandler().removeCallbacksAndMessages(null);
            KsNativeAdLoader.this.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // listener is read when the runnable runs, so a destroy within those 10 ms
                    // drops the report.
                    if(null!= listener){
                        listener.onVideoError(0, error);
                    }
                }
            }, 10);
        }
    }
}
