/* Stand-in for the CSJ (Pangle) ad SDK, com.bytedance.sdk.openadsdk: only the members RenteTro's ad/ loaders call; no network, no code loading. */
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    String codeId;

    /**
     * Only the code id is kept; the real builder keeps every setting.
     */
    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String v) { slot.codeId = v; return this; }
        public Builder setSupportDeepLink(boolean v) { return this; }
        public Builder setAdLoadType(TTAdLoadType v) { return this; }
        public Builder setExpressViewAcceptedSize(float w, float h) { return this; }
        public Builder setImageAcceptedSize(int w, int h) { return this; }
        public Builder setOrientation(int v) { return this; }

        public AdSlot build() {
            return slot;
        }
    }
}
