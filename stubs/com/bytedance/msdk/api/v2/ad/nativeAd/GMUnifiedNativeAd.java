/* Stand-in for the GroMore mediation SDK (com.bytedance.msdk): only the members the app calls; no network, no code loading. */
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.app.Activity;

import com.bytedance.msdk.StandIn;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

import java.util.ArrayList;
import java.util.List;

/** Answers a load with as many placeholder ads as the slot asks for. */
public class GMUnifiedNativeAd {
    private final Activity activity;
    private final String slotId;
    private boolean destroyed;

    public GMUnifiedNativeAd(Activity activity, String slotId) {
        this.activity = activity;
        this.slotId = slotId;
    }

    public void loadAd(final GMAdSlotNative slot, final GMNativeAdLoadCallback callback) {
        StandIn.post(() -> {
            if (destroyed) {
                return;
            }
            AdError error = StandIn.refusal(slotId);
            if (error != null) {
                callback.onAdLoadedFail(error);
                return;
            }
            List<GMNativeAd> ads = new ArrayList<>();
            // Always at least one ad, even for a count of zero or below, and never fewer than
            // asked; the SDK may return fewer.
            for (int i = 0; i < Math.max(1, slot.getAdCount()); i++) {
                ads.add(new GMNativeAd(activity));
            }
            callback.onAdLoaded(ads);
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
