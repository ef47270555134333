// Stand-in for the Umeng common SDK's UMConfigure (not served by any registry): init keeps what
// it is given, and the push stand-in registers only once it has run.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static volatile boolean initialized;
    public static String appKey;
    public static String channel;
    public static String pushSecret;

    /**
     * context and deviceType are ignored; values are only stored.
     */
    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        UMConfigure.appKey = appKey;
        UMConfigure.channel = channel;
        UMConfigure.pushSecret = pushSecret;
        initialized = true;
    }
}
