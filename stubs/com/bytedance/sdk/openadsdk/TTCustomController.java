/* Stand-in for the CSJ (Pangle) ad SDK, com.bytedance.sdk.openadsdk: only the members RenteTro's ad/ loaders call; no network, no code loading. */
package com.bytedance.sdk.openadsdk;

public abstract class TTCustomController {
    public boolean isCanUseLocation() { return false; }
    public LocationProvider getTTLocation() { return null; }
    public String getDevImei() { return null; }
    public boolean isCanUsePhoneState() { return false; }
    public String getDevOaid() { return null; }
    public boolean isCanUseWriteExternal() { return false; }
    public boolean isCanUseWifiState() { return false; }
    public boolean alist() { return false; }
}
