/* Stand-in for the GroMore mediation SDK (com.bytedance.msdk): only the members the app calls; no network, no code loading. */
package com.bytedance.msdk.api.v2;

import org.json.JSONObject;

public class GMAdConfig {
    /**
     * Every setter drops its value and build gives an empty config, where the SDK's config carries
     * these settings.
     */
    public static class Builder {
        public Builder setAppId(String v) { return this; }
        public Builder setAppName(String v) { return this; }
        public Builder setDebug(boolean v) { return this; }
        public Builder setPublisherDid(String v) { return this; }
        public Builder setOpenAdnTest(boolean v) { return this; }
        public Builder setPangleOption(GMPangleOption v) { return this; }
        public Builder setConfigUserInfoForSegment(GMConfigUserInfoForSegment v) { return this; }
        public Builder setGdtOption(GMGdtOption v) { return this; }
        public Builder setCustomLocalConfig(JSONObject v) { return this; }

        public GMAdConfig build() {
            return new GMAdConfig();
        }
    }
}
