/*
 * Sends feedback through the opinion screen against a Backend, with a token preset in the
 * zoo_login preferences. The test first submits an empty form, then fills in text and contact and
 * submits. It waits for the server to record the request so that its fields can be checked.
 */
package com.syritra.zoo.widget.lib.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import com.syritra.zoo.widget.lib.R;

/** J23: the feedback form sends its text and contact with the user's token. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = new Backend();
        // The token is written before the activity exists, and the test expects to find it in the
        // request's access_token field.
        app.getSharedPreferences("zoo_login", Context.MODE_PRIVATE).edit().putString("wechat_token", "tok-1").commit();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void feedbackIsSent() throws Exception {
        OpinionActivity page = Robolectric.buildActivity(OpinionActivity.class).setup().get();
        // Without text the form refuses and stays open.
        page.findViewById(R.id.opinion_commit).performClick();
        assertEquals(app.getString(R.string.zoo_edit_commit_none), ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());

        page.contentEdit.setText("The clock widget is late");
        // The counter shows the characters typed against the limit: the 24-character text gives
        // 24/500.
        assertEquals("24/500", page.textNumView.getText().toString());
        page.contactEdit.setText("qq 12345");
        page.findViewById(R.id.opinion_commit).performClick();
        // The page closes and shows the success toast at once, but the request arrives later,
        // hence the wait on the server's feedback list.
        assertTrue(page.isFinishing());
        assertEquals(app.getString(R.string.zoo_edit_commit_success), ShadowToast.getTextOfLatestToast());

        Await.until("feedback received", () -> !backend.server.feedback().isEmpty());
        Map<String, String> sent = backend.server.feedback().get(0);
        assertEquals("The clock widget is late", sent.get("detail"));
        assertEquals("qq 12345", sent.get("link"));
        assertEquals("tok-1", sent.get("access_token"));
    }
}
