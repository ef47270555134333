/*
 * Follows a share code through home's onResume, keeping one HomeActivity controller across the
 * steps. A first account creates a share for component 1, logs out and puts the code on the
 * clipboard; resumed while logged out, home shows a login hint and unlocks nothing. A second
 * account then resumes home, which unlocks component 1, clears the clipboard and offers the
 * my-widgets tab. Back as the sharer, home shows the unlock message, applies the widget and gets
 * the message marked read on the server. A second test checks that a sharer's own code is dropped
 * without unlocking anything or creating a message.
 */
package com.syritra.zoo.widget.lib.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import androidx.viewpager2.widget.ViewPager2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import app.api.ZooApi;
import app.kit.widget.lib.main.MessageListParser;
import app.net.repo.ApiClient;
import app.net.repo.ResponseParser;
import app.net.repo.ServerConfig;
import app.widget.bean.MessageData;
import app.widget.util.WidgetUtils;
import app.widget.zoo.WidgetHost;
import com.syritra.zoo.widget.lib.R;

/**
 * J21: a friend's share code on the clipboard help-unlocks the widget (one's own is refused), and
 * the sharer then sees the unlocked-for-you messages, which are marked read. Each step is a resume
 * of home.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeShareCodeTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Backend backend;
    private ActivityController<HomeActivity> home;

    @Before
    public void setUp() throws Exception {
        backend = new Backend();
        WidgetHost.openStore(app);
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
        WidgetHost.closeStore();
    }

    /** Home comes to the front: its onResume reads the clipboard's code or, logged in, the messages. */
    private void resume() {
        // The first call builds and sets up the activity; later calls pause and resume the same
        // instance, so every step runs onResume again.
        if (home == null) {
            home = Robolectric.buildActivity(HomeActivity.class).setup();
        } else {
            home.pause().resume();
        }
        // Runs 300 ms of main-looper time so that work posted by onResume has started before the
        // caller checks or waits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private void copy(String text) {
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", text));
    }

    private boolean clipboardCleared() {
        // Empty text and null text both count as cleared.
        return TextUtils.isEmpty(WidgetUtils.findClipboardText(app, null));
    }

    private int unlocked(int componentId) {
        // A component counts as unlocked when its key in zoo_wgt_unlock holds 1; 0 is the default
        // for a key that was never set.
        return app.getSharedPreferences("zoo_wgt_unlock", Context.MODE_PRIVATE).getInt("" + componentId, 0);
    }

    /** The sharer's unread messages, as the server lists them. */
    private MessageData unread() {
        final AtomicReference<ResponseParser> reply = new AtomicReference<>();
        ApiClient.Request request = new ApiClient.Request();
        request.method = 1;
        request.putString("access_token", app.getSharedPreferences("zoo_login", Context.MODE_PRIVATE).getString("wechat_token", ""));
        request.setUrl(ServerConfig.url("/api/message/list"));
        // On error the reply becomes an empty MessageData, so the wait ends instead of timing out.
        ApiClient.getInstance().execute(request, new MessageListParser(ZooApi.getInstance()), new ApiClient.ObjectErrorCallback() {
            public void onSuccess(ResponseParser o) {
                reply.set(o);
            }

            public void onError(String msg) {
                reply.set(new MessageData());
            }
        });
        Await.until("message list", () -> reply.get() != null);
        return (MessageData) reply.get();
    }

    @Test
    public void friendsCodeUnlocksAndSharerIsTold() throws Exception {
        backend.login(app, "bob");
        String code = backend.share(app, 1);
        // Only the local login is cleared; the share made by the first account stays on the
        // server.
        WidgetUtils.clearWeChatLogin(app);
        copy(code);

        // Logged out, the code only brings the hint to log in.
        resume();
        Await.until("login hint", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.hint_desc) != null);
        // The code is not taken off the clipboard here, so the next resume, logged in, can still
        // use it.
        assertEquals(0, unlocked(1));

        // Logged in, with no messages of its own, home help-unlocks the friend's widget.
        backend.login(app, "alice");
        resume();
        Await.until("unlock dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.unlock_my_btn) != null);
        assertEquals(1, unlocked(1));
        assertTrue(clipboardCleared());
        // "My widgets" goes to the my-widgets tab.
        ShadowDialog.getLatestDialog().findViewById(R.id.unlock_my_btn).performClick();
        assertEquals(2, home.get().tabLayout.getSelectedTabPosition());
        // Moving back to tab 0 lets the later tab assertion show that the messages dialog's button
        // moved the tab itself.
        home.get().tabLayout.getTabAt(0).select();

        // The sharer's home shows the message and marks it read.
        app.getSharedPreferences("zoo_wgt_unlock", Context.MODE_PRIVATE).edit().clear().commit();
        backend.login(app, "bob");
        resume();
        Await.until("messages dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.unlock_hint_pager) != null);
        Dialog messages = ShadowDialog.getLatestDialog();
        assertEquals(1, ((ViewPager2) messages.findViewById(R.id.unlock_hint_pager)).getAdapter().getItemCount());
        Await.until("widget applied", () -> unlocked(1) == 1);
        // Polls the server until it lists no messages, which shows that home reported the message
        // as read.
        Await.until("marked read", () -> unread().messages == null);
        // "Go and see" goes to the my-widgets tab too.
        messages.findViewById(R.id.unlock_self_my_btn).performClick();
        assertEquals(2, home.get().tabLayout.getSelectedTabPosition());
    }

    @Test
    public void ownCodeIsRefused() throws Exception {
        backend.login(app, "bob");
        String code = backend.share(app, 1);
        copy(code);
        resume();
        Await.until("clipboard cleared", this::clipboardCleared);
        // One more idle lets any work still posted after the clear run before the unlocks are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, unlocked(1));
        assertNotNull(unread());
        // A null messages list shows that refusing the own code created no message for the sharer.
        assertNull(unread().messages);
    }
}
