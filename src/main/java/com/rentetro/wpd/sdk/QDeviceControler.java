/*
 * Every permission check answers false and every device value is null or zero, so unless a
 * subclass overrides a method the ad networks get neither access nor identifiers.
 */
package com.rentetro.wpd.sdk;

import java.util.List;

/**
 * What the app lets the ad networks read; by default nothing. An app overrides what it allows.
 */
public class QDeviceControler {
    /**
     * Each flag is read on its own, so a subclass can allow one kind of access without the others.
     */
    public boolean isCanUsePhoneState() { return false; }
    public boolean isCanUseLocation() { return false; }
    public boolean isCanUseWifiState() { return false; }
    public boolean isCanUseWriteExternalStorage() { return false; }
    public boolean isCanReadMacAddress() { return false; }
    public boolean isCanReadAppList() { return false; }
    public boolean isCanReadRunningApps() { return false; }
    public boolean isCanInstallApk() { return false; }
    public boolean isSupportHttps() { return false; }
    public String getDevImei() { return null; }
    public String getDevImsi() { return null; }
    public String getDevOaid() { return null; }
    public String getDevAndroidId() { return null; }
    public String getMacAddress() { return null; }
    /**
     * The 0 coordinates are the default, not a position; with isCanUseLocation false they stand
     * for no location.
     */
    public double getLatitude() { return 0; }
    public double getLongitude() { return 0; }
    /**
     * Null rather than an empty list: an override that allows app-list reading supplies the list.
     */
    public List<String> getInstalledPackages() { return null; }
}
