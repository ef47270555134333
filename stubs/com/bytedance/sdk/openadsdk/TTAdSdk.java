/* Stand-in for the CSJ (Pangle) ad SDK, com.bytedance.sdk.openadsdk: only the members RenteTro's ad/ loaders call; no network, no code loading. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import com.bytedance.msdk.StandIn;

/** Set-up always succeeds. */
public class TTAdSdk {
    private static boolean inited;
    private static final TTAdManager MANAGER = new TTAdManager();

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, TTAdConfig config, final InitCallback callback) {
        inited = true;
        StandIn.post(callback::success);
    }

    public static boolean isInitSuccess() {
        return inited;
    }

    /**
     * Does nothing here; the real SDK applies the new config.
     */
    public static void updateAdConfig(TTAdConfig config) {
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
