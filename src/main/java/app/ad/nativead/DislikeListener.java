/*
 * Relays dislike-dialog events from the ad SDK to the listener of one NativeAdView and logs each
 * one under the view's tag. Each callback checks the listener for null first, because the
 * controller's onDestroy clears it; a selection also empties the view.
 */
package app.ad.nativead;

import com.bytedance.msdk.api.v2.GMDislikeCallback;

import app.zoo.ads.AdLog;

public class DislikeListener implements GMDislikeCallback {
    public final NativeAdView adView;

    public DislikeListener(NativeAdView adView) {
        this.adView = adView;
    }

    @Override
    public void onSelected(int position, String value) {
        // The selected position and value are handed to the listener's onAdFailed.
        if (adView.listener != null) {
            adView.listener.onAdFailed(position, value);
        }
        // The children are removed even when no listener is set, so the disliked ad leaves the
        // screen either way.
        adView.removeAllViews();
        AdLog.debug(NativeAdView.TAG, "dislike onSelected");
    }

    @Override
    public void onCancel() {
        if (adView.listener != null) {
            adView.listener.onAdTapped();
        }
        AdLog.debug(NativeAdView.TAG, "dislike onCancel");
    }

    @Override
    public void onRefuse() {
        if (adView.listener != null) {
            adView.listener.onAdDismissed();
        }
        AdLog.debug(NativeAdView.TAG, "dislike refuse");
    }

    @Override
    public void onShow() {
        if (adView.listener != null) {
            adView.listener.onAdPresented();
        }
        AdLog.debug(NativeAdView.TAG, "dislike show");
    }
}
