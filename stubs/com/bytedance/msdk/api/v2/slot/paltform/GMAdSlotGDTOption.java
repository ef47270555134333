/* Stand-in for the GroMore mediation SDK (com.bytedance.msdk): only the members the app calls; no network, no code loading. */
package com.bytedance.msdk.api.v2.slot.paltform;

import android.widget.FrameLayout;

public class GMAdSlotGDTOption {
    public static class Builder {
        /**
         * Dropped here; the real builder keeps them.
         */
        public Builder setNativeAdLogoParams(FrameLayout.LayoutParams params) {
            return this;
        }

        public GMAdSlotGDTOption build() {
            return new GMAdSlotGDTOption();
        }
    }
}
