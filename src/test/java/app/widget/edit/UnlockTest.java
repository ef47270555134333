/*
 * Drives the locked-style unlock flow of the digital clock editor under Robolectric, against a
 * local Backend server and a WidgetHost whose controller's widget map counts as "saved widgets".
 * Each test opens the editor with locked extras and presses save, which leads to the login screen
 * or the unlock dialog. It then completes an unlock by reward video or share link and checks the
 * saved widgets, the editor's lockStatus, the local unlock preference and, where logged in, the
 * server's unlock record. setUp resets the ad SDK singleton before each test and tearDown closes
 * the host and stops the server. All helpers build their URLs from the same backend base URL.
 */
package app.widget.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.activity.ZooWgtDigitalClockEditActivity;
import com.syritra.zoo.widget.lib.page.LoginActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.util.lazy.IntentExtras;
import app.widget.util.WidgetUtils;
import app.widget.zoo.WidgetHost;
import app.zoo.ads.AdSdkManager;
import app.zoo.ads.callback.InitCallback;
import zoo.widget.util.WidgetUtilsKt;
import com.syritra.zoo.widget.lib.page.Await;
import com.syritra.zoo.widget.lib.page.Backend;

/**
 * J14: a locked style that needs login asks for it, the server says it is still locked, the unlock
 * dialog offers a reward video and a WeChat share link; after the video the widget is saved
 * unlocked and the unlock is reported.
 */
@RunWith(RobolectricTestRunner.class)
public class UnlockTest {
    /** Catalog component 2: the locked 4x2 digital clock. */
    private static final int COMPONENT = 2;
    /**
     * A new host per test; its controller.widgets map is empty until a save actually goes through.
     */
    private WidgetHost host;
    /**
     * Every request, preview URL and share link in these tests starts from this server's baseUrl,
     * so it must be running before the editor opens.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = new Backend();
        host = new WidgetHost();
        // Clearing the singleton makes getInstance build a fresh manager, so the initialized flag
        // from an earlier test cannot carry over.
        AdSdkManager.instance = null;
        WidgetUtilsKt.loggingEnabled = false;
        // Only the success callback sets initialized; fail does nothing, so a failed init leaves
        // the manager uninitialized.
        AdSdkManager.getInstance().initSdk(host.context, new InitCallback() {
            @Override
            public void success() {
                AdSdkManager.getInstance().setInitialized(true);
            }

            @Override
            public void fail(int code, String msg) {
            }
        });
    }

    @After
    public void tearDown() {
        host.close();
        backend.stop();
    }

    /**
     * Reads the whole response body as UTF-8 and parses it as one JSON object; a body that is not
     * an object makes the JSONObject constructor throw.
     */
    private JSONObject get(String path) throws Exception {
        try (InputStream in = new URL(backend.server.baseUrl() + path).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** What the WeChat login leaves: the server's token under zoo_login. */
    private String logIn(String code) throws Exception {
        String token = get("/api/login/loginByWeiXin?code=" + code).getJSONObject("data").getString("access_token");
        // commit writes synchronously, so the token is already in zoo_login when the very next
        // save click reads it.
        host.context.getSharedPreferences("zoo_login", Context.MODE_PRIVATE).edit().putString("wechat_token", token).commit();
        return token;
    }

    /** The catalog's launch of a locked style (lock status 1). */
    private ZooWgtDigitalClockEditActivity openLocked() {
        // Package 102 matches the lid that lockedStyle sets.
        return openLocked(WidgetHost.stylePackage(102));
    }

    private ZooWgtDigitalClockEditActivity openLocked(String stylePath) {
        Intent intent = lockedStyle();
        // Overwrites the STYLE_PATH extra, so a test can swap in a modified package such as
        // styleWithoutLogin while keeping every locked extra.
        intent.putExtra("STYLE_PATH", stylePath);
        ZooWgtDigitalClockEditActivity editor = Robolectric.buildActivity(ZooWgtDigitalClockEditActivity.class, intent).setup().get();
        // Setup finishes before the editor has loaded; waiting for both wgtInfo and the cached
        // reward ad means a later save click can already offer the video.
        Await.until(() -> editor.wgtInfo != null && editor.rewardCached);
        return editor;
    }

    private Intent lockedStyle() {
        IntentExtras extras = new IntentExtras();
        extras.from = 0;
        extras.lid = 102;
        extras.zwid = COMPONENT;
        // Status 1 is the locked state the tests start from; later asserts expect it to drop to 0
        // after an unlock.
        extras.lockStatus = 1;
        extras.zwPreUrl = backend.server.baseUrl() + "/widget/102.png";
        extras.stylePath = WidgetHost.stylePackage(102);
        // writeTo packs these fields into an Intent aimed at the editor.
        return extras.writeTo(new Intent(host.context, ZooWgtDigitalClockEditActivity.class));
    }

    private Dialog unlockDialogAfterSave(ZooWgtDigitalClockEditActivity editor) {
        editor.findViewById(R.id.wgt_save_button).performClick();
        // The unlock dialog is recognised by its share_wechat button, so any other dialog shown
        // first does not end the wait.
        Await.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.share_wechat) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void loginThenRewardVideoSavesTheWidgetUnlockedAndReportsIt() throws Exception {
        ZooWgtDigitalClockEditActivity editor = openLocked();
        editor.findViewById(R.id.wgt_save_button).performClick();
        Intent login = shadowOf(editor).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Without a token the first save only starts LoginActivity and stores nothing.
        assertTrue(host.controller.widgets.isEmpty());

        String token = logIn("sharer");
        Dialog unlock = unlockDialogAfterSave(editor);
        // Logged in but still locked on the server, the second save shows the dialog and still
        // stores nothing.
        assertTrue(host.controller.widgets.isEmpty());
        assertEquals(View.VISIBLE, unlock.findViewById(R.id.incentive_video).getVisibility());

        unlock.findViewById(R.id.incentive_video).performClick();
        // Idling the main looper lets the ad dialog be posted and shown before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup ad = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // Clicking the first child of the ad dialog's content view is how the test finishes the
        // video.
        ad.getChildAt(0).performClick();
        // The unlock preference is keyed by the component id as a string, so with COMPONENT = 2
        // the key is "2".
        Await.until(() -> editor.getSharedPreferences("zoo_wgt_unlock", Context.MODE_PRIVATE).getInt("" + COMPONENT, 0) == 1);
        // Draining runs the host's pending work so the unlocked save has landed before the
        // asserts.
        host.drain();

        assertEquals(0, editor.lockStatus);
        assertEquals(1, host.controller.widgets.size());
        assertNotNull(host.controller.widgets.values().iterator().next().storeData.zooWidgetData);
        // Queries the server with the same token and component that the unlock was reported for.
        JSONObject status = get("/api/unlock/status?access_token=" + token + "&component_id=" + COMPONENT);
        assertEquals(1, status.getJSONArray("data").getJSONObject(0).getInt("unlock_status"));
        // The style opens unlocked from now on.
        assertEquals(0, Robolectric.buildActivity(ZooWgtDigitalClockEditActivity.class, lockedStyle()).setup().get().lockStatus);
    }

    @Test
    public void shareLinkGoesToWeChatAndTheServerUnlockSkipsTheDialog() throws Exception {
        List<BaseReq> sent = new ArrayList<>();
        // Replaces the static WeChat API with a dynamic proxy that records every sendReq argument
        // and returns true. Any other boolean method answers false, and every other method answers
        // null.
        WidgetUtils.wxApi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) {
                        sent.add((BaseReq) args[0]);
                        return true;
                    }
                    return method.getReturnType() == boolean.class ? false : null;
                });
        String token = logIn("sharer");
        ZooWgtDigitalClockEditActivity editor = openLocked();
        Dialog unlock = unlockDialogAfterSave(editor);
        unlock.findViewById(R.id.share_wechat).performClick();
        Await.until(() -> !sent.isEmpty());
        // The first recorded request is unwrapped as a SendMessageToWX.Req whose media object is a
        // web page, to get the link that was shared.
        String url = ((WXWebpageObject) ((SendMessageToWX.Req) sent.get(0)).message.mediaObject).webpageUrl;
        // The URL is passed as the assert message so a failure shows the actual link.
        assertTrue(url, url.startsWith(backend.server.baseUrl() + "/share/ZOO!"));
        // Sending the share link alone does not unlock or save anything.
        assertTrue(host.controller.widgets.isEmpty());

        // A friend redeems the link: the server now holds the unlock, and the next save goes through.
        String friend = get("/api/login/loginByWeiXin?code=friend").getJSONObject("data").getString("access_token");
        get("/api/share/helpUnlock?access_token=" + friend + "&share_code=" + url.substring(url.lastIndexOf('/') + 1));
        // The unlock dialog is closed before save is pressed again in the editor.
        unlock.dismiss();
        editor.findViewById(R.id.wgt_save_button).performClick();
        // This save needs no dialog because the server now reports the component unlocked for this
        // token.
        Await.until(() -> !host.controller.widgets.isEmpty());
        assertEquals(0, editor.lockStatus);
        // wxApi is static, so it is set back to null to keep the proxy out of later tests.
        WidgetUtils.wxApi = null;
    }

    /** The locked style's package with its login flag off (useneedlogin="0"). */
    private static String styleWithoutLogin() throws Exception {
        // The rewritten package goes to a new temp file and leaves the shared package 102
        // untouched.
        File out = File.createTempFile("style", ".zip");
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(WidgetHost.stylePackage(102)));
             ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(out))) {
            // readAllBytes reads only up to the end of the current entry, so each entry is copied
            // whole before the next one is opened.
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                byte[] data = in.readAllBytes();
                if (entry.getName().equals("style/config.xml")) {
                    // Inserts the attribute right after the tag name. For example, <WidgetInfo
                    // name="x"> becomes <WidgetInfo useneedlogin="0" name="x">, and replace does
                    // the same to every occurrence.
                    data = new String(data, StandardCharsets.UTF_8).replace("<WidgetInfo ", "<WidgetInfo useneedlogin=\"0\" ")
                            .getBytes(StandardCharsets.UTF_8);
                }
                // A fresh ZipEntry carries only the name, so the size and CRC are recomputed for
                // the possibly longer data instead of being copied from the original entry.
                zip.putNextEntry(new ZipEntry(entry.getName()));
                zip.write(data);
                zip.closeEntry();
            }
        }
        return out.getAbsolutePath();
    }

    @Test
    public void styleWithoutLoginUnlocksOnThisDeviceOnly() throws Exception {
        // No logIn call comes first, so no token is stored when this style is opened.
        ZooWgtDigitalClockEditActivity editor = openLocked(styleWithoutLogin());
        Dialog unlock = unlockDialogAfterSave(editor);
        unlock.findViewById(R.id.incentive_video).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0).performClick();
        // Draining lets the save triggered by the video finish before widgets are counted.
        host.drain();
        assertEquals(1, host.controller.widgets.size());
        // Only the local unlock preference is checked here; there is no token to query the server
        // with.
        assertEquals(1, editor.getSharedPreferences("zoo_wgt_unlock", Context.MODE_PRIVATE).getInt("" + COMPONENT, 0));
    }
}
