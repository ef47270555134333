/*
 * A BaseAdAdapterLoader subclass whose getAdapter supplies no loader and returns null.
 */
package com.rentetro.wpd.ad;

public class VivoSplashAdapter extends BaseAdAdapterLoader {
    /*VivoSplashLoader*/
    public static final String TAG = "VivoSplashLoader";

    @Override
    public AdLoader getAdapter() {
        return null;
    }
}
