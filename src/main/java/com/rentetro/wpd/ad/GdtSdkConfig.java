/*
 * Sets up the GDT SDK and creates ad loaders for it. init2 turns the optional JSON param into SDK
 * settings and initializes the SDK. It reports the outcome to the SdkCallback through
 * onInitSuccess or onInitFail, which then drop the callback. The initialized flag is static and so
 * shared by every instance: after any successful init, getAdAdapter2 on any instance builds
 * loaders, and a later failed init turns that off for all of them.
 */
package com.rentetro.wpd.ad;

import android.content.Context;

import com.qq.e.ads.cfg.MultiProcessFlag;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.managers.status.SDKStatus;

import org.json.JSONObject;

import common.util.text.format.LogFormatter;

public class GdtSdkConfig implements AdSdk {
    public static final String TAG = "GdtSdkConfig";
    public SdkCallback listener;
    /**
     * Static, so one init2 sets or clears it for all instances; getAdAdapter2 returns null while
     * it is false.
     */
    public static boolean initialized = false;
    public String appId;

    public static final int TYPE_1 = 1;

    public static final int TYPE_2 = 2;

    public static final int TYPE_3 = 3;

    public static final int TYPE_4 = 4;

    public static final int UNKNOWN_TYPE_ERROR = 10001;

    /**
     * Maps the loss reason passed to the SDK: 1 to 4 return themselves, and any other value, such
     * as 0 or 7, returns UNKNOWN_TYPE_ERROR.
     */
    public static final int normalizeAdType(int adType) {
        switch (adType) {
            case 1: return TYPE_1;
            case 2: return TYPE_2;
            case 3: return TYPE_3;
            case 4: return TYPE_4;
        }
        return UNKNOWN_TYPE_ERROR;
    }
    @Override
    public void init2(Context activity, String appId, JSONObject param, SdkCallback cb) {
        this.listener = cb;
        this.appId = appId;
        MixLog.logError2Chunked(TAG, "init() start, appId="+appId+",param="+param);
        // Defaults apply when param is null or a key is missing: multiprocess on, every other
        // option off.
        boolean enableMultiProcess = true;
        boolean agreePrivacyStrategy = false;
        boolean enableVideoDownloadingCache = false;
        boolean enablePersonalizedRecommendation = false;
        boolean enableStoreAccessInAndroid6 = false;
        boolean enableDeviceInfoAccessInAndroid6 = false;
        if(param!=null) {
            enableMultiProcess = param.optBoolean("mix_prc", enableMultiProcess);
            agreePrivacyStrategy = param.optBoolean("agr_ps", agreePrivacyStrategy);
            enableVideoDownloadingCache = param.optBoolean("en_v_cache", enableVideoDownloadingCache);
            enablePersonalizedRecommendation = param.optBoolean("en_pers", enablePersonalizedRecommendation);

            // Reading the Android ID and device ID is enabled only when param is given and the
            // callback reports isCanUseWifi() as true. A null param keeps both off even then.
            if(cb!=null && cb.isCanUseWifi()) {
                enableStoreAccessInAndroid6 = true;
                enableDeviceInfoAccessInAndroid6 = true;
            }
        }

        try {
            MultiProcessFlag.setMultiProcess(enableMultiProcess);
            GDTAdSdk.init(activity, this.appId);
            GlobalSetting.setChannel(1);

            GlobalSetting.setPersonalizedState(enablePersonalizedRecommendation ? 0 : 1);// 0：表示个性化广告；1：表示非个性化广告。由开发者指定。
            GlobalSetting.setEnableMediationTool(true);
            GlobalSetting.setAgreeReadAndroidId(enableStoreAccessInAndroid6);
            GlobalSetting.setAgreeReadDeviceId(enableDeviceInfoAccessInAndroid6);
            GlobalSetting.setAgreePrivacyStrategy(agreePrivacyStrategy);
            GlobalSetting.setEnableVideoDownloadingCache(enableVideoDownloadingCache);//true 开启视频缓存到本地，默认不开启

            MixLog.logInfoChunked(TAG, "init.success");
            // Reached only if every call above returned normally. Otherwise, any Throwable goes to
            // onInitFail with code 0 and the exception message.
            onInitSuccess();
        }catch (Throwable e) {
            MixLog.logInfoChunked(TAG, LogFormatter.formatPrefix("init.fail(), catch ").append(e.getMessage()).toString());
            onInitFail(0, e.getMessage());
            e.printStackTrace();
        }

    }

    @Override
    public int getPlatformId() {
        return 2;
    }

    @Override
    public void onInitSuccess() {
        // The flag is set before the callback runs, so getAdAdapter2 already works inside
        // onInitFinished.
        initialized = true;
        if(listener!=null) {
            listener.onInitFinished(this, true, 0, null);
            // Clearing the callback stops a repeated success or failure report from reaching it
            // again.
            listener = null;
        }
    }

    @Override
    public boolean isInited() {
        return initialized;
    }

    @Override
    public String getPlatformName() {
        return "gdt";
    }

    @Override
    public String getSdkVersion() {
        return SDKStatus.getIntegrationSDKVersion();
    }

    @Override
    public String getAdConfigClassName() {
        return "com.qq.e.comm.managers.GDTAdSdk";
    }

    @Override
    public AdLoader getAdAdapter2(int adType) {
        if(!initialized) {
            LogFormatter.logInt("getAdAdapter() but sdk not init finish. adType=", adType, TAG);
            return null;
        }
        MixLog.logInfoChunked(TAG, "getAdAdapter(), adType="+adType);
        AdAdapterProvider provider = null;
        // Types 1 to 6 each map to a loader; any other value logs and returns null. A new provider
        // is created per call, so loaders from separate calls don't share fields or handlers.
        switch (adType) {
            case 1:
                provider = new SplashAdLoader();
                break;
            case 2:
                provider = new InterstitialAdLoader();
                break;
            case 3:
                provider = new GdtRewardVideoLoader();
                break;
            case 4:
                provider = new GdtInterstitialLoader();
                break;
            case 5:
                provider = new GdtNativeLoader();
                break;
            case 6:
                provider = new SplashAdLoader3();
                break;
        }
        if(provider!=null) {
            return provider.getAdapter();
        }
        MixLog.logErrorChunked(TAG, "getAdAdapter(). unknown adType");
        return null;
    }

    @Override
    public void onInitFail(int code, String msg) {
        initialized = false;
        if(listener!=null) {
            listener.onInitFinished(this, false, code, msg);
            listener = null;
        }
    }

    @Override
    public String getAppId() {
        return appId;
    }
}
