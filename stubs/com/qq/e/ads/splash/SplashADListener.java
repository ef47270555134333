/* Stand-in for the GDT ad SDK, com.qq.e: only the members RenteTro's ad/ loaders call; no network, no code loading. */
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {
    void onADClicked();

    void onADDismissed();

    void onADExposure();

    void onADLoaded(long expireTime);

    void onADPresent();

    void onADTick(long remaining);

    void onNoAD(AdError error);
}
