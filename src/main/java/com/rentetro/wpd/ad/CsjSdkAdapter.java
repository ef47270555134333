/*
 * Connects the host's ad layer to the TTAdSdk. init2 reads options from a JSON object, builds a
 * TTAdConfig, and then either starts the SDK or, when the SDK already reports success, updates its
 * config. The result reaches the SdkCallback through onInitSuccess or onInitFail. These set the
 * static initialized and initializing flags, which every instance shares, and call the stored
 * listener at most once before clearing it. getAdAdapter2 hands out a loader for an ad type only
 * after initialized is set. toNetworkTypes and toNetworkType turn host network codes into the
 * SDK's codes, falling back to {4}.
 */
package com.rentetro.wpd.ad;

import android.content.Context;

import com.bytedance.sdk.openadsdk.LocationProvider;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;

import org.json.JSONObject;

import java.util.Arrays;

public class CsjSdkAdapter implements AdSdk {
    /**
     * Static, so one successful init marks every instance as ready. onInitSuccess sets it,
     * onInitFail clears it, and isInited and getAdAdapter2 read it.
     */
    public static boolean initialized;
    /**
     * Set just before the SDK call in init2 and cleared by either outcome; while it is true, a
     * further init2 call is turned away.
     */
    public static boolean initializing;
    /**
     * Callback of the init2 call in progress; it is nulled once notified, so a later success or
     * failure does not call it again.
     */
    public SdkCallback listener;
    public static final String TAG = "CsjSdkConfig";
    /**
     * Stays null until init2 runs; getAppId returns it.
     */
    public String appId = null;

    @Override
    public int getPlatformId() {
        return 1;
    }

    @Override
    public String getPlatformName() {
        return "tt";
    }

    @Override
    public void init2(final Context context, String appId, JSONObject param, SdkCallback initListener) {
        // A second call during a running init gets failure code 0 with "init_doing" on its own
        // callback. The stored listener stays that of the first call, which alone hears the real
        // result.
        if (initializing) {
            MixLog.logError3Tagged(TAG, "init() but init is doing");
            if (initListener != null) {
                initListener.onInitFinished(this, false, 0, "init_doing");
            }
            return;
        }
        this.listener = initListener;
        this.appId = appId;
        MixLog.logErrorChunked(TAG, "init() start, appId=" + appId + ",param=" + param);

        // Defaults used when param is null or a key is absent; {4} matches the fallback of
        // toNetworkTypes.
        int[] directDownloadNetworkTypes = {4};
        String appName = "";
        int titleBarTheme = -1;
        boolean allowShowNotify = true;
        boolean debug = false;
        boolean supportMultiProcess = false;
        boolean useTextureView = true;
        // Left unassigned so each path below must set it: false for a null param or a failure
        // while reading, otherwise the en_app_lst option.
        boolean alist;
        try {
            appName = AdAdapterControl.getAppName(context);
            if (param == null) {
                alist = false;
            } else {
                useTextureView = param.optBoolean("us_tx_v", true);
                allowShowNotify = param.optBoolean("en_notif", true);
                debug = param.optBoolean("dbg", false);
                supportMultiProcess = param.optBoolean("mix_prc", false);

                // Has its own try so a bad network type value only loses this option and the
                // remaining keys are still read. toNetworkTypes never returns null, so the {4}
                // default is always replaced by at least one code.
                try {
                    Object directDownloadNetFlag = param.opt("d_dw_nt_st");
                    directDownloadNetworkTypes = toNetworkTypes(directDownloadNetFlag);
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                titleBarTheme = param.optInt("title_style", -1);
                alist = param.optBoolean("en_app_lst", false);
            }
        } catch (Throwable e) {
            MixLog.logError2Tagged(TAG, "init() prepare catch " + e.getMessage());
            e.printStackTrace();
            alist = false;
        }

        try {
            // Copied into a final local because the anonymous controller below captures it.
            final boolean appListEnabled = alist;
            final TTAdConfig build = new TTAdConfig.Builder()
                    .appId(this.appId)
                    .useTextureView(useTextureView)
                    .appName(appName)
                    .titleBarTheme(titleBarTheme)
                    .allowShowNotify(allowShowNotify)
                    .debug(debug)
                    .directDownloadNetworkType(directDownloadNetworkTypes)
                    .supportMultiProcess(supportMultiProcess)
                    .customController(new TTCustomController() {
                        // Every answer here reads the listener passed to this init2 call, so it
                        // keeps answering after onInitSuccess or onInitFail clear the listener
                        // field. With no listener these return false, null or 0.
                        @Override
                        public boolean isCanUseLocation() {
                            if (initListener != null)
                                return initListener.isPersonalized();
                            else
                                return false;
                        }

                        @Override
                        public LocationProvider getTTLocation() {
                            if (isCanUseLocation())
                                return new LocationProvider() {
                                    @Override
                                    public double getLatitude() {
                                        if (initListener != null)
                                            return initListener.getLatitude();
                                        else
                                            return 0;
                                    }

                                    @Override
                                    public double getLongitude() {
                                        if (initListener != null)
                                            return initListener.getLongitude();
                                        else
                                            return 0;
                                    }
                                };
                            else
                                return null;
                        }

                        @Override
                        public String getDevImei() {
                            if (initListener != null)
                                return initListener.getImei();
                            else
                                return null;
                        }

                        @Override
                        public boolean isCanUsePhoneState() {
                            if (initListener != null)
                                return initListener.isCanUseWifi();
                            else
                                return false;
                        }

                        @Override
                        public String getDevOaid() {
                            if (initListener != null)
                                return initListener.getAndroidId();
                            else
                                return null;
                        }

                        @Override
                        public boolean isCanUseWriteExternal() {
                            if (initListener != null)
                                return initListener.isCanUseLocation();
                            else
                                return false;
                        }

                        @Override
                        public boolean isCanUseWifiState() {
                            if (initListener != null)
                                return initListener.isCanUseStorage();
                            else
                                return false;
                        }

                        @Override
                        public boolean alist() {
                            return appListEnabled;
                        }
                    }).build();

            // Set only after the config is built, so a builder exception reaches onInitFail
            // without init having been marked as running.
            initializing = true;

            // When the SDK is already up, the listener is told of success at once and only then is
            // the new config applied. If updateAdConfig throws, the catch below calls onInitFail,
            // which clears initialized without calling the listener, since the listener is already
            // null.
            if (TTAdSdk.isInitSuccess()) {
                onInitSuccess();
                TTAdSdk.updateAdConfig(build);
            } else {
                // Results arrive through this callback; initializing stays true until success or
                // fail runs.
                TTAdSdk.init(context, build, new TTAdSdk.InitCallback() {
                    @Override
                    public void success() {
                        MixLog.logError3Tagged(TAG, "init.success()");
                        onInitSuccess();
                    }

                    @Override
                    public void fail(int code, String msg) {
                        MixLog.logError2Tagged(TAG, "init.fail(), code=" + code + ",msg=" + msg);
                        onInitFail(code, msg);
                    }
                });
            }

        } catch (Throwable e) {
            // Any throw while building or starting counts as a failure with code 0 and the
            // exception message.
            MixLog.logError2Tagged(TAG, "init.fail(), catch " + e.getMessage());
            onInitFail(0, e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public boolean isInited() {
        return initialized;
    }

    /**
     * Ends an init as succeeded. Both flags are updated before the listener runs, so the callback
     * already sees isInited as true.
     */
    @Override
    public void onInitSuccess() {
        initialized = true;
        initializing = false;
        if (listener != null) {
            listener.onInitFinished(this, true, 0, null);
            listener = null;
        }
    }

    /**
     * Ends an init as failed, including exceptions inside init2; the listener already sees
     * isInited as false.
     */
    @Override
    public void onInitFail(int code, String msg) {
        initialized = false;
        initializing = false;
        if (listener != null) {
            listener.onInitFinished(this, false, code, msg);
            listener = null;
        }
    }

    @Override
    public String getAppId() {
        return appId;
    }

    /**
     * Joins the SDK version and the plugin version with "||".
     */
    @Override
    public String getSdkVersion() {
        return TTAdSdk.getAdManager().getSDKVersion() + "||" + TTAdSdk.getAdManager().getPluginVersion();
    }

    /**
     * Accepts an int[], an Integer[] or a single Integer. Each code goes through toNetworkType,
     * unsupported codes are dropped, and the array is trimmed to the kept count. For int[]{0, 9,
     * 2} the codes map to 4, -1 and 2, giving {4, 2}. Any other type, null, an empty array or an
     * array with nothing kept gives {4}.
     */
    public static int[] toNetworkTypes(Object directDownloadNetNames) {
        int[] netTypes = null;
        if (directDownloadNetNames instanceof int[]) {
            int[] names = ((int[]) directDownloadNetNames);
            int len = names.length;
            if (len > 0) {
                netTypes = new int[len];
                int idx = 0;
                for (int i = 0; i < len; i++) {
                    int type = toNetworkType(names[i]);
                    if (type != -1) {
                        netTypes[idx++] = type;
                    }
                }
                // Trims the unused tail left by dropped codes; idx may be 0 here, and the check
                // below then replaces the empty array.
                netTypes = Arrays.copyOf(netTypes, idx);
            }
        } else if (directDownloadNetNames instanceof Integer[]) {
            Integer[] names = (Integer[]) directDownloadNetNames;
            int len = names.length;
            if (len > 0) {
                netTypes = new int[len];
                int idx = 0;
                for (int i = 0; i < len; i++) {
                    // Null elements count as -1 and are dropped.
                    int type = toNetworkType(names[i] != null ? names[i].intValue() : -1);
                    if (type != -1) {
                        netTypes[idx++] = type;
                    }
                }
                netTypes = Arrays.copyOf(netTypes, idx);
            }
        } else if (directDownloadNetNames instanceof Integer) {
            int type = toNetworkType(((Integer) directDownloadNetNames).intValue());
            if (type != -1) {
                netTypes = new int[]{type};
            }
        }

        if (netTypes == null || netTypes.length == 0) {
            netTypes = new int[]{4};
        }
        return netTypes;
    }

    // Maps the host's network type code to the CSJ download network type, -1 if unsupported
    public static int toNetworkType(int type) {
        // Negative input and any value above 5 give -1. 0 maps to 4, 4 and 5 shift to 5 and 6, and
        // 1 to 3 pass through unchanged.
        if (type < 0) {
            return -1;
        }
        switch (type) {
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
        }
        return -1;
    }

    @Override
    public String getAdConfigClassName() {
        return "com.bytedance.sdk.openadsdk.TTAdSdk";
    }

    @Override
    public AdLoader getAdAdapter2(int adType) {
        // Returns null before a successful init, so callers must wait for onInitFinished with
        // success.
        if (!initialized) {
            MixLog.logErrorChunked(TAG, "getAdAdapter() but sdk not init finish. adType=" + adType);
            return null;
        }
        MixLog.logErrorChunked(TAG, "getAdAdapter(). adType=" + adType);

        AdAdapterProvider provider = null;
        // Types 1 to 6 each build a new loader object. Any other value leaves provider null, and
        // the method returns null.
        switch (adType) {
            case 1:
                provider = new SplashAdLoader2();
                break;
            case 2:
                provider = new BannerAdLoader();
                break;
            case 3:
                provider = new RewardVideoLoader2();
                break;
            case 4:
                provider = new FlowAdLoader();
                break;
            case 5:
                provider = new FullScreenVideoLoader();
                break;
            case 6:
                provider = new ExpressAdLoader();
                break;
        }
        if (provider != null)
            return provider.getAdapter();
        else {
            MixLog.logError2Tagged(TAG, "getAdAdapter(). unknown adType");
            return null;
        }
    }
}
