/* Stand-in for the GDT ad SDK, com.qq.e: only the members RenteTro's ad/ loaders call; no network, no code loading. */
package com.qq.e.comm.managers.status;

public class SDKStatus {
    /**
     * Fixed text, not the SDK's version.
     */
    public static String getIntegrationSDKVersion() {
        return "stand-in";
    }
}
