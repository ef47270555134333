/* Stand-in for the KS ad SDK, com.kwad.sdk.api: only the members RenteTro's ad/ loaders call; no network, no code loading. */
package com.kwad.sdk.api;

public class KsScene {
    final long posId;

    KsScene(long posId) {
        this.posId = posId;
    }

    public static class Builder {
        private final long posId;

        public Builder(long posId) {
            this.posId = posId;
        }

        /**
         * Ignored here; the real scene keeps the ad count.
         */
        public Builder adNum(int v) { return this; }
        public Builder screenOrientation(int v) { return this; }

        public KsScene build() {
            return new KsScene(posId);
        }
    }
}
