/* Stand-in for the GDT ad SDK, com.qq.e: only the members RenteTro's ad/ loaders call; no network, no code loading. */
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {
    private static boolean inited;

    /**
     * Context and appId are ignored; only the flag is set.
     */
    public static void init(Context context, String appId) {
        inited = true;
    }

    public static boolean isInited() {
        return inited;
    }
}
