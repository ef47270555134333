/*
 * Covers the start cases around the first run: declining the privacy dialog and following its two
 * links, skipping the dialog once privacy is stored, showing the splash again after 150 seconds in
 * the background, and going home when the splash ad cannot be built. State passes through the
 * "zoo_config" and "splash_ad" preferences and through static flags, which each test sets or
 * resets before it builds an activity. Started activities are read from the shadows of the
 * application or of the splash.
 */
package com.syritra.zoo.wt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.syritra.zoo.widget.lib.page.HomeActivity;
import com.syritra.zoo.widget.lib.page.PrivacyActivity;
import com.syritra.zoo.widget.lib.page.UserPrivacyActivity;
import com.syritra.zoo.widget.lib.page.WgtTutorialActivity;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.zoo.ads.AdSdkManager;
import zoo.widget.util.WidgetUtilsKt;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

/** J1 and J2 beside the first run (FirstRunTest): decline, the policy links, later runs, the hot start. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void declineLeavesWithoutConsentAndLinksOpenTheirPages() {
        // The flag is static and is reset so the later assertFalse shows that declining leaves it
        // unset.
        UMConfigure.initialized = false;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        TextView content = privacy.findViewById(R.id.zoo_privacy_content);
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        // The text must hold exactly two links: the first opens UserPrivacyActivity and the second
        // opens PrivacyActivity.
        assertEquals(2, links.length);
        links[0].onClick(content);
        assertEquals(UserPrivacyActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        links[1].onClick(content);
        assertEquals(PrivacyActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // zoo_privacy_dialog_confirm acts as decline: the splash finishes without starting
        // anything.
        privacy.findViewById(R.id.zoo_privacy_dialog_confirm).performClick();
        assertTrue(splash.isFinishing());
        // The read defaults to true, so only a stored false passes.
        assertFalse(app.getSharedPreferences("zoo_config", Context.MODE_PRIVATE).getBoolean("privacy", true));
        assertFalse(UMConfigure.initialized);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void laterRunSkipsTheDialog() {
        app.getSharedPreferences("zoo_config", Context.MODE_PRIVATE).edit().putBoolean("privacy", true).commit();
        // Clearing ShadowDialog means a dialog left by an earlier test cannot be taken for one
        // shown here.
        ShadowDialog.reset();
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void returnAfter150sShowsTheSplashAgainAndItOnlyFinishes() {
        // The show time is set 151 seconds back, one second past the 150 second limit, so resuming
        // a page must start the splash again.
        app.getSharedPreferences("splash_ad", Context.MODE_PRIVATE).edit()
                .putLong("splash_ad_show_time", System.currentTimeMillis() - 151_000).commit();
        ActivityController<WgtTutorialActivity> page = Robolectric.buildActivity(WgtTutorialActivity.class).setup();
        Intent hot = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), hot.getComponent().getClassName());
        // The restart is marked with isHot set to true.
        assertTrue(hot.getBooleanExtra("isHot", false));

        // Back again within 150 s: no splash.
        page.pause().stop();
        page.start();
        // Stopping and starting the page again sends no second splash.
        assertNull(shadowOf(app).getNextStartedActivity());

        app.getSharedPreferences("zoo_config", Context.MODE_PRIVATE).edit().putBoolean("privacy", true).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, hot).setup().get();
        // A hot splash, built with the isHot intent, finishes on goToHome without starting Home,
        // so the user returns to the page underneath.
        splash.goToHome();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void agreeGoesHomeWhenTheSplashAdCannotBeBuilt() {
        WidgetUtilsKt.loggingEnabled = false;
        AdSdkManager.getInstance().setInitialized(false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // no container to show the ad in, so SplashAdImpl refuses to be built
        splash.splashContainer = null;
        ShadowDialog.getLatestDialog().findViewById(R.id.zoo_privacy_dialog_cancel).performClick();
        assertTrue(splash.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
