/*
 * Loads Baidu reward video ads and wraps each loaded one for bidding, playback and cleanup. loadAd
 * checks param and posId, creates a RewardVideoAd with a listener that forwards SDK events to the
 * caller's AdListener, applies playback options and starts the load. When the load completes,
 * onAdLoaded builds a RewardBidAd and passes it on. The loader's rewardVideoAd and bidAd fields
 * track the latest load and are shared with the wrappers. A wrapper's destroy2 clears them only
 * while they still match it, and most forwarding callbacks stop once bidAd is null or destroyed.
 */
package com.rentetro.wpd.ad;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.RewardVideoAd;

import org.json.JSONObject;

/**
 * Loads Baidu reward video ads.
 */
public class RewardVideoLoader extends BaseAdAdapterLoader {

    public static final String TAG12 = "BdRewardVideoLoader";

    /**
     * Latest ad created by loadAd; each load replaces it, and the matching wrapper's destroy2
     * clears it.
     */
    public RewardVideoAd rewardVideoAd=null;
    /**
     * Null before the first onAdLoaded and again after the current wrapper's destroy2.
     */
    public RewardBidAd bidAd=null;


    @Override
    public AdLoader getAdapter() {

        MixLog.logErrorChunked(TAG12,"getAdadpter() start");
        // Every loadAd on the returned AdLoader replaces this loader's rewardVideoAd and, once the
        // ad has loaded, bidAd.
        return new AdLoader() {
            @Override
            public void loadAd(Activity activity, JSONObject galaBuildParam, final AdListener listener) {
                MixLog.logErrorChunked(TAG12,"loadAd() in, activity="+activity+",param="+galaBuildParam+",listener="+listener);

                // Codes 2001 and 2002 are reported through postNoAd2 before any SDK object exists.
                if (galaBuildParam == null) {
                    MixLog.logErrorChunked(TAG12,"loadAd() fail, param is null");
                    postNoAd2(listener,2001,"Param Err");
                    return;
                }

                // optString yields an empty string for a missing key, so an absent posId fails the
                // same check as an empty one.
                String adPosId = galaBuildParam.optString("posId");
                if(TextUtils.isEmpty(adPosId)){
                    MixLog.logErrorChunked(TAG12,"loadAd() fail. posId is null");
                    postNoAd2(listener,2002,"Unknow posId");
                    return;
                }
                MixLog.logErrorChunked(TAG12,"loadAd() start, posId="+adPosId);


                // The listener below reads bidAd when each event fires, not when it is created, so
                // it sees the wrapper made in onAdLoaded. onAdLoaded and onAdFailed use this load's
                // own ad and wrapper, kept below.
                final RewardVideoAd[] loadedAd = new RewardVideoAd[1];
                // One-slot arrays hold this load's ad and wrapper, so the listener can reach them
                // even though they are set after it is built.
                final RewardBidAd[] ownBidAd = new RewardBidAd[1];
                // loadedAd[0] is set when the constructor returns, before load(), so onAdLoaded
                // always wraps this load's own ad.
                rewardVideoAd = loadedAd[0] = new RewardVideoAd(activity, adPosId, new RewardVideoAd.RewardVideoAdListener() {

                    @Override
                    public void onAdShow() {
                        MixLog.logErrorChunked(TAG12,"onAdShow()");
                        // Events after destroy2, or before any load has completed, never reach the
                        // listener.
                        if(bidAd==null||bidAd.isDestroyed()){
                            return;
                        }
                        listener.onAdShow( null,0);
                    }

                    @Override
                    public void onAdClose(float playScale) {
                        MixLog.logErrorChunked(TAG12,"onAdClose(), v="+playScale);
                        if(bidAd==null||bidAd.isDestroyed()){
                            return;
                        }
                        listener.onAdClose(null);
                    }

                    @Override
                    public void onRewardVerify(boolean verify) {
                        MixLog.logErrorChunked(TAG12,"onRewardVerify(), verify="+verify);
                        if(bidAd==null||bidAd.isDestroyed()){
                            return;
                        }
                        // verify is passed through as is, with 0 and null for the remaining
                        // arguments.
                        listener.onRewardVerify(verify,0,null);
                    }

                    @Override
                    public void onAdFailed(String reason) {
                        MixLog.logErrorChunked(TAG12,"onAdFailed()\uff0c msg="+reason);
                        // Before this load's onAdLoaded, or after its wrapper is destroyed, a
                        // failure counts as no ad. Once loaded and not destroyed, it counts as a
                        // video error.
                        if(ownBidAd[0]!=null&&!ownBidAd[0].isDestroyed()){
                            listener.onVideoError(0,reason);
                        }else{
                            listener.onNoAd(0,reason);
                        }
                    }

                    @Override
                    public void onAdLoaded() {
                        MixLog.logErrorChunked(TAG12,"onAdLoaded()");
                        // Each loaded event makes a fresh wrapper that becomes both the shared
                        // bidAd and this load's own wrapper.
                        bidAd=ownBidAd[0]=new RewardBidAd(loadedAd[0]);
                        listener.onAdLoaded(bidAd);
                    }

                    @Override
                    public void onAdClick() {
                        MixLog.logErrorChunked(TAG12,"onAdClick()");
                        if(bidAd==null||bidAd.isDestroyed()){
                            return;
                        }
                        listener.onAdClicked(null, 0);
                    }

                    @Override
                    public void onVideoDownloadSuccess() {
                        MixLog.logErrorChunked(TAG12,"onVideoDownloadSuccess()");
                        if(bidAd==null||bidAd.isDestroyed()){
                            return;
                        }
                        listener.onVideoCached();
                    }

                    @Override
                    public void onVideoDownloadFailed() {
                        MixLog.logErrorChunked(TAG12,"onVideoDownloadFailed()");
                        if(bidAd==null||bidAd.isDestroyed()){
                            return;
                        }
                        // A download failure is forwarded as a video error with code 0 and a null
                        // message.
                        listener.onVideoError(0, null);
                    }

                    @Override
                    public void playCompletion() {
                        MixLog.logErrorChunked(TAG12,"playCompletion()");
                        if(bidAd==null||bidAd.isDestroyed()){
                            return;
                        }
                        listener.onVideoComplete();
                    }

                    @Override
                    public void onAdSkip(float playScale) {
                        MixLog.logErrorChunked(TAG12,"onAdSkip(), v="+playScale);
                        if(bidAd==null||bidAd.isDestroyed()){
                            return;
                        }
                        // The skip is forwarded without playScale.
                        listener.onAdSkip();
                    }



                },false);


                // These playback options are applied after construction and before load() starts
                // the request.
                rewardVideoAd.setShowDialogOnSkip(true);
                rewardVideoAd.setUseRewardCountdown(true);
                rewardVideoAd.setDownloadAppConfirmPolicy(3);
                rewardVideoAd.load();



            }
        };
    }



    /**
     * An inner class, so destroy2 can clear the loader's fields. A null ad means the wrapper is
     * destroyed, and most methods return early in that case.
     */
    public class RewardBidAd implements AdAdapter{

        public RewardVideoAd ad=null;

        public RewardBidAd(RewardVideoAd ad) {
            this.ad = ad;
        }

        /**
         * Sends the price as a string, so 300 becomes "300"; nothing is sent once the wrapper is
         * destroyed.
         */
        @Override
        public void sendWinNotification2(int price) {
            if(ad==null){
                MixLog.logErrorChunked(TAG12,"sendWinNotification(),has destroyed");
                return;
            }

            MixLog.logErrorChunked(TAG12,"sendWinNotification(),price="+price);
            ad.biddingSuccess(String.valueOf(price));
        }

        /**
         * The reason is mapped by BdSdkManager.getLossReasonCode, so reason 1 sends "203", and
         * then destroy2 releases the wrapper, so later calls on it return early.
         */
        @Override
        public void sendLossNotification2(int winnerPrice, int lossReason, String winnerAdnId) {
            if(ad==null){
                MixLog.logErrorChunked(TAG12,"sendLossNotification(),has destroyed");
                return;
            }

            MixLog.logErrorChunked(TAG12,"sendLossNotification(),price="+winnerPrice+",reason="+lossReason+",adnId="+winnerAdnId);
            ad.biddingFail(BdSdkManager.getLossReasonCode(lossReason));
            destroy2();
        }

        /**
         * The ad is played through ad.show() with no container, and the activity argument is only
         * logged.
         */
        @Override
        public void showVideoAd2(Activity activity) {
            if(ad==null){
                MixLog.logErrorChunked(TAG12,"showVideoAd() had destroyed");
                return;
            }

            MixLog.logErrorChunked(TAG12,"showVideoAd(), activity="+activity);
            ad.show();
        }

        /**
         * Reward videos are not shown in a container, so this call only logs.
         */
        @Override
        public void showAd2(ViewGroup adContainer) {
            MixLog.logErrorChunked(TAG12,"showAd(),container="+adContainer);
        }

        @Override
        public boolean isReady() {
            return ad==null?false:ad.isReady();
        }

        @Override
        public void destroy2() {
            // A repeated call returns here.
            if(ad==null){
                return;
            }

            MixLog.logErrorChunked(TAG12,"destroy()");
            // destroy2 also clears the loader's fields while they still refer to this wrapper and
            // its ad, so late SDK callbacks find bidAd null and skip their listener calls.
            if(rewardVideoAd==ad){
                rewardVideoAd=null;
            }
            // Only a wrapper that is still current clears bidAd. Example: after loads A then B,
            // destroying A leaves bidAd on B, so B's events still reach the listener.
            if(bidAd==this){
                bidAd=null;
            }
            // Dropping the reference makes isDestroyed true and turns most other methods into
            // no-ops.
            ad=null;
        }

        @Override
        public View getAdView2() {
            // This always returns null, since the ad has no separate view.
            MixLog.logErrorChunked(TAG12,"getAdView()");
            return null;
        }

        @Override
        public int getECPM2() {
            if(ad==null){
                MixLog.logErrorChunked(TAG12,"getECPM(),has destroyed");
                return 0;
            }

            try {
                // The SDK gives eCPM as a string: "120" gives 120, and an empty or unparseable
                // value falls through to 0 because any Throwable is caught.
                String price=ad.getECPMLevel();
                MixLog.logErrorChunked(TAG12,"getECPM(), price="+price);
                if (!TextUtils.isEmpty(price)) {
                    return Integer.valueOf(price);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return 0;
        }

        /**
         * The loader's callbacks check this to stop forwarding after destroy2.
         */
        public boolean isDestroyed(){
            return ad==null;
        }

    }




}
