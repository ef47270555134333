/*
 * Holds the setup state for one ad channel: it records an app id and an init listener, relays the
 * init result, and hands out ad adapters by type once initialised. init3 stores the listener and
 * app id, and onInitSuccess or onInitFailed updates the static flags and calls that listener once.
 * getAdAdapter2 returns null until initialized is true, and after that it picks a provider by type
 * and returns that provider's adapter.
 */
package com.rentetro.wpd.adapter;

import android.content.Context;

import org.json.JSONObject;

/**
 * OPPO广告sdk接入配置
 */
public class OppoSdkChannel implements SdkConfigApi {
    public static final String TAG = "OppoSdkConfig";
    /**
     * These flags are static, so every instance of this class in the process shares them.
     */
    public static boolean initialized;
    public static boolean initializing;

    // 初始化结果回调
    public String appId = null;
    public SdkInitListener initCallback;

    @Override
    public String getChannelName() {
        return "oppo";
    }

    @Override
    public String getAdapterClassName() {
        return "com.heytap.msp.mobad.api.MobAdManager";
    }

    @Override
    public int getAdType() {
        return 6;
    }

    @Override
    public void init3(Context context, String appId, JSONObject extra, SdkInitListener listener) {
        // 正在初始化
        if (initializing) {
            MixAdLog.logWarnWithTag(TAG, "init() but init is doing");
            if (listener != null) {
                // A call made while initializing is set is refused with code 0 and "init_doing",
                // and the earlier listener and app id stay in place.
                listener.onInitResult(this, false, 0, "init_doing");
            }
            return;
        }

        // 保存回调与 appId
        initCallback = listener;
        this.appId = appId;
    }

    @Override
    public AdAdapter getAdAdapter2(int adType) {
        if (!initialized) {
            MixAdLog.logLongWithTag(TAG, "getAdAdapter() but sdk not init finish. adType=" + adType);
            return null;
        }
        MixAdLog.logLongWithTag(TAG, "getAdAdapter(). adType=" + adType);

        AdProvider provider = null;
        // Types 1 to 5 map to the splash, banner, reward, interstitial and native providers. Any
        // other value logs an error and returns null.
        switch (adType) {
        case 1:
            provider = new SplashAdProvider();
            break;
        case 2:
            provider = new BannerAdProvider();
            break;
        case 3:
            provider = new RewardAdProvider();
            break;
        case 4:
            provider = new InterstitialAdProvider();
            break;
        case 5:
            provider = new NativeAdProvider();
            break;
        default:
            break;
        }

        if (provider != null) {
            return provider.getAdapter();
        } else {
            MixAdLog.logErrorWithTag(TAG, "getAdAdapter(). unknown adType");
            return null;
        }
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public String getSdkVersion() {
        return "";
    }

    @Override
    public void onInitSuccess() {
        initialized = true;
        initializing = false;
        if (initCallback != null) {
            // The listener is nulled after use, so each registered listener hears a single result.
            // onInitFailed does the same with its code and message.
            initCallback.onInitResult(this, true, 0, null);
            initCallback = null;
        }
    }

    @Override
    public void onInitFailed(int code, String emsg) {
        initialized = false;
        initializing = false;
        if (initCallback != null) {
            initCallback.onInitResult(this, false, code, emsg);
            initCallback = null;
        }
    }

}
