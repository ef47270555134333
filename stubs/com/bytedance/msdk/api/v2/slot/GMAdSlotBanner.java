/* Stand-in for the GroMore mediation SDK (com.bytedance.msdk): only the members the app calls; no network, no code loading. */
package com.bytedance.msdk.api.v2.slot;

import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotGDTOption;

public class GMAdSlotBanner {
    /**
     * Every setting is dropped; the real builder keeps them.
     */
    public static class Builder {
        public Builder setBannerSize(int v) { return this; }
        public Builder setImageAdSize(int w, int h) { return this; }
        public Builder setAllowShowCloseBtn(boolean v) { return this; }
        public Builder setGMAdSlotGDTOption(GMAdSlotGDTOption v) { return this; }
        public Builder setMuted(boolean v) { return this; }

        public GMAdSlotBanner build() {
            return new GMAdSlotBanner();
        }
    }
}
