/* Stand-in for the GroMore mediation SDK (com.bytedance.msdk): only the members the app calls; no network, no code loading. */
package com.bytedance.msdk.api.v2;

public class GMGdtOption {
    /**
     * Values are dropped; build returns an empty option, unlike the SDK.
     */
    public static class Builder {
        public Builder setWxInstalled(boolean v) { return this; }
        public Builder setOpensdkVer(String v) { return this; }
        public Builder setSupportH265(boolean v) { return this; }
        public Builder setSupportSplashZoomout(boolean v) { return this; }

        public GMGdtOption build() {
            return new GMGdtOption();
        }
    }
}
