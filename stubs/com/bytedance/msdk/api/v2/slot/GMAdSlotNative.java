/* Stand-in for the GroMore mediation SDK (com.bytedance.msdk): only the members the app calls; no network, no code loading. */
package com.bytedance.msdk.api.v2.slot;

import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotBaiduOption;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotGDTOption;

public class GMAdSlotNative {
    private int adCount;

    public int getAdCount() {
        return adCount;
    }

    /**
     * Only the ad count is kept; the real builder keeps every setting.
     */
    public static class Builder {
        private int adCount;

        public Builder setGMAdSlotBaiduOption(GMAdSlotBaiduOption v) { return this; }
        public Builder setGMAdSlotGDTOption(GMAdSlotGDTOption v) { return this; }
        public Builder setAdStyleType(int v) { return this; }
        public Builder setImageAdSize(int w, int h) { return this; }
        public Builder setShakeViewSize(int w, int h) { return this; }
        public Builder setAdCount(int v) { adCount = v; return this; }
        public Builder setBidNotify(boolean v) { return this; }

        public GMAdSlotNative build() {
            GMAdSlotNative slot = new GMAdSlotNative();
            slot.adCount = adCount;
            return slot;
        }
    }
}
