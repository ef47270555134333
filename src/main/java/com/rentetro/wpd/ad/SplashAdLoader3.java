/*
 * getAdapter always returns null, so this slot never supplies a loader.
 */
package com.rentetro.wpd.ad;

/**
 * Slot for the GDT full-screen video loader; like OppoBannerLoader it has no loader in this version, so the platform
 * reports none for this ad type.
 */
public class SplashAdLoader3 extends BaseAdAdapterLoader {
    @Override
    public AdLoader getAdapter() {
        return null;
    }
}
