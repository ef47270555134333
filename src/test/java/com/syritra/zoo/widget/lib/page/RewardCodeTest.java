/*
 * Enters reward codes through the settings screen against a Backend, with the widget store opened
 * as it is at application start. enter opens the reward dialog, types a code and presses the
 * receive button. A share code from one account, typed in by another, unlocks component 1, saves
 * it as a widget and offers a way to home's my-widgets tab. A code without the exact ZOO! prefix
 * is refused on the spot, and a code the server does not know shows the server's message.
 */
package com.syritra.zoo.widget.lib.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.widget.zoo.WidgetHost;
import app.widget.zoo.WidgetInfo;
import app.widget.zoo.ZooWidgetController;
import com.syritra.zoo.widget.lib.R;

/** J20: a reward code in settings unlocks its widget; a code not starting with ZOO! is refused. */
@RunWith(RobolectricTestRunner.class)
public class RewardCodeTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = new Backend();
        // The widget store as the application opens it at start.
        WidgetHost.openStore(app);
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
        WidgetHost.closeStore();
    }

    /**
     * Returns the dialog it typed into, which settings keeps in loadingDialog, so callers can
     * compare it with later dialogs.
     */
    private Dialog enter(OptionActivity settings, String code) {
        settings.findViewById(R.id.btn_option_reward).performClick();
        Dialog dialog = settings.loadingDialog;
        ((EditText) dialog.findViewById(R.id.reward_code_edit)).setText(code);
        dialog.findViewById(R.id.rewrad_code_receive).performClick();
        return dialog;
    }

    @Test
    public void rewardCodeUnlocksItsWidget() throws Exception {
        backend.login(app, "bob");
        // The share made by the first account supplies the code; logging in as the second account
        // then makes it a friend's code.
        String code = backend.share(app, 1);
        backend.login(app, "alice");
        final OptionActivity settings = Robolectric.buildActivity(OptionActivity.class).setup().get();

        // The code is padded with spaces and still has to unlock, so surrounding whitespace is
        // accepted.
        final Dialog entry = enter(settings, " " + code + " ");
        // Waits for a dialog newer than the entry dialog that has the my-widgets button.
        Await.until("unlock dialog", () -> ShadowDialog.getLatestDialog() != entry
                && ShadowDialog.getLatestDialog().findViewById(R.id.unlock_my_btn) != null);
        // The loading dialog shown for the code is the one the callbacks close.
        assertFalse(settings.updateDialog.isShowing());
        assertEquals(1, app.getSharedPreferences("zoo_wgt_unlock", Context.MODE_PRIVATE).getInt("1", 0));
        // Takes the first saved widget; the store is expected to hold only the one the unlock
        // created, with layout 100 and widget id 1.
        WidgetInfo saved = ZooWidgetController.getInstance().widgets.values().iterator().next();
        assertEquals(100L, (long) saved.storeData.layoutId);
        assertEquals(1L, (long) saved.storeData.zooWidgetId);

        // "My widgets" opens home on its my-widgets tab.
        ShadowDialog.getLatestDialog().findViewById(R.id.unlock_my_btn).performClick();
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // HST carries the tab to open; 2 is the my-widgets tab, as in the home tests.
        assertEquals(2, home.getIntExtra("HST", 0));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void codeWithoutPrefixIsRefused() throws Exception {
        backend.login(app, "alice");
        OptionActivity settings = Robolectric.buildActivity(OptionActivity.class).setup().get();
        // The lower-case prefix is refused: the refusal text is already set when the click
        // returns, with no wait, and the entry dialog stays the newest.
        Dialog entry = enter(settings, "zoo!1234");
        assertEquals(app.getString(R.string.zoo_reward_code_wrong),
                ((TextView) entry.findViewById(R.id.reward_code_wrong)).getText().toString());
        assertEquals(entry, ShadowDialog.getLatestDialog());
        // assertNotEquals accepts any value but 1, so a key that was never set, reading 0, passes.
        assertNotEquals(1, app.getSharedPreferences("zoo_wgt_unlock", Context.MODE_PRIVATE).getInt("1", 0));
    }

    @Test
    public void codeTheServerRefusesShowsItsMessage() throws Exception {
        backend.login(app, "alice");
        OptionActivity settings = Robolectric.buildActivity(OptionActivity.class).setup().get();
        final TextView status = enter(settings, "ZOO!00000000").findViewById(R.id.reward_code_wrong);
        // The server's message replaces the text in the same status view, so the test polls that
        // view.
        Await.until("server message", () -> "invalid share code".equals(status.getText().toString()));
        assertFalse(settings.updateDialog.isShowing());
    }
}
