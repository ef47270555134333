/*
 * getAdapter always returns null, so a request for this slot's loader gets none.
 */
package com.rentetro.wpd.ad;

/**
 * Slot for the Oppo interstitial loader; like OppoBannerLoader it has no loader in this version, so the platform
 * reports none for this ad type.
 */
public class InterstitialLoader extends BaseAdAdapterLoader {
    @Override
    public AdLoader getAdapter() {
        return null;
    }
}
