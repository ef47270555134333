/* Stand-in for the GroMore mediation SDK (com.bytedance.msdk): only the members the app calls; no network, no code loading. */
package com.bytedance.msdk.api.v2.slot;

import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotBaiduOption;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotGDTOption;
import java.util.Map;

public class GMAdSlotRewardVideo {
    /**
     * Every setting is dropped; the real builder keeps them in the slot.
     */
    public static class Builder {
        public Builder setMuted(boolean v) { return this; }
        public Builder setVolume(float v) { return this; }
        public Builder setGMAdSlotGDTOption(GMAdSlotGDTOption v) { return this; }
        public Builder setGMAdSlotBaiduOption(GMAdSlotBaiduOption v) { return this; }
        public Builder setCustomData(Map<String, String> v) { return this; }
        public Builder setRewardName(String v) { return this; }
        public Builder setUserID(String v) { return this; }
        public Builder setUseSurfaceView(boolean v) { return this; }
        public Builder setOrientation(int v) { return this; }
        public Builder setBidNotify(boolean v) { return this; }

        public GMAdSlotRewardVideo build() {
            return new GMAdSlotRewardVideo();
        }
    }
}
