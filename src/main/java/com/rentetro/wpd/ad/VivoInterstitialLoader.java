package com.rentetro.wpd.ad;

/**
 * Placeholder loader for vivo interstitial ads; provides no adapter.
 */
public class VivoInterstitialLoader extends BaseAdAdapterLoader {

    public static final String TAG13 = "VivoInterstitialLoader";

    @Override
    public AdLoader getAdapter() {
        // This always returns null, so callers must handle having no adapter.
        return null;
    }
}
