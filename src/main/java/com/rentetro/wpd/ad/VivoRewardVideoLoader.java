/*
 * Reward-video adapter provider that VivoAdSdk selects for ad type 3.
 */
package com.rentetro.wpd.ad;

public class VivoRewardVideoLoader extends BaseAdAdapterLoader {

    public static final String TAG = "VivoRewardVideoLoader";

    @Override
    public AdLoader getAdapter() {
       return null;
    }
}
