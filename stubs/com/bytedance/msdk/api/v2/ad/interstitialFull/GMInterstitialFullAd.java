/* Stand-in for the GroMore mediation SDK (com.bytedance.msdk): only the members the app calls; no network, no code loading. */
package com.bytedance.msdk.api.v2.ad.interstitialFull;

import android.app.Activity;

import com.bytedance.msdk.StandIn;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;

/** Loads a placeholder, shows it full screen and reports it closed when the user closes it. */
public class GMInterstitialFullAd {
    private final String slotId;
    private GMInterstitialFullAdListener listener;
    private boolean ready;
    private boolean destroyed;

    public GMInterstitialFullAd(Activity activity, String slotId) {
        this.slotId = slotId;
    }

    public void loadAd(GMAdSlotInterstitialFull slot, final GMInterstitialFullAdLoadCallback callback) {
        StandIn.post(() -> {
            if (destroyed) {
                return;
            }
            AdError error = StandIn.refusal(slotId);
            if (error != null) {
                callback.onInterstitialFullLoadFail(error);
                return;
            }
            ready = true;
            callback.onInterstitialFullAdLoad();
            callback.onInterstitialFullCached();
        });
    }

    public void setAdInterstitialFullListener(GMInterstitialFullAdListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return ready && !destroyed;
    }

    /**
     * Only show, show-fail and closed are ever reported; the listener's click, video and reward
     * callbacks never fire, since the placeholder has no video and no link.
     */
    public void showAd(Activity activity) {
        if (!isReady()) {
            if (listener != null) {
                listener.onInterstitialFullShowFail(new AdError(40003, "ad not ready"));
            }
            return;
        }
        ready = false;
        StandIn.showFullScreen(activity, () -> {
            if (listener != null && !destroyed) {
                listener.onInterstitialFullClosed();
            }
        });
        if (listener != null) {
            listener.onInterstitialFullShow();
        }
    }

    public void destroy() {
        destroyed = true;
    }
}
