/*
 * Drives the about screen against a Backend started before each test and stopped after it. One
 * test checks the version line and that the log-off entry is hidden with no login. The other signs
 * in, waits out the confirm countdown on the main looper and requests an SMS code in the verify
 * dialog. It then submits a wrong code and then the server's code, and checks that the login is
 * cleared only after the right one.
 */
package com.syritra.zoo.widget.lib.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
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
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.widget.util.WidgetUtils;
import com.syritra.zoo.widget.lib.R;

/** J22: about shows the version and logs the account off with an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = new Backend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void versionShownAndLogOffNeedsLogin() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The version text is the zoo_cur_version string followed directly by 1.0, with nothing
        // between them.
        assertEquals(app.getString(R.string.zoo_cur_version) + "1.0", about.versionTv.getText().toString());
        assertEquals(View.GONE, about.findViewById(R.id.logoff).getVisibility());
    }

    @Test
    public void logOffWithSmsCode() throws Exception {
        // The login is stored before the activity is built, so the log-off entry is there when
        // about is set up.
        backend.login(app, "carol");
        final AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.logoff).performClick();
        // The confirm button waits out its 10-second countdown.
        assertFalse(about.copyInfoTv.isEnabled());
        // Advancing the main looper's clock by exactly 10 seconds is what enables the button; no
        // real time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(about.copyInfoTv.isEnabled());
        about.copyInfoTv.performClick();

        Dialog verify = ShadowDialog.getLatestDialog();
        ((EditText) verify.findViewById(R.id.phone)).setText("13800000000");
        verify.findViewById(R.id.getVerifyCodeBtn).performClick();
        // logoffTv turning enabled is the marker that the code request was answered, and
        // userPrivacyTv is expected to be disabled at that point.
        Await.until("code sent", about.logoffTv::isEnabled);
        assertFalse(about.userPrivacyTv.isEnabled());

        EditText code = verify.findViewById(R.id.verifycode);
        // Picks a code that always differs from the server's: if the server holds 000000 the test
        // types 111111, otherwise it types 000000.
        code.setText("000000".equals(backend.server.smsCode("13800000000")) ? "111111" : "000000");
        about.logoffTv.performClick();
        Await.until("refused", () -> "wrong verify code".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code leaves the stored login untouched.
        assertTrue(WidgetUtils.isWeChatLoggedIn(app));

        code.setText(backend.server.smsCode("13800000000"));
        about.logoffTv.performClick();
        // Only the server's own code finishes the activity and clears the login.
        Await.until("logged off", about::isFinishing);
        assertFalse(WidgetUtils.isWeChatLoggedIn(app));
    }
}
