/*
 * Loads one Baidu splash ad per loadAd call and wraps it for bidding and display. loadAd checks
 * posId, builds size and timeout request parameters, creates a SplashAd whose SDK callbacks are
 * forwarded to the caller's AdListener, and starts the load. When the SDK reports the ad loaded, a
 * SplashBidAd wrapper is created and handed to the listener. The loader's splashAd and bidAd
 * fields track the latest load and are shared with every wrapper. Destroying a wrapper clears them
 * only while they still point at it, and most forwarding callbacks stop once bidAd is null or
 * destroyed.
 */
package com.rentetro.wpd.ad;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;

import org.json.JSONObject;

/**
 * Loads Baidu splash ads.
 */
public class BdSplashLoader extends BaseAdAdapterLoader {

    public static final String TAG15 = "BdSplashLoader";
    /**
     * Default request timeout in milliseconds, used when param has no "timeout" entry; the value
     * reaches the SDK as a string extra.
     */
    public static final int TIMEOUT_MS=4000;

    /**
     * Latest SplashAd created by loadAd; a new load overwrites it, and destroy2 on the matching
     * wrapper clears it.
     */
    public SplashAd splashAd =null;
    /**
     * Wrapper for the most recently loaded ad, null until the first onADLoaded; most forwarding
     * callbacks test this field, not their own load's wrapper.
     */
    public SplashBidAd bidAd=null;


    @Override
    public AdLoader getAdapter() {

        MixLog.logErrorChunked(TAG15,"getAdadpter() start");

        // Every loadAd on the returned AdLoader writes into this loader's fields, so repeated
        // loads replace splashAd and bidAd.
        return new AdLoader() {
            @Override
            public void loadAd(Activity activity, final JSONObject galaBuildParam, final AdListener listener) {

                MixLog.logErrorChunked(TAG15,"loadAd() in, activity="+activity+",param="+galaBuildParam+",listener="+listener);

                // Errors found before the SDK is contacted go through postNoAd2, with code 2001
                // for a missing param and 2002 for a missing posId.
                if (galaBuildParam == null) {
                    MixLog.logErrorChunked(TAG15,"loadAd() fail. param is null");
                    postNoAd2(listener,2001,"Param Err");
                    return;
                }

                // optString returns an empty string for a missing key, so isEmpty also catches an
                // absent posId.
                String adPosId = galaBuildParam.optString("posId");
                if(TextUtils.isEmpty(adPosId)){
                    MixLog.logErrorChunked(TAG15,"loadAd() fail. posId is null");
                    postNoAd2(listener,2002,"Unknow posId");
                    return;
                }

                // Example: param {"posId":"x"} uses 4000, while adding "timeout":3000 uses 3000.
                final int timeout=galaBuildParam.optInt("timeout",TIMEOUT_MS);
                // wh[0] is sent as the request width and wh[1] as the height.
                final int[] wh =DensityUtils.computeSize(activity, galaBuildParam,false);
                int width=wh[0];
                int height=wh[1];

                MixLog.logErrorChunked(TAG15,"loadAd() start. posId="+adPosId+",width="+width+",height="+height);


                // Each builder call's result is reassigned, then the builder is built once into
                // the parameters handed to SplashAd.
                RequestParameters.Builder builder=new RequestParameters.Builder();
                builder=builder.setWidth(width).setHeight(height);//设置开屏宽、高
                builder=builder.addExtra("timeout",String.valueOf(timeout));
                builder=builder.addExtra("displayDownloadInfo","true");//设置下载安装类广告展示下载信息
                builder=builder.addExtra("use_dialog_frame","false");//是否使用弹窗
                RequestParameters requestParameters = builder.build();



                // The listener reads bidAd when each event fires. bidAd stays null until
                // onADLoaded. onADLoaded and onAdFailed use this load's own ad and wrapper, kept
                // below.
                final SplashAd[] loadedAd = new SplashAd[1];
                // One-slot arrays let the anonymous listener refer to values that are assigned
                // after the listener itself is created.
                final SplashBidAd[] ownBidAd = new SplashBidAd[1];
                // loadedAd[0] is filled as soon as the constructor returns, before load() starts,
                // so onADLoaded wraps this load's ad even if a later loadAd has replaced splashAd.
                splashAd = loadedAd[0] = new SplashAd(activity, adPosId, requestParameters, new SplashInteractionListener() {


                    public void onADLoaded() {
                        MixLog.logErrorChunked(TAG15,"onSplashAdLoad().");
                        // Each loaded event makes a fresh wrapper that becomes both the shared
                        // bidAd and this load's own wrapper, and the listener receives that same
                        // object.
                        bidAd=ownBidAd[0]=new SplashBidAd(loadedAd[0]);
                        listener.onAdLoaded(bidAd);
                    }

                    public void onAdPresent() {
                        MixLog.logErrorChunked(TAG15,"onAdPresent().");
                        // Events that arrive after destroy2, or before any ad has loaded, are
                        // dropped without reaching the listener.
                        if(bidAd==null||bidAd.isDestroyed()){
                            return;
                        }
                        // Show and click events are forwarded with no view and a 0 value.
                        listener.onAdShow( null,0);
                    }

                    public void onAdDismissed() {
                        MixLog.logErrorChunked(TAG15,"onAdDismissed().");
                        if(bidAd==null||bidAd.isDestroyed()){
                            return;
                        }
                        // Dismissal is forwarded as onAdReady; onLpClosed below does the same.
                        listener.onAdReady();
                    }

                    public void onAdFailed(String reason) {
                        MixLog.logErrorChunked(TAG15,"onAdFailed(). ,msg="+reason);

                        // Before this load's onADLoaded, or after its wrapper is destroyed, a
                        // failure counts as no ad. Once loaded and not destroyed, it counts as a
                        // video error.
                        if(ownBidAd[0]!=null&&!ownBidAd[0].isDestroyed()){
                            listener.onVideoError(0,reason);
                        }else{
                            listener.onNoAd(0,reason);
                        }

                    }

                    public void onAdClick() {
                        MixLog.logErrorChunked(TAG15,"onAdClick().");
                        if(bidAd==null||bidAd.isDestroyed()){
                            return;
                        }
                        listener.onAdClicked(null, 0);
                    }

                    public void onAdCacheSuccess() {
                        MixLog.logErrorChunked(TAG15,"onAdCacheSuccess().");
                        if(bidAd==null||bidAd.isDestroyed()){
                            return;
                        }
                        listener.onVideoCached();
                    }

                    // A cache failure is forwarded as a video error with code 0 and a fixed
                    // message.
                    public void onAdCacheFailed() {

                        MixLog.logErrorChunked(TAG15,"onAdCacheFailed().");
                        if(bidAd==null||bidAd.isDestroyed()){
                            return;
                        }
                        listener.onVideoError(0,"onAdCacheFailed");
                    }

                    public void onLpClosed() {
                        MixLog.logErrorChunked(TAG15,"onLpClosed().");
                        if(bidAd==null||bidAd.isDestroyed()){
                            return;
                        }
                        listener.onAdReady();
                    }




                });



                // Starts the SDK request; results arrive only through the listener above.
                splashAd.load();
            }
        };
    }




    /**
     * An inner class, so destroy2 can reach the loader's splashAd and bidAd fields. A null ad
     * marks the wrapper as destroyed, and most methods check for that first.
     */
    public class SplashBidAd implements AdAdapter{

        public SplashAd ad=null;

        public SplashBidAd(SplashAd ad) {
            this.ad = ad;
        }

        /**
         * Reports the winning price to the SDK as a decimal string, so 150 becomes "150"; nothing
         * is sent once the wrapper is destroyed.
         */
        @Override
        public void sendWinNotification2(int price) {
            if(ad==null){
                MixLog.logErrorChunked(TAG15,"sendWinNotification(), had destroyed");
                return;
            }

            MixLog.logErrorChunked(TAG15,"sendWinNotification(), price="+price);
            ad.biddingSuccess(String.valueOf(price));
        }

        /**
         * Maps lossReason through BdSdkManager.getLossReasonCode, so reason 2 sends "100", then
         * asks the SDK ad to destroy itself; winnerPrice and winnerAdnId are only logged.
         */
        @Override
        public void sendLossNotification2(int winnerPrice, int lossReason, String winnerAdnId) {
            if(ad==null){
                MixLog.logErrorChunked(TAG15,"sendLossNotification(), had destroyed");
                return;
            }

            MixLog.logErrorChunked(TAG15,"sendLossNotification(), price="+winnerPrice+",reason="+lossReason+",adnId="+winnerAdnId);
            ad.biddingFail(BdSdkManager.getLossReasonCode(lossReason));
            ad.destroy();
        }

        /**
         * Splash ads are shown into a container through showAd2, so this call only logs.
         */
        @Override
        public void showVideoAd2(Activity activity) {
            MixLog.logErrorChunked(TAG15,"showVideoAd(), activity="+activity);
        }

        @Override
        public void showAd2(ViewGroup container) {

            if(ad==null){
                MixLog.logErrorChunked(TAG15,"showAd(), had destroyed");
                return;
            }

            MixLog.logErrorChunked(TAG15,"showAd(), container="+container);
            // Renders the ad into the given container; an already destroyed wrapper returns before
            // this point.
            ad.show(container);
        }

        /**
         * False once destroyed; otherwise the SDK's own readiness.
         */
        @Override
        public boolean isReady() {
            return ad==null?false:ad.isReady();
        }

        @Override
        public void destroy2() {
            // A second call returns here, so the destroy work runs once per wrapper.
            if(ad==null){
                return;
            }

            MixLog.logErrorChunked(TAG15,"destroy()");
            // The SDK ad is destroyed before the reference is dropped. Clearing the loader's
            // fields, while they still refer to this wrapper and its ad, makes late callbacks skip
            // their listener calls.
            ad.destroy();
            // Example: after loads A then B, splashAd and bidAd point at B, so destroying A's
            // wrapper leaves them untouched and B's callbacks keep reaching the listener.
            if(splashAd==ad){
                splashAd = null;
            }
            if(bidAd==this){
                bidAd=null;
            }
            ad = null;//释放内存
        }

        /**
         * Splash ads have no separate view; this always returns null.
         */
        @Override
        public View getAdView2() {
            MixLog.logErrorChunked(TAG15,ad==null?"getAdView(), had destroyed":"getAdView()");
            return null;
        }

        @Override
        public int getECPM2() {
            if(ad==null){
                MixLog.logErrorChunked(TAG15,"getECPM(), had destroyed");
                return 0;
            }
            try {
                // The SDK reports eCPM as a string: "250" gives 250, an empty value gives 0, and a
                // non-numeric one throws inside the try and also gives 0.
                String price=ad.getECPMLevel();
                MixLog.logErrorChunked(TAG15,"getECPM(), price="+price);
                if (!TextUtils.isEmpty(price)) {
                    return Integer.valueOf(price);
                }
            } catch (Exception e) {
                MixLog.logErrorChunked(TAG15,"getECPM(), catch "+e.getMessage());
                e.printStackTrace();
            }
            return 0;
        }

        /**
         * True once destroy2 has dropped the ad reference; the loader's callbacks use this to skip
         * events.
         */
        public boolean isDestroyed(){
            return ad==null;
        }

    }




}
