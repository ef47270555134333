/*
 * Checks that an interstitial request made from a home activity, after the ad layer has run its
 * init, ends in the listener's onError and not in a load. The test resets the AdSdkManager
 * singleton, runs its init, builds a slot, asks RenteTro's ad manager for a loader, then pumps the
 * main looper with Await until the listener has recorded something.
 */
package com.rentetro.wpd.sdk;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import app.zoo.ads.AdSdkManager;
import app.zoo.ads.callback.InitCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zoo.widget.util.WidgetUtilsKt;
import com.syritra.zoo.widget.lib.page.Await;

/** J28: the RenteTro interstitial that the home screen asks for, with no plugin shipped. */
@RunWith(RobolectricTestRunner.class)
public class RenteTroInterstitialTest {

    @Test
    public void homeInterstitialFailsThroughItsListenerWhenNoPluginLoads() throws Exception {
        // The ad layer's init after consent also sets RenteTro up.
        AdSdkManager.instance = null;
        WidgetUtilsKt.loggingEnabled = false;
        AdSdkManager.getInstance().initSdk(RuntimeEnvironment.getApplication(), new InitCallback() {
            @Override
            public void success() {
            }

            // Both callbacks are empty because the assertions look only at the listener's events,
            // not at how init ends.
            @Override
            public void fail(int code, String msg) {
            }
        });
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> events = new ArrayList<>();
        QAdSlot slot = new QAdSlot.Builder().setCodeId("YOUR_DEFAULT_AD_CODE_ID")
                .setWidth(828).setHeight(1242).setTimeout(6000L).build();
        RenteTro.getAdManager().createAdLoader(home).loadInterstitialAd(slot, new QAdLoader.InterstitialAdListener() {
            @Override
            public void onInterstitialAdLoad(QInterstitialAd ad) {
                events.add("loaded");
            }

            @Override
            public void onError(int code, String message) {
                // Each error is recorded as code, a space, then message; with exactly one error
                // the list prints as the single bracketed entry checked below.
                events.add(code + " " + message);
            }
        });
        // The plugin search runs on RenteTro's own thread; the answer comes back on the main one.
        Await.until("answer", () -> !events.isEmpty());
        assertEquals("[1000 SDK NOT INIT]", events.toString());
        assertEquals(false, RenteTro.isInitSuccess());
    }
}
