/* Stand-in for the GroMore mediation SDK (com.bytedance.msdk): only the members the app calls; no network, no code loading. */
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotSplash {
    /**
     * Every setting is dropped; the real builder keeps them.
     */
    public static class Builder {
        public Builder setImageAdSize(int w, int h) { return this; }
        public Builder setSplashPreLoad(boolean v) { return this; }
        public Builder setMuted(boolean v) { return this; }
        public Builder setVolume(float v) { return this; }
        public Builder setTimeOut(int v) { return this; }
        public Builder setSplashShakeButton(boolean v) { return this; }

        public GMAdSlotSplash build() {
            return new GMAdSlotSplash();
        }
    }
}
