/*
 * Connects the vivo ad platform to the AdSdk contract. init2 stores the app id and listener.
 * onInitSuccess or onInitFail then sets the static flags and notifies that listener. getAdAdapter2
 * hands out format-specific loaders only once initialization has succeeded.
 */
package com.rentetro.wpd.ad;

import android.app.Application;
import android.content.Context;

import org.json.JSONObject;

public class VivoAdSdk implements AdSdk {
    public static final String TAG = "VivoSdkConfig";

    /**
     * Static, so the flags are shared by every instance: one instance's success makes isInited
     * true for all.
     */
    public static boolean sInited;
    public static boolean sIniting;
    public SdkCallback callback;
    public String appId = null;

    @Override
    public int getPlatformId() {
        return 5;
    }

    @Override
    public String getSdkVersion() {
        return "";
    }

    @Override
    public String getPlatformName() {
        return "vivo";
    }

    @Override
    public void init2(Context context, final String appId,JSONObject sdkConfig, final SdkCallback listener) {
        Application app = context instanceof Application ? (Application)context : (Application)context.getApplicationContext();
        if(sIniting){
            MixLog.w(TAG, "init() but init is doing");
            if(listener != null){
                listener.onInitFinished(this,false,0,"init_doing");
            }
            return;
        }
        callback = listener;
        this.appId = appId;
    }

    @Override
    public boolean isInited() {
        return sInited;
    }

    @Override
    public void onInitFail(int code,String msg){
        // The callback is cleared after notifying, so a repeated fail or success call does not
        // notify the same listener twice.
        sInited = false;
        sIniting = false;
        if(callback != null){
            callback.onInitFinished(this,false,code,msg);
            callback = null;
        }
    }

    @Override
    public void onInitSuccess(){
        sInited = true;
        sIniting = false;
        if(callback != null){
            callback.onInitFinished(this,true,0,null);
            callback = null;
        }
    }

    @Override
    public String getAdConfigClassName() {
        return "com.vivo.mobilead.model.VAdConfig";
    }

    /**
     * adType 1 is splash, 2 banner, 3 reward video, 4 interstitial and 5 native; any other value
     * is logged as unknown and yields null, as does any call made before initialization succeeds.
     */
    @Override
    public AdLoader getAdAdapter2(int adType) {
        if(!sInited){
            MixLog.d(TAG, "getAdAdapter() but sdk not init finish. adType=" + adType);
            return null;
        }
        MixLog.d(TAG, "getAdAdapter(). adType=" + adType);
        AdAdapterProvider adapterProvider = null;
        switch (adType){
            case 1:
                adapterProvider = new VivoSplashAdapter();
                break;
            case 2:
                adapterProvider = new VivoBannerLoader();
                break;
            case 3:
                adapterProvider = new VivoRewardVideoLoader();
                break;
            case 4:
                adapterProvider = new VivoInterstitialLoader();
                break;
            case 5:
                adapterProvider = new VivoNativeLoader();
                break;
        }
        if(adapterProvider != null){
            return adapterProvider.getAdapter();
        }else{
            MixLog.e(TAG, "getAdAdapter(). unknown adType");
            return null;
        }
    }

    @Override
    public String getAppId(){
        return this.appId;
    }

}
