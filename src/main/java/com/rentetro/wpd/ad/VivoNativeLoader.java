package com.rentetro.wpd.ad;

/**
 * Placeholder loader for vivo native ads; provides no adapter.
 */
public class VivoNativeLoader extends BaseAdAdapterLoader {

    public static final String TAG14 = "VivoNativeLoader";

    @Override
    public AdLoader getAdapter() {
        // This always returns null, so callers must handle having no adapter.
        return null;
    }
}
