/* Stand-in for the Baidu ad SDK, com.baidu.mobads.sdk.api: only the members RenteTro's ad/ loaders call; no network, no code loading. */
package com.baidu.mobads.sdk.api;

import android.content.Context;

/** Set-up always succeeds once init is called. */
public class BDAdConfig {
    static boolean inited;

    public void init() {
        inited = true;
    }

    public static class Builder {
        /**
         * Every builder setter ignores its value in this stub, while the Baidu SDK builder keeps
         * these settings for init.
         */
        public Builder setAppName(String v) { return this; }
        public Builder setAppsid(String v) { return this; }
        public Builder setLpMultiProcess(boolean v) { return this; }
        public Builder setHttps(boolean v) { return this; }
        public Builder setDialogParams(BDDialogParams v) { return this; }

        public BDAdConfig build(Context context) {
            return new BDAdConfig();
        }
    }

    /** The error a network gives for this request, or null when it would serve an ad. */
    static String refusal(String adPlaceId) {
        if (!inited) {
            return "sdk not initialized";
        }
        return android.text.TextUtils.isEmpty(adPlaceId) ? "ad place id is empty" : null;
    }
}
