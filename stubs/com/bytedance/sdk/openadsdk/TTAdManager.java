/* Stand-in for the CSJ (Pangle) ad SDK, com.bytedance.sdk.openadsdk: only the members RenteTro's ad/ loaders call; no network, no code loading. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context, TTAdSdk.isInitSuccess());
    }

    /**
     * Fixed text; real SDK reports its version.
     */
    public String getSDKVersion() {
        return "stand-in";
    }

    public String getPluginVersion() {
        return "";
    }
}
