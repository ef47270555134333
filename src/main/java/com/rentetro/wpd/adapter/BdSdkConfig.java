/*
 * Connects the Baidu ads SDK to the SdkConfigApi contract: it initializes the SDK once, reports
 * the result to a listener and then creates a loader for each ad type. init reads on/off flags
 * from the JSON param and from the listener, builds and initializes BDAdConfig, applies the
 * permission settings, and then calls onInitSuccess or onInitFailed. Those set the static
 * initialized flag that getAdAdapter checks before it returns an adapter. mapLossReason is shared
 * by the loaders to turn a bidding loss reason into the SDK's code.
 */
package com.rentetro.wpd.adapter;

import android.content.Context;

import com.baidu.mobads.sdk.api.AdSettings;
import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.BDDialogParams;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;

import org.json.JSONObject;

/**
 * 百度sdk适配类
 */
public class BdSdkConfig implements SdkConfigApi {
    public static final String TAG = "BdSdkConfig";
    /**
     * Static, so every instance in the process shares it. Until some instance succeeds in init,
     * getAdAdapter returns null.
     */
    public static boolean initialized = false; // 标记sdk是否已经初始化成功
    /**
     * Cleared after the first result, so onInitResult fires at most once per init call.
     */
    public SdkInitListener initListener; // 初始化回调
    public String appId; //应用号

    // 竞价失败原因码
    public static final String AD_TYPE_KEY_100 = "100";
    public static final String AD_TYPE_KEY_201 = "201";
    public static final String AD_TYPE_KEY_202 = "202";
    public static final String AD_TYPE_KEY_203 = "203";
    public static final String AD_TYPE_KEY_301 = "301";
    public static final String AD_TYPE_KEY_302 = "302";
    public static final String AD_TYPE_KEY_303 = "303";
    public static final String AD_TYPE_KEY_900 = "900";


    /**
     * 获取适配器名称
     */
    @Override
    public String getAdapterClassName() {
        return "com.baidu.mobads.sdk.api.BDAdConfig";
    }

    /**
     * 获取广告类型
     */
    @Override
    public int getAdType() {
        return AD_TYPE_THREE;
    }


    /**
     * 获取适配器的对象,可以加载广告
     */
    @Override
    public AdAdapter getAdAdapter(int adType) {
        // The check comes before any loader is created, so callers get null rather than a loader
        // that uses an uninitialized SDK.
        if (!initialized) {
            MixAdLog.logLongWithTag(TAG, "getAdAdapter() but sdk not init finish. adType=" + adType);
            return null;
        }

        MixAdLog.logWarnWithTag(TAG, "getAdAdapter(), adType=" + adType);

        AdProvider ap = null;
        // Each call builds a new loader and returns its adapter. Values outside one to six leave
        // ap null and lead to the error log and a null return.
        switch (adType) {
            case AD_TYPE_ONE:
                ap = new BdSplashLoader();
                break;
            case AD_TYPE_TWO:
                ap = new BdBannerLoader();
                break;
            case AD_TYPE_THREE:
                ap = new BdRewardVideoLoader();
                break;
            case AD_TYPE_FOUR:
                ap = new BdInterstitialLoader();
                break;
            case AD_TYPE_FIVE:
                ap = new BdNativeLoader();
                break;
            case AD_TYPE_SIX:
                ap = new BdFullScreenVideoLoader();
                break;
        }

        if (ap != null) {
            return ap.getAdapter();
        }

        MixAdLog.logErrorWithTag(TAG, "getAdAdapter(). unknown adType");
        return null;
    }

    /**
     * 开始初始化SDK
     */
    @Override
    public void init(Context ctx, String appId, JSONObject param, SdkInitListener listener) {
        initListener = listener;
        this.appId = appId;

        MixAdLog.logLongWithTag(TAG, "init() start, appId=" + appId + ",param=" + param);

        // Every flag defaults to false, so a missing key, or a null param, turns the feature off.
        boolean mixPrc = false; // 落地页是否多进程
        boolean isHttps = false; // 是否请求HTTPS
        boolean isPermitGainAppList = false; // 是否允许获取设备上安装列表
        boolean isLimitPersonalAd = false; // 是否禁用个性化广告
        boolean isPermitGainRunningApp = false; // 是否允许获取正在运行的应用
        boolean readPhoneState = false; // 是否允许读取手机状态
        boolean permitLocation = false; // 是否允许获取位置信息
        boolean writeExternalStore = false; // 是否允许外存读写

        // 获取扩展参数
        if (param != null) {
            mixPrc = param.optBoolean(MIX_PRC_KEY, false);
            isHttps = param.optBoolean(EN_HTTPS_KEY, false);
            isPermitGainAppList = param.optBoolean(EN_APP_LST_KEY, false);
            isLimitPersonalAd = param.optBoolean(EN_PERS_KEY, false);
            isPermitGainRunningApp = param.optBoolean(EN_RUN_APP_KEY, false);

            if(null != listener) {
                readPhoneState = listener.canReadPhoneState();
                permitLocation = listener.canUseLocation();
                writeExternalStore = listener.canUseStorage();
            }
        }

        try {
            // Any Throwable from building or initializing the config, or from the permission calls
            // below, skips onInitSuccess and goes to the catch block.
            new BDAdConfig.Builder()
                    .setAppName(DeviceHelper.getAppName(ctx))
                    .setAppsid(appId)
                    .setLpMultiProcess(mixPrc) // 设置落地页多进程开启、 或关闭
                    .setHttps(isHttps)
                    .setDialogParams(new BDDialogParams.Builder()
                            .setDlDialogType(0) // 下载弹框样式
                            .setDlDialogAnimStyle(0) // 下载弹框动效
                            .build())
                    .build(ctx)
                    .init();

            // 按配置设置权限
            MobadsPermissionSettings.setPermissionReadDeviceID(readPhoneState); // 允许读取设备识别码
            MobadsPermissionSettings.setPermissionLocation(permitLocation); // 允许获取位置
            MobadsPermissionSettings.setPermissionStorage(writeExternalStore); // 允许读写外部存储
            MobadsPermissionSettings.setPermissionAppList(isPermitGainAppList); // 允许收集设备上的应用列表
            MobadsPermissionSettings.setLimitPersonalAds(isLimitPersonalAd); // 限制个性化广告
            // readPhoneState controls three settings: device ID, OAID and device info.
            MobadsPermissionSettings.setPermissionOAID(readPhoneState); // 允许调用oaid
            MobadsPermissionSettings.setPermissionDeviceInfo(readPhoneState); // 允许获取设备信息
            MobadsPermissionSettings.setPermissionRunningApp(isPermitGainRunningApp); // 允许收集正在运行的应用包名
            MobadsPermissionSettings.setPermissionAppUpdate(false); // 不允许获取应用更新的信息

            // Reached only if nothing above threw, so success is reported only after the config
            // and all permissions are applied.
            onInitSuccess();
            MixAdLog.logWarnWithTag(TAG, "init success!");
        } catch (Throwable e) {
            MixAdLog.logWarnWithTag(TAG, "init.fail(), catch " + e.getMessage());
            onInitFailed(0, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 渠道名称
     */
    @Override
    public String getChannelName() {
        return CHANNEL_BD;
    }


    /**
     * 是否已经初始化
     */
    @Override
    public boolean isInitialized() {
        return initialized;
    }

    /**
     * 获取对接sdk的版本
     */
    @Override
    public String getSdkVersion() {
        return AdSettings.getSDKVersion();
    }

    /**
     * 返回初始化成功
     */
    @Override
    public void onInitSuccess() {
        // Set before the listener is notified, so a listener that calls getAdAdapter right away
        // gets an adapter.
        initialized = true;

        if (initListener != null) {
            initListener.onInitResult(this, true, 0, null);
            initListener = null; // 清除掉
        }
    }

    /**
     * 返回初始化失败
     */
    @Override
    public void onInitFailed(int code, String msg) {
        // Resets the shared flag for all instances, even if an earlier init succeeded.
        initialized = false;

        if (initListener != null) {
            initListener.onInitResult(this, false, code, msg);
            initListener = null; // 清除掉
        }
    }

    /**
     * 获取媒体应用号id
     */
    @Override
    public String getAppId() {
        return appId;
    }

    /**
     * 映射百度loss的原因
     */
    public static final String mapLossReason(int reason) {
        // Anything unmatched keeps "900". For example, reason 1 gives "203", 2 or 3 give "100",
        // and 0 or 5 give "900".
        String result = AD_TYPE_KEY_900; // 默认为"900"

        switch (reason) {
            case 1:
                result = AD_TYPE_KEY_203;
                break;
            case 2:
            case 3:
                result = AD_TYPE_KEY_100;
                break;
        }

        return result;
    }
}
