/*
 * Loads and wraps reward video ads from the GDT SDK. Each loadAd checks param and its posId, and
 * on failure reports 2001 or 2002 through postNoAd2. It then creates a RewardVideoAD whose
 * listener forwards SDK events to the caller's AdListener. When the ad loads, it is wrapped in a
 * RewardAd, stored in the loader's rewardAd field and passed to onAdLoaded; the caller then drives
 * the ad through that wrapper. Later events reach the listener only while the field holds a live
 * wrapper, and destroying a wrapper clears the shared fields it still owns.
 */
package com.rentetro.wpd.ad;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

import org.json.JSONObject;

import common.util.text.format.LogFormatter;

public class GdtRewardVideoLoader extends BaseAdAdapterLoader {
    public static final String TAG5 = "GdtRewardVideoLoader";
    /**
     * Ad from the most recent loadAd. A later load replaces it, and destroy2 clears it only if it
     * is still that wrapper's ad.
     */
    public RewardVideoAD rewardVideoAD = null;
    /**
     * Wrapper set by the latest onADLoad. The callbacks of every load on this loader check this
     * one shared field.
     */
    public RewardAd rewardAd = null;

    @Override
    public AdLoader getAdapter() {
        MixLog.logError2Chunked(TAG5, "getAdadpter() start");
        // A new AdLoader is returned on each call, but all of them share this loader's fields and
        // handler.
        return new AdLoader() {

            @Override
            public void loadAd(Activity activity, JSONObject param, final AdListener listener) {
                MixLog.logError2Chunked(TAG5, LogFormatter.formatObjects("loadAd() in, activity=", activity,
                        ",param=", param, ",listener=").append(listener).toString());
                if(param==null) {
                    MixLog.logError2Chunked(TAG5, "loadAd() fail. param is null");
                    postNoAd2(listener, 2001, "Param Err");
                    return;
                }

                String posId = param.optString("posId");
                if(TextUtils.isEmpty(posId)) {
                    MixLog.logError2Chunked(TAG5, "loadAd() fail. posId is null");
                    postNoAd2(listener, 2002, "Unknow posId");
                    return;
                }
                MixLog.logError2Chunked(TAG5, "loadAd() start. posId="+posId);
                // The callbacks below read the outer field rewardAd. After destroy2 clears it,
                // events are dropped instead of reaching the listener.
                final RewardVideoAD[] adHolder = new RewardVideoAD[1];
                // Holds only the wrapper made by this load, unlike the shared rewardAd field, so
                // onError can tell whether this particular ad has loaded.
                final RewardAd[] ownRewardAd = new RewardAd[1];
                rewardVideoAD = adHolder[0] = new RewardVideoAD(activity, posId, new RewardVideoADListener() {
                    @Override
                    public void onADClick() {
                        MixLog.logError2Chunked(TAG5, "onADClick()");
                        if(rewardAd!=null && !rewardAd.isDestroyed()) {
                            listener.onAdClicked(null, adHolder[0].getRewardAdType());
                        }
                    }

                    @Override
                    public void onADClose() {
                        MixLog.logError2Chunked(TAG5, "onADClose()");
                        if(rewardAd!=null && !rewardAd.isDestroyed()) {
                            listener.onAdClose(null);
                        }
                    }

                    @Override
                    public void onADExpose() {
                        MixLog.logError2Chunked(TAG5, "onADExpose()");
                        if(rewardAd!=null && !rewardAd.isDestroyed()) {
                            listener.onAdShow(null, adHolder[0].getRewardAdType());
                        }
                    }

                    @Override
                    public void onADLoad() {
                        MixLog.logError2Chunked(TAG5, "onADLoad()");
                        // Sets both the shared field and this load's own slot before notifying, so
                        // callbacks fired during onAdLoaded already pass the liveness check.
                        rewardAd = ownRewardAd[0] = new RewardAd(adHolder[0]);
                        listener.onAdLoaded(rewardAd);
                    }

                    @Override
                    public void onADShow() {
                        MixLog.logError2Chunked(TAG5, "onADShow()");
                    }

                    @Override
                    public void onError(AdError adError) {
                        int code = adError.getErrorCode();
                        String emsg = adError.getErrorMsg();
                        LogFormatter.logIntAndString("onNoAD(). code=", code, ",emsg=", emsg, TAG5);
                        // Before this load's onADLoad, or after its wrapper was destroyed, an error
                        // counts as a failed load. While that wrapper is live it counts as a
                        // playback error.
                        if(ownRewardAd[0]==null || ownRewardAd[0].isDestroyed()) {
                            listener.onNoAd(code, emsg);
                        }else {
                            listener.onVideoError(code, emsg);
                        }
                    }

                    @Override
                    public void onReward( Map<String, Object> map) {
                        MixLog.logError2Chunked(TAG5, "onReward()");
                        if(rewardAd!=null && !rewardAd.isDestroyed()) {
                            // Always reports the fixed arguments true, 0 and null; the SDK's map
                            // is not read.
                            listener.onRewardVerify(true, 0, null);
                        }
                    }

                    @Override
                    public void onVideoCached() {
                        MixLog.logError2Chunked(TAG5, "onVideoCached()");
                        if(rewardAd!=null && !rewardAd.isDestroyed()) {
                            listener.onVideoCached();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        MixLog.logError2Chunked(TAG5, "onVideoComplete()");
                        if(rewardAd!=null && !rewardAd.isDestroyed()) {
                            listener.onVideoComplete();
                        }
                    }

                });
                // The request starts only after both adHolder and the field are set, so callbacks
                // fired during loading can read the ad.
                rewardVideoAD.loadAD();
            }
        };
    }

    /**
     * Handle given to the caller after a successful load. videoAd is its only state, and null
     * means destroyed. Once destroyed, the SDK calls become logged no-ops, isReady returns false
     * and getECPM2 returns 0.
     */
    public class RewardAd implements AdAdapter {
        public RewardVideoAD videoAd = null;

        public RewardAd(RewardVideoAD videoAd) {
            this.videoAd = videoAd;
        }

        @Override
        public void sendWinNotification2( int price) {
            if(videoAd==null) {
                MixLog.logError2Chunked(TAG5, "sendWinNotification(), had destroyed");
                return;
            }
            LogFormatter.logInt("sendWinNotification(),price=", price, TAG5);
            videoAd.sendWinNotification(price);
        }

        @Override
        public void sendLossNotification2(int price, int reason, String adNetworkId) {
            if(videoAd==null) {
                MixLog.logError2Chunked(TAG5, "sendLossNotification(), had destroyed");
                return;
            }
            MixLog.logError2Chunked(TAG5, LogFormatter.formatTwoInts("sendLossNotification(),price=",
                    price, ",reason=", reason, ",adnId=").append(adNetworkId).toString());
            // The reason goes through normalizeAdType: 1 to 4 pass unchanged, and anything else,
            // say 7, becomes 10001.
            videoAd.sendLossNotification(price, GdtSdkConfig.normalizeAdType(reason), adNetworkId);
        }

        @Override
        public void showVideoAd2(Activity activity) {
            if(videoAd==null) {
                MixLog.logError2Chunked(TAG5, "showVideoAd(), had destroyed");
                return;
            }
            MixLog.logError2Chunked(TAG5, "showVideoAd(), activity=" + activity);
            videoAd.showAD(activity);
        }

        @Override
        public void showAd2( ViewGroup container) {
            MixLog.logError2Chunked(TAG5, "showAd(), container=" + container);

        }

        @Override
        public boolean isReady() {
            return videoAd!=null;
        }

        @Override
        public void destroy2() {
            // A second call returns here, so repeated destroy2 calls do nothing.
            if(videoAd==null) {
                return;
            }
            MixLog.logError2Chunked(TAG5, "destroy()");
            // Shared fields are cleared only while they still point at this wrapper and its ad, so
            // destroying an older wrapper leaves a newer load untouched. After this, listener
            // events stop, and a later onError for this load is reported as onNoAd.
            if(rewardAd==this) {
                rewardAd = null;
            }
            if(rewardVideoAD==videoAd) {
                rewardVideoAD = null;
            }
            videoAd = null;
        }

        public boolean isDestroyed() {
            return videoAd==null;
        }

        @Override
        public View getAdView2() {
            MixLog.logError2Chunked(TAG5, "getAdView()");
            return null;
        }

        @Override
        public int getECPM2() {
            if(videoAd==null) {
                MixLog.logError2Chunked(TAG5, "getECPM(), had destroyed");
                return 0;
            }
            // An exception from the SDK's getECPM is logged and yields 0, the same value as after
            // destroy.
            try {
                int price = videoAd.getECPM();
                MixLog.logError2Chunked(TAG5, "getECPM(),price=" + price);
                return price;
            }catch (Exception e) {
                MixLog.logError2Chunked(TAG5, LogFormatter.formatPrefix("getECPM(),catch ").append(e.getMessage()).toString());
                e.printStackTrace();
            }
            return 0;
        }
    }
}
