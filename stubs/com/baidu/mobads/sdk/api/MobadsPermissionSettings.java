/* Stand-in for the Baidu ad SDK, com.baidu.mobads.sdk.api: only the members RenteTro's ad/ loaders call; no network, no code loading. */
package com.baidu.mobads.sdk.api;

public class MobadsPermissionSettings {
    /**
     * Every setter is empty in this stub, while in the Baidu SDK they limit which device data it
     * may read.
     */
    public static void setPermissionReadDeviceID(boolean v) { }
    public static void setPermissionLocation(boolean v) { }
    public static void setPermissionStorage(boolean v) { }
    public static void setPermissionAppList(boolean v) { }
    public static void setLimitPersonalAds(boolean v) { }
    public static void setPermissionOAID(boolean v) { }
    public static void setPermissionDeviceInfo(boolean v) { }
    public static void setPermissionRunningApp(boolean v) { }
    public static void setPermissionAppUpdate(boolean v) { }
}
