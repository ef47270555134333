/* Stand-in for the GDT ad SDK, com.qq.e: only the members RenteTro's ad/ loaders call; no network, no code loading. */
package com.qq.e.comm.managers.setting;

public class GlobalSetting {
    /**
     * All setters ignore their values, unlike the SDK, where they change its behavior.
     */
    public static void setChannel(int v) { }
    public static void setPersonalizedState(int v) { }
    public static void setEnableMediationTool(boolean v) { }
    public static void setAgreeReadAndroidId(boolean v) { }
    public static void setAgreeReadDeviceId(boolean v) { }
    public static void setAgreePrivacyStrategy(boolean v) { }
    public static void setEnableVideoDownloadingCache(boolean v) { }
}
