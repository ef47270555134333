/* Stand-in for the KS ad SDK, com.kwad.sdk.api: only the members RenteTro's ad/ loaders call; no network, no code loading. */
package com.kwad.sdk.api;

import android.app.Activity;

import com.bytedance.msdk.StandIn;

/** Shown full screen when the app asks, until the user closes it. */
public class KsFullScreenVideoAd {
    private FullScreenVideoAdInteractionListener listener;

    public interface FullScreenVideoAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onSkippedVideo();

        void onVideoPlayEnd();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayStart();
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
        StandIn.showFullScreen(activity, () -> {
            if (listener != null) {
                listener.onVideoPlayEnd();
                listener.onPageDismiss();
            }
        });
        if (listener != null) {
            listener.onVideoPlayStart();
        }
    }

    /**
     * Always 0 here; the real SDK returns the ad's price.
     */
    public int getECPM() {
        return 0;
    }
}
