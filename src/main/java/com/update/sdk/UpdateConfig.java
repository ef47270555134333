/*
 * A mutable holder with public fields and only Java's defaults, so strings start null and booleans
 * false; a caller must set every field UpdateManager reads before passing it on.
 */
package com.update.sdk;

import java.io.File;

/**
 * Settings of the update check that UpdateManager reads: the update server's URL, the app's id and
 * channel, the keys the request is signed and encrypted with, where the APK is saved and the
 * FileProvider authority it is installed through. The callers also fill the fields after those,
 * which UpdateManager does not read.
 */
public class UpdateConfig {
    public boolean debug;
    public String appKey;
    public String appSecret;
    public String appIv;
    public String updateUrl;
    public String appId;
    public String channel;
    /**
     * Source of the device ids the request carries.
     */
    public DeviceInfoProvider deviceInfoProvider;
    /**
     * Must match a FileProvider declared in the manifest, or building the install URI fails.
     */
    public String fileProviderAuthority;
    public File downloadDir;

    public String appName;
    public String product;
    public String token;
    public String userId;
    public String extra;
    public String versionName;
    public boolean silentCheck;
    public boolean showNotification;
}
