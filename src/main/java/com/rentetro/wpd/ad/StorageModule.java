/*
 * init2 only stores the listener and the appId; the result comes later through onInitSuccess or
 * onInitFail, which set the shared sInited flag and tell the stored listener exactly once. Until
 * sInited is true, getAdAdapter2 hands out nothing for any ad type.
 */
package com.rentetro.wpd.ad;

import android.content.Context;

import org.json.JSONObject;

/**
 * The KS network (platform id 4). Like VivoAdSdk it keeps the init listener for the plugin's
 * result and sets up nothing itself; its only loader is the full-screen video one.
 */
public class StorageModule implements AdSdk {
    public static final String TAG = "KsSdkConfig";

    /**
     * Static, so every instance reports the same state, and it stays set for the rest of the
     * process.
     */
    public static boolean sInited;
    public SdkCallback callback;
    public String appId = null;

    @Override
    public int getPlatformId() {
        return 4;
    }

    @Override
    public String getPlatformName() {
        return PLATFORM_KS;
    }

    @Override
    public String getSdkVersion() {
        // No version is reported; the string is always empty.
        return "";
    }

    @Override
    public void init2(Context context, String appId, JSONObject param, SdkCallback listener) {
        callback = listener;
        this.appId = appId;
    }

    @Override
    public boolean isInited() {
        return sInited;
    }

    @Override
    public String getAdConfigClassName() {
        return "com.kwad.sdk.api.KsAdSDK";
    }

    @Override
    public void onInitFail(int code, String msg) {
        sInited = false;
        if (callback != null) {
            // The listener is cleared after it is told, so a second success or failure call
            // changes sInited but notifies no one.
            callback.onInitFinished(this, false, code, msg);
            callback = null;
        }
    }

    @Override
    public void onInitSuccess() {
        sInited = true;
        if (callback != null) {
            callback.onInitFinished(this, true, 0, null);
            callback = null;
        }
    }

    @Override
    public AdLoader getAdAdapter2(int adType) {
        if (!sInited) {
            return null;
        }
        // Only AD_TYPE_6 gets an answer, the KsFullScreenVideoLoader's adapter; every other type
        // gets null.
        return adType == AD_TYPE_6 ? new KsFullScreenVideoLoader().getAdapter() : null;
    }

    @Override
    public String getAppId() {
        return appId;
    }
}
