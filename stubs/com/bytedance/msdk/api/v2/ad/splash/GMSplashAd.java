/* Stand-in for the GroMore mediation SDK (com.bytedance.msdk): only the members the app calls; no network, no code loading. */
package com.bytedance.msdk.api.v2.ad.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.StandIn;
import com.bytedance.msdk.adapter.pangle.PangleNetworkRequestInfo;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;

/** Shows the placeholder in the given container; a tap on it dismisses it. */
public class GMSplashAd {
    private final Activity activity;
    private final String slotId;
    private GMSplashAdListener listener;
    private boolean ready;
    private boolean destroyed;

    public GMSplashAd(Activity activity, String slotId) {
        this.activity = activity;
        this.slotId = slotId;
    }

    public void setAdSplashListener(GMSplashAdListener listener) {
        this.listener = listener;
    }

    /**
     * The fallback request is ignored, so a refusal is never retried through it.
     */
    public void loadAd(GMAdSlotSplash slot, PangleNetworkRequestInfo fallback, final GMSplashAdLoadCallback callback) {
        StandIn.post(() -> {
            if (destroyed) {
                return;
            }
            AdError error = StandIn.refusal(slotId);
            if (error != null) {
                callback.onSplashAdLoadFail(error);
                return;
            }
            ready = true;
            callback.onSplashAdLoadSuccess();
        });
    }

    public boolean isReady() {
        return ready && !destroyed;
    }

    public void showAd(final ViewGroup container) {
        if (!isReady()) {
            if (listener != null) {
                listener.onAdShowFail(new AdError(40003, "ad not ready"));
            }
            return;
        }
        ready = false;
        // The placeholder stays until tapped; there is no countdown, so onAdDismiss never comes on
        // its own, as it does in the SDK when the splash time runs out.
        View view = StandIn.dismissible(activity, () -> {
            if (listener != null && !destroyed) {
                listener.onAdDismiss();
            }
        });
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (listener != null) {
            listener.onAdShow();
        }
    }

    public GMAdEcpmInfo getShowEcpm() {
        return new GMAdEcpmInfo();
    }

    public void destroy() {
        destroyed = true;
    }
}
