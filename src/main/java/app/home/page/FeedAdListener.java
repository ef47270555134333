/*
 * Receives callbacks from the feed ad controllers created by ElementListFragment.loadAds; only the
 * click callback acts, and every other method is empty. That callback hands the controller's ad
 * views to list items that have none yet and rebinds the adapter. It then asks for another ad
 * batch while fewer ads than items have been placed.
 */
package app.home.page;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ad.nativead.NativeAdController;
import app.ad.nativead.NativeAdView;
import app.zoo.ads.callback.InterstitialListener;
import app.zoo.ads.callback.LifecycleListener;

import java.util.List;

public class FeedAdListener implements InterstitialListener {
    public final ElementListFragment fragment;

    public FeedAdListener(ElementListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdTapped() {

    }

    @Override
    public void onAdFailed(int code, @Nullable String reason) {
    }

    @Override
    public void onAdClosed(LifecycleListener activity, Object nativeAdController) {

    }

    @Override
    public void onAdShowFailed(LifecycleListener activity, Object nativeAdController, @NonNull String obj) {

    }

    @Override
    public void onAdClicked(LifecycleListener ad, Object nativeAdController) {
        // A destroyed fragment (null elements) or a null controller ends the call; the cast below
        // expects the caller to pass a NativeAdController.
        if (ad == null || fragment.elements == null) {
            return;
        }
        List<NativeAdView> adItems = ((NativeAdController) ad).adViews;
        if (adItems != null && adItems.size() > 0) {
            // Views fill ad-free items in list order, skipping items that already hold one.
            // Example: 5 items, item 1 already has an ad, 2 views: items 0 and 2 get them, index
            // reaches 2 and the loop stops.
            int index = 0;
            for (int i = 0; i < fragment.elements.size(); i++) {
                if (fragment.elements.get(i).nativeAdView == null) {
                    if (index < adItems.size()) {
                        fragment.elements.get(i).nativeAdView = adItems.get(index);
                    }
                    index++;
                    if (index >= adItems.size()) {
                        break;
                    }
                }
            }
            // adCount grows by the full batch size even if fewer free items were found; with 5
            // items and 2 ads, 2 < 5, so another load starts.
            fragment.adCount += adItems.size();
            if (fragment.elementAdapter != null) {
                fragment.elementAdapter.setData(fragment.elements);
            }
            if (fragment.adCount < fragment.elements.size()) {
                ElementListFragment.loadAds(fragment);
            }
        }
    }

    @Override
    public void onAdLoaded(LifecycleListener activity, Object nativeAd) {

    }

    @Override
    public void onAdLoadFailed(LifecycleListener activity, Object nativeAdController, String errMsg) {

    }

    @Override
    public void onAdShown(LifecycleListener activity, Object nativeAdController) {

    }

    @Override
    public void onAdPresented() {

    }

    @Override
    public void onAdDismissed() {

    }
}
