/* Stand-in for the GDT ad SDK, com.qq.e: only the members RenteTro's ad/ loaders call; no network, no code loading. */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.StandIn;
import com.qq.e.comm.util.AdError;

/** Fetches a placeholder and shows it in the container; a tap dismisses it. */
public class SplashAD {
    private final Activity activity;
    private final String posId;
    private final SplashADListener listener;

    public SplashAD(Activity activity, String posId, SplashADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAdOnly() {
        StandIn.post(() -> {
            AdError error = AdError.refusal(posId);
            if (error != null) {
                listener.onNoAD(error);
            } else {
                listener.onADLoaded(System.currentTimeMillis() + 600_000L);
            }
        });
    }

    public void showAd(final ViewGroup container) {
        // A tap dismisses it; onADClicked and onADTick never fire here, unlike the SDK's click and
        // countdown.
        View view = StandIn.dismissible(activity, () -> listener.onADDismissed());
        container.addView(view);
        listener.onADPresent();
        listener.onADExposure();
    }

    public int getECPM() {
        return 0;
    }

    public void sendWinNotification(int price) {
    }

    public void sendLossNotification(int price, int reason, String adnId) {
    }
}
