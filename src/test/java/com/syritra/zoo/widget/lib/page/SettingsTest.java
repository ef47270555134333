/*
 * Drives the settings screen, OptionActivity, under Robolectric against a Backend that is created
 * before each test and stopped after it. Each test builds the screen through open(), clicks its
 * views, and uses startedActivity() to read which activity the click started from the
 * application's shadow. Login state lives in the "zoo_login" preferences, which a test seeds
 * before opening the screen so that the screen's first load sees it. Replies from the server
 * arrive asynchronously, so any assertion that depends on one first waits on Await.until.
 */
package com.syritra.zoo.widget.lib.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.widget.util.WidgetUtils;
import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.service.ZooWhiteService;

/** J18: the settings screen shows the user or offers login, logs out, and opens its entries. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * The shadow of this application records started activities and stopped services, which
     * startedActivity and the assertions read.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = new Backend();
    }

    @After
    public void tearDown() {
        // Stops the Backend that setUp created, so each test runs against its own.
        backend.stop();
    }

    private OptionActivity open() {
        // setup() runs create, start and resume, so the screen has bound its views and sent its
        // requests before the test touches it.
        return Robolectric.buildActivity(OptionActivity.class).setup().get();
    }

    private String startedActivity() {
        // getNextStartedActivity removes the intent it returns, so each call sees only what was
        // started since the last call, and null if nothing was.
        Intent next = shadowOf(app).getNextStartedActivity();
        // A null result gives a plain assertion failure instead of a NullPointerException when a
        // click starts nothing.
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Logged out: no user shown, and the user row, feedback and reward code all ask for login. */
    @Test
    public void loggedOutOffersLogin() {
        OptionActivity settings = open();
        assertEquals(app.getString(R.string.zoo_no_login), settings.userNameText.getText().toString());
        // startedActivity consumes each intent, so every pass checks only its own click; here all
        // three views must lead to LoginActivity.
        for (int id : new int[]{R.id.option_user_root, R.id.btn_option_opinion, R.id.btn_option_reward}) {
            settings.findViewById(id).performClick();
            assertEquals(LoginActivity.class.getName(), startedActivity());
        }
    }

    /** Logged in: the server's name is shown; logout through the menu and its confirmation. */
    @Test
    public void userShownThenLoggedOut() throws Exception {
        backend.login(app, "alice");
        // The stored name is set to "old name", so reading "user1" later proves the name came from
        // the server and not from preferences.
        app.getSharedPreferences("zoo_login", Context.MODE_PRIVATE).edit().putString("wechat_name", "old name").commit();
        final OptionActivity settings = open();
        Await.until("name from the server", () -> "user1".equals(settings.userNameText.getText().toString()));
        settings.findViewById(R.id.btn_option_opinion).performClick();
        assertEquals(OpinionActivity.class.getName(), startedActivity());

        // The user row opens a menu, and its logout item opens a confirmation; getLatestDialog
        // returns the newest dialog, so these steps must run in this order.
        settings.findViewById(R.id.option_user_root).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.bottom_menu_logout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.my_widget_dialog_confirm).performClick();

        assertFalse(WidgetUtils.isWeChatLoggedIn(app));
        assertEquals(app.getString(R.string.zoo_no_login), settings.userNameText.getText().toString());
    }

    /** A token the server no longer knows (result 104) drops the stored login. */
    @Test
    public void invalidTokenClearsLogin() throws Exception {
        // A token is stored without backend.login, so the server does not know it, and the screen
        // must clear the stored login when its reply arrives.
        app.getSharedPreferences("zoo_login", Context.MODE_PRIVATE).edit()
                .putString("wechat_token", "stale").putString("wechat_name", "old name").commit();
        final OptionActivity settings = open();
        Await.until("login cleared", () -> !WidgetUtils.isWeChatLoggedIn(app));
        assertEquals(app.getString(R.string.zoo_no_login), settings.userNameText.getText().toString());
    }

    /** About carries the app config's privacy URL; tutorial and QQ entries; the switch stores and stops. */
    @Test
    public void entriesDoTheirWork() throws Exception {
        final OptionActivity settings = open();
        // userInfo is set once the app config has arrived; clicking About before that could carry
        // no privacy URL.
        Await.until("app config", () -> settings.userInfo != null);
        settings.findViewById(R.id.btn_option_about).performClick();
        Intent about = shadowOf(app).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        // The expected URL is built from the running server's base URL, which shows the extra came
        // from the config reply.
        assertEquals(backend.server.baseUrl() + "/view/privacy", about.getStringExtra("privacyUrl"));

        settings.findViewById(R.id.btn_option_guide).performClick();
        assertEquals(WgtTutorialActivity.class.getName(), startedActivity());

        settings.findViewById(R.id.option_copy_right).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("100000002", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        settings.findViewById(R.id.option_enter_left).performClick();
        Intent qq = shadowOf(app).getNextStartedActivity();
        // The QQ entry starts an intent whose data string must contain this key.
        assertTrue(qq.getDataString().contains("OatB-Z3Jh5G9QWaAM17w8tY_2chmfkdP"));

        assertTrue(settings.pushSwitch.isChecked());
        settings.pushSwitch.setChecked(false);
        // The read defaults to true, so a missing key fails as well; unchecking must store false
        // under "push_swith" in "zoo_config".
        assertFalse(app.getSharedPreferences("zoo_config", Context.MODE_PRIVATE).getBoolean("push_swith", true));
        // Unchecking the switch also stops ZooWhiteService, which the shadow records as the next
        // stopped service.
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertNotNull(stopped);
        assertEquals(ZooWhiteService.class.getName(), stopped.getComponent().getClassName());
    }
}
