/*
 * Initialises KsAdSDK from an app id and JSON switches, and routes every privacy and device-data
 * question from the SDK to the caller's SdkInitListener. The init result is stored in a static
 * initialized flag and reported once to the listener held at that time. getAdAdapter2 uses that
 * flag to return null until initialisation has succeeded, and then builds a loader for the
 * requested ad type. The order of calls therefore matters: init3 must run and its success callback
 * must arrive before any ad adapter can be obtained.
 */
package com.rentetro.wpd.adapter;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsCustomController;
import com.kwad.sdk.api.KsInitCallback;
import com.kwad.sdk.api.SdkConfig;

import java.util.List;

import org.json.JSONObject;

import common.base.util.text.StringUtils;

/**
 * 快手 SDK 初始化配置类
 */
public class KsSdkProvider implements SdkConfigApi {
    public static final String TAG = "KsSdkConfig";
    /**
     * Static, so it is shared by all instances: a success or failure seen by any instance changes
     * what getAdAdapter2 returns on all of them.
     */
    public static boolean initialized;
    /**
     * Cleared after the first result is delivered, so a repeated success or failure callback does
     * not notify again.
     */
    public SdkInitListener initListener;
    public String appId;

    public KsSdkProvider() {
    }

    @Override
    public String getAdapterClassName() {
        return "com.kwad.sdk.api.KsAdSDK";
    }

    @Override
    public void init3(Context context, String s, JSONObject jsonParam, SdkInitListener listener) {
        initListener = listener;
        appId = s;
        MixAdLog.logLongWithTag(TAG, "init() start, appId=" + appId + ",param=" + jsonParam);
        // Defaults used when jsonParam is null or a key is missing: notification on, debug off,
        // personal recommend off, programmatic recommend on.
        boolean showNotification = true, debug = false, personRecommend = false, progRecommend = true;
        if (jsonParam != null) {
            // JSON keys map as mix_prc to showNotification, dbg to debug, en_pers to personal
            // recommend and en_prog_rcmd to programmatic recommend.
            showNotification = jsonParam.optBoolean("mix_prc", true);
            debug = jsonParam.optBoolean("dbg", false);
            personRecommend = jsonParam.optBoolean("en_pers", false);
            progRecommend = jsonParam.optBoolean("en_prog_rcmd", true);
        }
        try {
            KsAdSDK.init(context, new SdkConfig.Builder()
                    .appId(appId)
                    .appName(DeviceHelper.getAppName(context))
                    .showNotification(showNotification)
                    .debug(debug)
                    .canReadNearbyWifiList(true)
                    .customController(new KsCustomController() {
                        @Override
                        public boolean canReadLocation() {
                            // The controller captures the listener parameter, not the initListener
                            // field, so it keeps answering after that field is cleared; with no
                            // listener, location, phone state, OAID and storage default to false.
                            return (listener != null) ? listener.canReadLocation() : false;
                        }

                        @Override
                        public boolean canUsePhoneState() {
                            return (listener != null) ? listener.canUsePhoneState() : false;
                        }

                        @Override
                        public String[] getImeis() {
                            // The IMEI is wrapped as a one-element array; an empty or missing IMEI
                            // gives null.
                            if (listener != null) {
                                String imei = listener.getImei();
                                if (!TextUtils.isEmpty(imei)) {
                                    return new String[] {imei};
                                }
                            }

                            return null;
                        }

                        @Override
                        public boolean canUseOaid() {
                            // The OAID permission is answered from canUsePhoneState, so it always
                            // matches the phone-state decision.
                            return (listener != null) ? listener.canUsePhoneState() : false;
                        }

                        @Override
                        public String getOaid() {
                            return (listener != null) ? listener.getOaid() : "";
                        }

                        @Override
                        public boolean canUseStoragePermission() {
                            return (listener != null) ? listener.canUseStoragePermission() : false;
                        }

                        @Override
                        public boolean canReadInstalledPackages() {
                            // With no listener, reading installed packages, network state and MAC
                            // address default to true, unlike the permission checks above.
                            return (listener != null) ? listener.canReadInstalledPackages() : true;
                        }

                        @Override
                        public List<String> getInstalledPackages() {
                            return (listener != null) ? listener.getInstalledPackages() : null;
                        }

                        @Override
                        public boolean canUseNetworkState() {
                            return (listener != null) ? listener.canUseNetworkState() : true;
                        }

                        @Override
                        public boolean canUseMacAddress() {
                            return (listener != null) ? listener.canUseMacAddress() : true;
                        }

                        @Override
                        public String getMacAddress() {
                            return (listener != null) ? listener.getMacAddress() : "";
                        }

                        @Override
                        public String getAndroidId() {
                            return (listener != null) ? listener.getAndroidId() : "";
                        }

                        @Override
                        public String getImei() {
                            return (listener != null) ? listener.getImei() : "";
                        }

                        @Override
                        public Location getLocation() {
                            // Builds a "network" provider Location from the listener's latitude
                            // and longitude; null without a listener.
                            if (listener != null) {
                                Location location = new Location("network");
                                location.setLatitude(listener.getLatitude());
                                location.setLongitude(listener.getLongitude());
                                return location;
                            }
                            return null;
                        }
                    })
                    .setInitCallback(new KsInitCallback() {
                        @Override
                        public void onSuccess() {
                            MixAdLog.logWarnWithTag(TAG, "init.success()");
                            onInitSuccess();
                        }

                        @Override
                        public void onFail(int code, String msg) {
                            MixAdLog.logWarnWithTag(TAG, "init.onFail(),code=" + code + ",msg=" + msg);
                            onInitFailed(code, msg);
                        }
                    })
                    .build());

            // The recommend switches are applied right after KsAdSDK.init returns, whether or not
            // its callback has fired yet.
            KsAdSDK.setPersonalRecommend(personRecommend);
            KsAdSDK.setProgrammaticRecommend(progRecommend);
        } catch (Throwable e) {
            MixAdLog.logWarnWithTag(TAG, StringUtils.startMessage("init.fail(), catch ").append(e.getMessage()).toString());
            onInitFailed(0, e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public String getChannelName() {
        return "ks";
    }

    @Override
    public String getSdkVersion() {
        return KsAdSDK.getSDKVersion();
    }

    @Override
    public AdAdapter getAdAdapter2(int adType) {
        // Returns null until onInitSuccess has set the static flag.
        if (!initialized) {
            StringUtils.logIntWithTag("getAdAdapter() but sdk not init finish. adType=", adType, TAG);
            return null;
        }
        MixAdLog.logWarnWithTag(TAG, "getAdAdapter(), adType=" + adType);
        AdProvider adLoader = null;
        // Ad types map as 1 splash, 3 reward video, 4 interstitial, 5 FullScreenVideoLoader2 and 6
        // native; any other value, including 2, yields null.
        switch (adType) {
            case 1:
            {
                adLoader = new KsSplashAdLoader();
                break;
            }
            case 3:
            {
                adLoader = new KsRewardVideoLoader();
                break;
            }
            case 4:
            {
                adLoader = new KsInterstitialAdLoader();
                break;
            }
            case 5:
            {
                adLoader = new FullScreenVideoLoader2();
                break;
            }
            case 6:
                adLoader = new KsNativeAdLoader();
                break;
        }

        if (adLoader != null) {
            return adLoader.getAdAdapter();
        }

        MixAdLog.logErrorWithTag(TAG, "getAdAdapter(). unknown adType");
        return null;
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
    public int getAdType() {
        return 4;
    }

    @Override
    public void onInitSuccess() {
        // Sets the shared flag before notifying, so the listener can request adapters from inside
        // onInitResult.
        initialized = true;
        if (initListener != null) {
            initListener.onInitResult(this, true, 0, null);
            initListener = null;
        }
    }

    @Override
    public void onInitFailed(int errorCode, String emsg) {
        // Clears the shared flag, so after a later failure getAdAdapter2 returns null on every
        // instance.
        initialized = false;
        if (initListener != null) {
            initListener.onInitResult(this, false, errorCode, emsg);
            initListener = null;
        }
    }
}
