/* Stand-in for the CSJ (Pangle) ad SDK, com.bytedance.sdk.openadsdk: only the members RenteTro's ad/ loaders call; no network, no code loading. */
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    /**
     * Every setting is dropped; the real builder keeps them.
     */
    public static class Builder {
        public Builder appId(String v) { return this; }
        public Builder useTextureView(boolean v) { return this; }
        public Builder appName(String v) { return this; }
        public Builder titleBarTheme(int v) { return this; }
        public Builder allowShowNotify(boolean v) { return this; }
        public Builder debug(boolean v) { return this; }
        public Builder directDownloadNetworkType(int... v) { return this; }
        public Builder supportMultiProcess(boolean v) { return this; }
        public Builder customController(TTCustomController v) { return this; }

        public TTAdConfig build() {
            return new TTAdConfig();
        }
    }
}
