/*
 * Describes the vivo channel under type code 5 and hands out per-format ad adapters once the SDK
 * is initialized. init stores the app id and the result listener, and answers at once with
 * "init_doing" if an init is already flagged as running. The outcome arrives later through
 * onInitSuccess or onInitFailed, which update the static flags and notify the stored listener one
 * time. getAdAdapter maps format codes 1 to 5 to Vivo handlers, and it returns null before
 * initialization or for any other code.
 */
package com.rentetro.wpd.adapter;

import android.app.Application;
import android.content.Context;

import org.json.JSONObject;

/**
 * VIVO
 **/
public class VivoAdSdk implements SdkConfigApi {

    public static final String TAG = "VivoSdkConfig";
    public String appId = null;
    /**
     * The flag is static, so it is shared by every instance in the process, while appId and
     * initCallback are per instance.
     */
    public static boolean initialized = false; //是否初始化完成
    public static boolean initializing = false;
    /**
     * One-shot: cleared after the result is delivered, so a listener hears at most one outcome.
     */
    public SdkInitListener initCallback = null;

    @Override
    public int getAdType() {
        return 5;
    }

    @Override
    public String getChannelName() {
        return "vivo";
    }

    @Override
    public String getSdkVersion() {
        return "";
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public AdAdapter getAdAdapter(int adType) {
        // Until onInitSuccess runs, every adType gets null, so callers must handle a null adapter.
        if(!initialized){
            MixAdLog.logLongWithTag(TAG, "getAdAdapter() but sdk not init finish. adType=" + adType);
            return null;
        }
        MixAdLog.logLongWithTag(TAG, "getAdAdapter(). adType=" + adType);
        AdProvider provider = null;
        // Each call creates a new handler and adapter, for example adType 3 gives
        // VivoRewardAdHandler's adapter, and 6 hits default and gives null with an error log.
        switch (adType){
            case 1:
                provider = new VivoSplashAdHandler();
                break;
            case 2:
                provider = new VivoBannerAdHandler();
                break;
            case 3:
                provider = new VivoRewardAdHandler();
                break;
            case 4:
                provider = new VivoInterstitialAdHandler();
                break;
            case 5:
                provider = new VivoNativeAdHandler();
                break;
            default:
                break;
        }
        if(null != provider){
            return provider.getAdAdapter();
        }else {
            MixAdLog.logErrorWithTag(TAG, "getAdAdapter(). unknown adType");
        }
        return null;
    }

    @Override
    public String getAdapterClassName() {
        return "com.vivo.mobilead.model.VAdConfig";
    }

    @Override
    public void init(Context context, String appId, JSONObject jsAdn, SdkInitListener listener) {
        Application application = null;
        if(context instanceof  Application){
            application = (Application) context;
        }else {
            Context tmpContext = context.getApplicationContext();
            application = (Application) tmpContext;
        }
        // A second init while one is flagged as running gets failure code 0 with "init_doing", and
        // its listener is not stored, so it won't hear the later result.
        if(initializing){
            MixAdLog.logWarnWithTag(TAG, "init() but init is doing");
            if(null != listener){
                listener.onInitResult(this, false, 0, "init_doing");
            }
            return;
        }
        this.initCallback = listener;
        this.appId = appId;
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public void onInitSuccess() {
        // Success opens getAdAdapter for all instances, because the flags are static.
        initialized = true;
        initializing = false;
        if(null != initCallback){
            initCallback.onInitResult(this, true, 0, null);
            initCallback = null;
        }
    }

    @Override
    public void onInitFailed(int errCode, String errDesc) {
        // On failure initialized stays false, so getAdAdapter keeps returning null until a later
        // success.
        initialized = false;
        initializing = false;
        if(null != initCallback){
            initCallback.onInitResult(this, false, errCode, errDesc);
            initCallback = null;
        }
    }
}
