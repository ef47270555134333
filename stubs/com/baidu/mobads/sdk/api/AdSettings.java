/* Stand-in for the Baidu ad SDK, com.baidu.mobads.sdk.api: only the members RenteTro's ad/ loaders call; no network, no code loading. */
package com.baidu.mobads.sdk.api;

public class AdSettings {
    /**
     * This returns fixed text, not a version number.
     */
    public static String getSDKVersion() {
        return "stand-in";
    }
}
