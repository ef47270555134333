/*
 * Builds HomeActivity against a Backend and checks its tab bar, its header buttons and its back
 * handling. setUp clears the static hint dialog and idles one second of main-looper time, so the
 * startup work home posts has run before each test.
 */
package com.syritra.zoo.widget.lib.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.syritra.zoo.widget.lib.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.widget.util.DialogFactory;

/** J3: Home's three tabs switch the pager, its buttons open the tutorial and settings, back asks before leaving. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private Backend backend;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        backend = new Backend();
        // DialogFactory keeps the last hint dialog in a static field; clearing it stops a dialog
        // left by an earlier test from passing the back-press checks.
        DialogFactory.hintDialog = null;
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void tabsSwitchPagesAndButtonsOpenTheirScreens() {
        assertEquals(3, home.tabLayout.getTabCount());
        for (int i = 0; i < 3; i++) {
            TextView title = home.tabLayout.getTabAt(i).getCustomView().findViewById(android.R.id.text1);
            // Each tab's custom view must show the title of the fragment at the same index.
            assertEquals(home.fragments.get(i).getTitle(), title.getText().toString());
        }
        home.tabLayout.getTabAt(2).select();
        // Idling delivers the tab selection to the pager before its current item is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, home.viewPager.getCurrentItem());

        home.findViewById(R.id.ttr_img).performClick();
        // getNextStartedActivity removes the intent it returns, so each click is checked right
        // after it.
        assertEquals(WgtTutorialActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.zoo_setting).performClick();
        assertEquals(OptionActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backAsksBeforeLeaving() {
        home.appointmentShown = true;
        home.onBackPressed();
        assertTrue(DialogFactory.hintDialog.isShowing());
        assertFalse(home.isFinishing());
        DialogFactory.hintDialog.findViewById(R.id.wgt_dialog_cancel).performClick();
        // Cancel leaves home open; the second back press below again reaches the dialog through
        // DialogFactory.hintDialog to press ok.
        assertFalse(home.isFinishing());

        home.onBackPressed();
        DialogFactory.hintDialog.findViewById(R.id.wgt_dialog_ok).performClick();
        // Only the ok button finishes home.
        assertTrue(home.isFinishing());
    }
}
