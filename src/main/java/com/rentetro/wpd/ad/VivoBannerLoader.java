/*
 * Banner loader whose getAdapter returns null, so it supplies no AdLoader.
 */
package com.rentetro.wpd.ad;

public class VivoBannerLoader extends BaseAdAdapterLoader {
    public static final String TAG = "VivoBannerLoader";
    public VivoBannerLoader() {
    }

    @Override
    public AdLoader getAdapter() {
        return null;
    }
}
