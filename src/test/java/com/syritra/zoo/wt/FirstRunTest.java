/*
 * Runs the first start end to end: it checks that the application is ZooWgtApplication, opens the
 * splash and its privacy dialog, presses agree, lets the SDKs and the splash ad start, closes the
 * ad, and opens Home. Static init flags in UMConfigure and AdSdkManager are reset first, so the
 * later assertions show that agreeing set them. Time moves through idle(), which advances the main
 * looper in steps and also sleeps so background work can reply. At each stage screen() draws the
 * view to a PNG and prints its texts with collect().
 */
package com.syritra.zoo.wt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syritra.zoo.widget.lib.ZooWgtApplication;
import com.syritra.zoo.widget.lib.page.Backend;
import com.syritra.zoo.widget.lib.page.HomeActivity;
import com.umeng.commonsdk.UMConfigure;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.home.page.ElementListFragment;
import app.zoo.ads.AdSdkManager;

/**
 * The start as a user meets it, with Robolectric as the host and the backend stand-in running:
 * the application, the splash with its privacy dialog (agree pressed), the splash ad, then Home.
 * Each screen it reaches is left as a PNG in target/screens and its texts are printed. It is also
 * the first-run test of the start job (J1).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FirstRunTest {
    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = new Backend();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void firstRunAgreeReachesHome() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof ZooWgtApplication);
        // Both flags are static and may be left true by earlier tests in the same process;
        // resetting them makes the later checks prove that agreeing set them.
        UMConfigure.initialized = false;
        AdSdkManager.getInstance().setInitialized(false);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        screen("1-splash-privacy", privacy.getWindow().getDecorView());

        // Pressing zoo_privacy_dialog_cancel stores privacy as true and initialises UMConfigure,
        // so in this dialog that button is the agree action.
        privacy.findViewById(R.id.zoo_privacy_dialog_cancel).performClick();
        assertTrue(app.getSharedPreferences("zoo_config", Context.MODE_PRIVATE).getBoolean("privacy", false));
        assertTrue(UMConfigure.initialized);
        // The ad SDK is only initialised after this idle period, which is why its check comes
        // after it.
        idle(Duration.ofSeconds(2));
        assertTrue(AdSdkManager.getInstance().initialized);
        screen("2-splash-ad", splash.get().getWindow().getDecorView());

        // The splash ad is the stand-in's placeholder; closing it goes home.
        splash.get().splashContainer.getChildAt(0).performClick();
        idle(Duration.ofMillis(100));
        // The shadow of the splash records the Home intent, which is then used to build
        // HomeActivity.
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        idle(Duration.ofSeconds(2));
        assertEquals(3, home.tabLayout.getTabCount());
        screen("3-home", home.getWindow().getDecorView());
        // The first tab's label must fit on one line.
        assertEquals(1, ((TextView) home.tabLayout.getTabAt(0).getCustomView().findViewById(android.R.id.text1)).getLineCount());
        // The catalog's first section shows the feed ad it got after its row was drawn.
        ElementListFragment catalog = (ElementListFragment) home.fragments.get(0);
        View ad = catalog.elements.get(0).nativeAdView;
        // The first catalog element's ad view must sit in the adContainer of the row drawn at
        // adapter position 0, not only exist.
        assertTrue(ad != null && ad.getParent() == catalog.elementList.findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.adContainer));
    }

    private static void idle(Duration duration) throws InterruptedException {
        // The looper moves 50 ms at a time, so 2 seconds takes 40 steps with about 400 ms of real
        // sleep, and 100 ms takes two steps.
        for (long waited = 0; waited < duration.toMillis(); waited += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The real sleep lets work on other threads finish and post back to the main looper
            // before the next step.
            Thread.sleep(10);
        }
    }

    /** Draws the view at phone size to target/screens/name.png and prints the texts it shows. */
    private static void screen(String name, View root) throws Exception {
        int width = 1080, height = 1920;
        // Measuring and laying out at exactly 1080 by 1920 gives the view a phone-sized frame
        // before it is drawn, even if no window has sized it.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG compression is lossless, so the quality value of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("[screen " + name + "] " + String.join(" | ", texts));
    }

    private static void collect(View view, List<String> texts) {
        // Views that are not visible are skipped together with all their children, so hidden texts
        // are not printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews add nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            // Children are visited in index order and depth first, so the texts print in layout
            // order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
