/*
 * Declares splash timing constants of 1500 ms and 4000 ms, but getAdapter returns null, so this
 * provider yields no AdLoader.
 */
package com.rentetro.wpd.ad;

public class OppoSplashLoader extends BaseAdAdapterLoader {

    public static final String TAG4 = "OppoSplashLoader";
    public static final int SPLASH_DELAY_MS = 1500;
    public static final int SPLASH_TIMEOUT_MS = 4000;

    @Override
    public AdLoader getAdapter() {
        return null;
    }
}
