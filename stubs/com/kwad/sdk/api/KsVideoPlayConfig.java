/* Stand-in for the KS ad SDK, com.kwad.sdk.api: only the members RenteTro's ad/ loaders call; no network, no code loading. */
package com.kwad.sdk.api;

public class KsVideoPlayConfig {
    /**
     * Every setting is dropped; the real config keeps them.
     */
    public static class Builder {
        public Builder videoSoundEnable(boolean v) { return this; }
        public Builder showLandscape(boolean v) { return this; }
        public Builder skipThirtySecond(boolean v) { return this; }

        public KsVideoPlayConfig build() {
            return new KsVideoPlayConfig();
        }
    }
}
