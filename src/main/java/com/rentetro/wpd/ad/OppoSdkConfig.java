/*
 * Describes one ad platform with id 6 to AdAdapterControl. It names the config class that must be
 * loadable, maps ad types to loader providers once initialized, and tracks init state in static
 * flags shared by every instance. init2 only records the app id and callback. onInitSuccess or
 * onInitFail then sets the flags and notifies that stored callback once.
 */
package com.rentetro.wpd.ad;

import android.content.Context;

import org.json.JSONObject;

public class OppoSdkConfig implements AdSdk {
    public static final String TAG = "OppoSdkConfig";
    /**
     * Static, so isInited and getAdAdapter2 answer the same for every instance.
     */
    public static boolean initialized = false;
    public static boolean initializing = false;
    public String appId = null;
    public SdkCallback initCallBack = null;

    /**
     * Returns null until onInitSuccess has run. After that, type 1 maps to OppoSplashLoader, 2 to
     * OppoBannerLoader, 3 to RewardVideoLoader3, 4 to InterstitialLoader and 5 to NativeLoader.
     * Any other type is logged and gives null. OppoSplashLoader's getAdapter returns null, so type
     * 1 also yields null.
     */
    @Override
    public AdLoader getAdAdapter2(int type) {
        if(!initialized) {
            MixLogLevels.logErrorChunked(TAG, "getAdAdapter() but sdk not init finish. adType=" + type);
            return null;
        }
        MixLogLevels.logErrorChunked(TAG, "getAdAdapter(). adType="+type);
        AdAdapterProvider provider = null;
        switch(type){
            case 2:
                provider = new OppoBannerLoader();
                break;
            case 4:
                provider = new InterstitialLoader();
                break;
            case 5:
                provider = new NativeLoader();
                break;
            case 3:
                provider = new RewardVideoLoader3();
                break;
            case 1:
                provider = new OppoSplashLoader();
                break;
        }
        if(provider != null){
            return provider.getAdapter();
        }
        MixLogLevels.logError2Chunked(TAG, "getAdAdapter(). unknown adType");
        return null;
    }

    @Override
    public void init2(Context context, String platfromAppId, JSONObject extParam, SdkCallback callback) {
        // While initializing is true, the caller is told at once that init failed, with code 0 and
        // "init_doing". The previously stored callback and app id stay unchanged.
        if(initializing) {
            MixLogLevels.logWarnChunked(TAG, "init() but init is doing");
            if(callback != null) callback.onInitFinished(this, false, 0, "init_doing");
            return;
        }
        // A later call replaces the stored callback, so the earlier one is never notified.
        this.initCallBack = callback;
        this.appId = platfromAppId;
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public int getPlatformId() {
        return 6;
    }

    @Override
    public String getPlatformName() {
        return "oppo";
    }

    @Override
    public String getSdkVersion() {
        // No version is reported; the string is empty.
        return "";
    }

    @Override
    public boolean isInited() {
        return initialized;
    }

    @Override
    public String getAdConfigClassName() {
        return "com.heytap.msp.mobad.api.MobAdManager";
    }

    @Override
    public void onInitFail(int code, String emsg){
        // Both outcomes clear initializing and drop the stored callback after calling it, so each
        // callback stored by init2 is told at most once.
        initialized = false;
        initializing = false;
        if(initCallBack != null){
            initCallBack.onInitFinished(this, false, code, emsg);
            initCallBack = null;
        }
    }

    @Override
    public void onInitSuccess(){
        initialized = true;
        initializing = false;
        if(initCallBack != null){
            initCallBack.onInitFinished(this, true, 0, null);
            initCallBack = null;
        }
    }

}
