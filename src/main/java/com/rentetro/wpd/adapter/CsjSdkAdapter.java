/*
 * Initializes the TTAdSdk from a JSON options object and hands out ad adapters for each ad format
 * once the SDK is ready. init turns the options into a TTAdConfig. The config's custom controller
 * sends permission, location and device-id queries to the caller's SdkInitListener. init then
 * either updates an SDK that already reports success or starts SDK init with a callback.
 * onInitSuccess and onInitFailed clear the static initializing flag, set initialized, and give the
 * stored listener its one result before dropping it. getAdAdapter returns null until initialized
 * is true, then builds a loader chosen by ad type number.
 */
package com.rentetro.wpd.adapter;

import android.content.Context;

import com.bytedance.sdk.openadsdk.LocationProvider;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;

import org.json.JSONObject;

import java.util.Arrays;

public class CsjSdkAdapter implements SdkConfigApi
{
    public  static final String  TAG = "CsjSdkConfig";

    /**
     * Set by init before any SDK call; this value goes into the config and is returned by
     * getAppId.
     */
    public  String  appId = null;

    /**
     * Static, so every adapter instance shares it. Only onInitSuccess and onInitFailed write it;
     * isInitialized and getAdAdapter read it.
     */
    public  static boolean initialized;

    /**
     * Static and shared. It is set to true just before the SDK call and cleared by both result
     * methods. While it is true, any new init call is turned away at once.
     */
    public  static boolean initializing;

    /**
     * Listener for the init in progress. It is cleared after its single result, so a later success
     * or failure does not reach it a second time.
     */
    public SdkInitListener callback;

    @Override
    public String getChannelName() {
        return "tt";
    }

    @Override
    public int getAdType() {
        return 1;
    }

    @Override
    public String getAdapterClassName() {
        return "com.bytedance.sdk.openadsdk.TTAdSdk";
    }

    @Override
    public String getSdkVersion() {
        // Joins the SDK version and the plugin version with a "||" separator, e.g. the SDK
        // version, then "||", then the plugin version.
        return TTAdSdk.getAdManager().getSDKVersion() + "||" + TTAdSdk.getAdManager().getPluginVersion();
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
    public void init(Context context, String appId, JSONObject options, final SdkInitListener l) {

        // A second init while one is in flight fails its own listener with code 0 and
        // "init_doing". It returns before the callback field is replaced, so the first caller
        // still gets the real result.
        if(initializing) {

            MixAdLog.logWarnWithTag(TAG, "init() but init is doing");

            if(l != null ) {
                l.onResult(this, false, 0, "init_doing");
            }

            return;
        }

        // Stored before the SDK call so the result methods can reach it. It replaces whatever
        // listener an earlier finished init left.
        callback = l;
        this.appId = appId;

        MixAdLog.logLongWithTag(TAG, "init() start, appId="+appId+",param="+options);

        // The defaults below are used when options is null or a key is missing.
        String  appName = "";
        // The default download network set {4} is the same value normalizeNetworkTypes falls back
        // to.
        int[] tt_direct_download_network_type = {4};
        boolean allow_show_notific = true;
        boolean   tt_debug = false;
        boolean  useTextureView = true;
        boolean  supportMultiProcess = false;
        int tt_title_bar_theme = -1;
        boolean  enable_alist = false;

        // Options are read in order, and any exception is only logged. Values read before the
        // failure are kept, the rest stay at their defaults, and init goes on to build the config.
        try {

            appName = DeviceHelper.getAppName(context);

            if(options != null) {
                useTextureView = options.optBoolean("us_tx_v", true);
                allow_show_notific = options.optBoolean("en_notif", true);
                tt_debug = options.optBoolean("dbg", false);
                supportMultiProcess = options.optBoolean("mix_prc", false);
                // A bad "d_dw_nt_st" value only loses the network setting, because of this inner
                // catch. "title_style" and "en_app_lst" are still read after it.
                try {
                    tt_direct_download_network_type = normalizeNetworkTypes(options.opt("d_dw_nt_st"));
                } catch(Throwable e) {
                    e.printStackTrace();
                }
                tt_title_bar_theme = options.optInt("title_style", -1);
                enable_alist = options.optBoolean("en_app_lst", false);

            }

        } catch(Throwable e) {
            MixAdLog.logErrorWithTag(TAG, "init() prepare catch " + e.getMessage());
            e.printStackTrace();
        }

        try {

            // A final copy is needed because the anonymous controller below captures it; alist()
            // returns the "en_app_lst" choice made at init time.
            final boolean allowAppList = enable_alist;

            TTAdConfig  config = new TTAdConfig.Builder()
                    .appId(this.appId)
                    .useTextureView(useTextureView) //使用TextureView控件播放视频
                    .appName(appName)
                    .titleBarTheme(tt_title_bar_theme) //落地页主题
                    .allowShowNotify(allow_show_notific) //是否允许sdk展示通知栏提示
                    .debug(tt_debug)
                    .directDownloadNetworkType(tt_direct_download_network_type) //允许直接下载的网络状态集合
                    .supportMultiProcess(supportMultiProcess)
                    .customController(new TTCustomController() {

                        @Override
                        public boolean alist() {
                            return allowAppList;
                        }

                        // Permission and device id queries are answered by the listener passed to init.
                        // With no listener the answer is false, or null for ids.
                        @Override
                        public boolean isCanUseWifiState() {

                            if(l != null) {
                                return l.canUseWifiState();
                            } else {
                                return false;
                            }

                        }

                        @Override
                        public boolean isCanUseWriteExternal() {
                            if(l != null) {
                                return l.canUseWriteExternal();
                            } else {
                                return false;
                            }
                        }

                        @Override
                        public boolean isCanUseLocation() {
                            if(l != null) {
                                return l.canUseLocation();
                            } else {
                                return false;
                            }
                        }

                        @Override
                        public LocationProvider getTTLocation() {

                            // A provider is returned only when location use is allowed. Its
                            // coordinates are read on each call and are 0 when no listener is set.
                            if( isCanUseLocation() ) {

                                return new LocationProvider() {
                                    @Override
                                    public double getLatitude() {

                                        if(l != null) {
                                            return l.getLatitude();
                                        } else {
                                            return 0.0;
                                        }

                                    }

                                    @Override
                                    public double getLongitude() {

                                        if(l != null) {
                                            return l.getLongitude();
                                        } else {
                                            return 0;
                                        }

                                    }


                                };

                            } else {
                                return null;
                            }


                        }

                        @Override
                        public boolean isCanUsePhoneState() {
                            if(l != null) {
                                return l.canUsePhoneState();
                            } else {
                                return false;
                            }
                        }

                        @Override
                        public String getDevImei() {

                            if(l != null) {
                                return l.getImei();
                            } else {
                                return null;
                            }

                        }


                        @Override
                        public String getDevOaid() {

                            if(l != null) {
                                return l.getOaid();
                            } else {
                                return null;
                            }

                        }

                    })
                    .build();

            // This is set only after the config has been built and just before the SDK call. Both
            // result paths, including the catch below, clear it again.
            initializing = true;

            // If the SDK already reports a successful init, success is delivered at once and the
            // new config is applied with updateAdConfig instead of a second TTAdSdk.init. Because
            // onInitSuccess runs first, the listener has already been told of success and cleared
            // before the update is attempted.
            if (TTAdSdk.isInitSuccess()) {

                onInitSuccess();

                TTAdSdk.updateAdConfig(config);

            } else {

                // The asynchronous path: the SDK calls success or fail later, and each routes to
                // the matching result method, which clears initializing.
                TTAdSdk.init(context, config, new TTAdSdk.InitCallback() {

                    @Override
                    public void success() {

                        MixAdLog.logWarnWithTag(TAG, "init.success()");

                        onInitSuccess();

                    }

                    @Override
                    public void fail(int code, String msg) {

                        MixAdLog.logErrorWithTag(TAG, "init.fail(), code="+code+",msg="+msg);

                        onInitFailed(code, msg);

                    }
                });

            }

        } catch(Throwable e) {
            // Any exception from building the config or calling the SDK is reported as a failure
            // with code 0 and the exception message.
            MixAdLog.logErrorWithTag(TAG, "init.fail(), catch " + e.getMessage());

            onInitFailed(0, e.getMessage());

            e.printStackTrace();
        }

    }

    @Override
    public void onInitSuccess() {

        // Both flags are updated before the listener runs. A listener can therefore see
        // isInitialized() as true and call getAdAdapter from inside onResult.
        initialized = true;
        initializing = false;

        if(callback != null) {
            callback.onResult(this, true, 0, null);
            // Cleared after delivery, so each init's listener gets one result.
            callback = null;
        }

    }

    @Override
    public void onInitFailed(int code, String msg) {

        // Failure resets initialized even if an earlier init had succeeded, so getAdAdapter
        // returns null until the next success.
        initialized = false;
        initializing = false;

        if(callback != null) {
            callback.onResult(this, false, code, msg);
            callback = null;
        }

    }

    @Override
    public AdAdapter getAdAdapter(int adType) {

        // Until a successful init, no loader is made for any type and the caller gets null.
        if( !initialized) {
            MixAdLog.logLongWithTag(TAG, "getAdAdapter() but sdk not init finish. adType=" + adType);
            return null;
        }

        MixAdLog.logLongWithTag(TAG, "getAdAdapter(). adType=" + adType);

        AdProvider adProvider = null;

        // Types 1 to 6 each select one loader class. Each call builds a new loader, so adapters
        // returned by separate calls do not share loader state. Any other number is logged and
        // gives null.
        switch(adType) {

            case 1: {
                adProvider = new CsjSplashLoader();
            }
            break;

            case 2: {
                adProvider = new CsjBannerAdLoader();
            }
            break;

            case 3: {
                adProvider = new RewardVideoLoader();
            }
            break;

            case 4: {
                adProvider = new CsjFullScreenVideoAdLoader();
            }
            break;

            case 5: {
                adProvider = new CsjNativeAdLoader();
            }
            break;

            case 6: {
                adProvider = new CsjInterstitialLoader();
            }
            break;

            default:{

                MixAdLog.logErrorWithTag(TAG, "getAdAdapter(). unknown adType");

            }

        } //end of switch

        if(adProvider != null) {
            // The loader supplies the adapter object; e.g. adType 3 returns a new
            // RewardVideoLoader's getAdapter().
            return adProvider.getAdapter();
        } else {
            return null;
        }

    }

    /**
     * Accepts an int[], an Integer[] or a single Integer of option codes. Each code goes through
     * mapNetworkType, unsupported codes are dropped, and the array is trimmed. Any other object,
     * null, an empty array, or input with no supported code falls back to {4}. Example: int[]{0,
     * 9, 3} maps to 4, -1, 3, keeps 4 and 3, and gives {4, 3}.
     */
    public static int[] normalizeNetworkTypes(Object raw) {

        int[] result = null;

        if(raw instanceof int[] ) {

            int[] src = (int[]) raw;
            int len = src.length;

            if(len > 0) {

                result = new int[len];

                // out counts the kept entries and is also the next write index; copyOf then trims
                // the unused tail.
                int out = 0;

                for (int index = 0; index < len; index++) {
                    int type = mapNetworkType(src[index]);
                    if (type != -1) {
                        result[out++] = type;
                    }
                }
                result = Arrays.copyOf(result, out);

            }

        } else if(raw instanceof Integer[] ) {

            Integer[]  src = (Integer[]) raw;
            int len = src.length;

            if(len > 0) {

                result = new int[len];

                int out = 0;

                for (int index = 0; index < len; index++) {
                    // A null element is treated as -1 and skipped, the same as an unsupported
                    // code.
                    int type = mapNetworkType( (src[index] == null) ? (-1) : src[index]);
                    if (type != -1) {
                        result[out++] = type;
                    }
                }
                result = Arrays.copyOf(result, out);

            }

        } else if(raw instanceof Integer) {

            int type = mapNetworkType( (Integer) raw);

            if (type != -1) {

                result = new int[1];

                result[0] = type;

            }

        }

        // Ensures the result is never empty, whichever branch ran.
        if(result == null || result.length == 0) {
            result = new int[] { 4 };
        }

        return result;
    }

    // maps the option codes to the SDK's network type codes, -1 for unsupported values
    public static int mapNetworkType(int networkType) {

        // Negative codes are rejected before the switch, and codes above 5 reach default. Example:
        // 4 becomes 5, 0 becomes 4, and 7 becomes -1.
        if (networkType < 0) return -1;

        switch (networkType) {
            case 0:
                return 4;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 5;
            case 5:
                return 6;
            default:
                return -1;
        }

    }

}
