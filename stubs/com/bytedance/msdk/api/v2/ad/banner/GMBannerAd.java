/* Stand-in for the GroMore mediation SDK (com.bytedance.msdk): only the members the app calls; no network, no code loading. */
package com.bytedance.msdk.api.v2.ad.banner;

import android.app.Activity;
import android.view.View;

import com.bytedance.msdk.StandIn;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;

/** A loaded banner is the placeholder view; it reports shown when it is attached to a window. */
public class GMBannerAd {
    private final Activity activity;
    private final String slotId;
    private GMBannerAdListener listener;
    private View view;
    private boolean destroyed;

    public GMBannerAd(Activity activity, String slotId) {
        this.activity = activity;
        this.slotId = slotId;
    }

    /**
     * The slot, and so any size it asks for, is ignored; the placeholder keeps its own minimum
     * height.
     */
    public void loadAd(GMAdSlotBanner slot, final GMBannerAdLoadCallback callback) {
        StandIn.post(() -> {
            if (destroyed) {
                return;
            }
            AdError error = StandIn.refusal(slotId);
            if (error != null) {
                callback.onAdFailedToLoad(error);
                return;
            }
            view = StandIn.placeholder(activity);
            StandIn.onAttached(view, () -> {
                if (listener != null && !destroyed) {
                    listener.onAdShow();
                }
            });
            callback.onAdLoaded();
        });
    }

    public void setAdBannerListener(GMBannerAdListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return view != null && !destroyed;
    }

    public View getBannerView() {
        return view;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void destroy() {
        destroyed = true;
        view = null;
    }
}
