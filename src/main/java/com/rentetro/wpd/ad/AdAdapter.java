/*
 * Contract that the loaders' adapters implement, so callers report bid results, show, price and
 * destroy an ad the same way for each format.
 */
package com.rentetro.wpd.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public interface AdAdapter {
    public void sendWinNotification2(int price);

    public void sendLossNotification2(int price, int adnType, String adnId);

    public void showVideoAd2(Activity activity);

    public void showAd2(ViewGroup container);

    public boolean isReady();

    public void destroy2();

    public View getAdView2();

    public int getECPM2();
}
