/* Stand-in for the GDT ad SDK, com.qq.e: only the members RenteTro's ad/ loaders call; no network, no code loading. */
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.bytedance.msdk.StandIn;
import com.qq.e.comm.util.AdError;

/** Loads a placeholder and shows it full screen until the user closes it. */
public class UnifiedInterstitialAD {
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private boolean valid;
    private boolean destroyed;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        StandIn.post(() -> {
            if (destroyed) {
                return;
            }
            AdError error = AdError.refusal(posId);
            if (error != null) {
                listener.onNoAD(error);
                return;
            }
            valid = true;
            listener.onADReceive();
            listener.onRenderSuccess();
        });
    }

    public boolean isValid() {
        return valid && !destroyed;
    }

    public void show(Activity activity) {
        if (!isValid()) {
            return;
        }
        valid = false;
        StandIn.showFullScreen(activity, () -> {
            if (!destroyed) {
                listener.onADClosed();
            }
        });
        listener.onADOpened();
        listener.onADExposure();
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void destroy() {
        destroyed = true;
    }

    /**
     * Always 0 here; the real SDK returns the ad's price.
     */
    public int getECPM() {
        return 0;
    }

    /**
     * Does nothing here; the real SDK reports the bidding result.
     */
    public void sendWinNotification(int price) {
    }

    public void sendLossNotification(int price, int reason, String adnId) {
    }
}
