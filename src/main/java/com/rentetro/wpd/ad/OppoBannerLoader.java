/*
 * Loader whose getAdapter always returns null, yielding no adapter.
 */
package com.rentetro.wpd.ad;

public class OppoBannerLoader extends BaseAdAdapterLoader {
    public static final String TAG = "OppoBannerLoader";
    @Override
    public AdLoader getAdapter() {
        return null;
    }
}
