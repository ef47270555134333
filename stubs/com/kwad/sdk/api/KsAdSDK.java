/* Stand-in for the KS ad SDK, com.kwad.sdk.api: only the members RenteTro's ad/ loaders call; no network, no code loading. */
package com.kwad.sdk.api;

/** The load manager; the KS set-up itself is left to RenteTro's plugin. */
public class KsAdSDK {
    private static final KsLoadManager MANAGER = new KsLoadManager();

    public static KsLoadManager getLoadManager() {
        return MANAGER;
    }
}
