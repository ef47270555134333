/*
 * Drives ZooApi calls and raw ApiClient requests against a local Backend made for each test, and
 * checks each kind of reply the parsers produce: parsed objects, empty replies, error messages,
 * and result codes such as 104 carried inside a successful parse. Reply gathers whichever callback
 * fires into shared value and error fields. Its await runs the main looper until done is set, so
 * each call is followed by await before a new Reply is made. Tests build server state step by step
 * (logging in, sharing, unlocking, asking for an SMS code) and then check how later calls see that
 * state.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.kit.widget.lib.main.MessageListParser;
import app.net.repo.ApiClient;
import app.net.repo.ResponseParser;
import app.widget.bean.AppConfData;
import app.widget.bean.CategoryComponentsData;
import app.widget.bean.ComponentUnlockData;
import app.widget.bean.EmptyData;
import app.widget.bean.MessageData;
import app.widget.bean.MessageListData;
import app.widget.bean.ShareUrlInfo;
import app.widget.bean.WechatUserInfoData;
import app.zoo.widget.core.api.UserDetailParser;
import com.syritra.zoo.widget.lib.page.Await;
import com.syritra.zoo.widget.lib.page.Backend;
import zoo.backend.BackendServer;
import zoo.widget.download.FileDownloader;

/**
 * ZooApi and the parsers the screens use, against the backend stand-in on loopback: each reply
 * kind the Json*Response parsers branch on, and the state the server keeps between calls.
 */
@RunWith(RobolectricTestRunner.class)
public class ZooApiTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * ZooApi is a singleton that every test reuses. Only backend is made per test: it is created
     * in setUp and stopped in tearDown.
     */
    private final ZooApi api = ZooApi.getInstance();
    private Backend backend;

    /** What a callback got, whichever of its methods ran. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    static class Reply implements ApiClient.ObjectCallback {
        // done is volatile and is written after value and error in set. A reader that sees it true
        // from await therefore also sees both fields already assigned.
        volatile boolean done;
        Object value;
        String error;

        // Every callback path ends here. On success error stays null. Empty and error replies
        // leave value null and set error to "empty" or to "error:" plus the server message, which
        // are the strings the tests compare against.
        void set(Object value, String error) {
            this.value = value;
            this.error = error;
            done = true;
        }

        @Override
        public void onSuccess(ResponseParser o) {
            set(o, null);
        }

        @Override
        public void onEmpty() {
            set(null, "empty");
        }

        // Adapts this Reply to the error-aware callback type, so one Reply can serve enqueue,
        // execute and the ZooApi methods that report a failure message. The returned object writes
        // into this Reply's own fields.
        ApiClient.ObjectErrorCallback orError() {
            return new ApiClient.ObjectErrorCallback() {
                public void onSuccess(ResponseParser o) {
                    set(o, null);
                }

                public void onError(String msg) {
                    set(null, "error:" + msg);
                }
            };
        }

        <T extends ResponseParser> ApiClient.ListErrorCallback<T> list() {
            // A list reply stores the whole ArrayList as value, so await casts it back to an
            // ArrayList of the element type the caller asked for. An error leaves value null.
            return new ApiClient.ListErrorCallback<T>() {
                public void onSuccess(ArrayList<T> list) {
                    set(list, null);
                }

                public void onError(String msg) {
                    set(null, "error:" + msg);
                }
            };
        }

        /** Runs the main looper, where ApiClient delivers, until the reply came (10 s at most). */
        <T> T await() {
            // A timeout fails with "no reply". The cast below is unchecked, so a caller that asks
            // for the wrong type gets a ClassCastException at its own assignment, not inside
            // await.
            Await.until("no reply", () -> done);
            return (T) value;
        }
    }

    @Before
    public void setUp() throws Exception {
        backend = new Backend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Posts any path through ApiClient.enqueue with EmptyResultParser. It is used for endpoints
     * ZooApi has no method for, or where only the result code matters. params are read as
     * name/value pairs, so ("access_token", "stale", "component_id", "1") adds two params, and an
     * odd count throws at params[i + 1]. Returns the parsed EmptyData on success and null when the
     * reply went to onError.
     */
    private Object call(String path, Reply reply, String... params) throws Exception {
        ApiClient.Request request = ZooApi.request(2, path);
        for (int i = 0; i < params.length; i += 2) {
            request.addParam(params[i], params[i + 1]);
        }
        ApiClient.getInstance().enqueue(request, new EmptyResultParser(api), reply.orError());
        return reply.await();
    }

    /** Object replies: the model parses data; a failed reply gives onEmpty or onError with its msg. */
    @Test
    public void objectReplyAndFailure() throws Exception {
        Reply reply = new Reply();
        api.getAppConfig(reply);
        AppConfData conf = reply.await();
        // The privacy URL is built from this run's base URL, which shows the config was parsed
        // from this server's reply.
        assertEquals(backend.server.baseUrl() + "/view/privacy", conf.mUrlPrivacy);

        reply = new Reply();
        // An unknown share code. getShareDetail takes the plain callback, so the failure arrives
        // as onEmpty with no message.
        api.getShareDetail("ZOO!none", reply);
        assertNull(reply.await());
        assertEquals("empty", reply.error);

        // Logging in first means the failure checked below comes from the share code and not from
        // a missing session. The error callback carries the server's message.
        backend.login(context, "zoe");
        reply = new Reply();
        api.helpUnlockWgt(context, "ZOO!none", reply.orError());
        assertNull(reply.await());
        assertEquals("error:invalid share code", reply.error);
    }

    /** Result 104 reaches the model as an invalid login; the token from the WeChat login is good. */
    @Test
    public void result104MeansLoginInvalid() throws Exception {
        String token = backend.login(context, "alice").accessToken;
        assertEquals(0, detail(token).result);
        assertEquals("user1", detail(token).username);
        // An unknown token still goes to the success path: the parsed object carries result 104.
        // The generic unlock report below behaves the same way.
        assertEquals(104, detail("stale").result);

        EmptyData unlock = (EmptyData) call("/api/unlock/report", new Reply(), "access_token", "stale", "component_id", "1");
        assertEquals(104, unlock.result);
    }

    /**
     * Goes through ApiClient.request with UserDetailParser and the plain callback. Each call sends
     * a fresh request, and it returns the parsed user data whatever its result code.
     */
    private WechatUserInfoData detail(String token) throws Exception {
        ApiClient.Request request = ZooApi.request(1, "/api/user/detail");
        request.addParam("access_token", token);
        Reply reply = new Reply();
        ApiClient.getInstance().request(request, new UserDetailParser(api), reply);
        return reply.await();
    }

    /** The array reply: unlock status per component, before and after the unlock is reported. */
    @Test
    public void arrayReplyFollowsUnlocks() throws Exception {
        // getUnlockStatus and reportUnlock take the session stored in the context, so the login
        // has to come before them.
        backend.login(context, "bob");
        Reply reply = new Reply();
        api.getUnlockStatus(context, 2, reply.<ComponentUnlockData>list());
        ArrayList<ComponentUnlockData> before = reply.await();
        assertEquals(0, before.get(0).unlockStatus);

        reply = new Reply();
        api.reportUnlock(context, 2, reply.orError());
        // The report returns result 0, and the next status query for component 2 sees status
        // change from 0 to 1, so the server keeps unlocks between calls.
        assertEquals(0, ((EmptyData) reply.await()).result);

        reply = new Reply();
        api.getUnlockStatus(context, 2, reply.<ComponentUnlockData>list());
        ArrayList<ComponentUnlockData> after = reply.await();
        assertEquals(2, after.get(0).componentId);
        assertEquals(1, after.get(0).unlockStatus);

        // Clearing the zoo_login preferences drops the stored session. The next status call then
        // ends in onError with "login invalid".
        context.getSharedPreferences("zoo_login", Context.MODE_PRIVATE).edit().clear().commit();
        reply = new Reply();
        api.getUnlockStatus(context, 2, reply.<ComponentUnlockData>list());
        assertNull(reply.await());
        assertEquals("error:login invalid", reply.error);
    }

    /**
     * Whole-root arrays: the hot list, and a friend's help-unlock that shows up in the sharer's
     * messages until it is marked read (then the list is empty).
     */
    @Test
    public void rootArrayMessagesAfterHelpUnlock() throws Exception {
        Reply reply = new Reply();
        api.getHotList(reply);
        MessageListData hot = reply.await();
        assertEquals(2, hot.messages.size());

        // Carol's token is kept so her messages can still be read after the context is switched to
        // dave.
        String sharer = backend.login(context, "carol").accessToken;
        reply = new Reply();
        api.addShare(context, 5, "p.png", reply);
        String code = ((ShareUrlInfo) reply.await()).shareCode;
        assertTrue(code.startsWith("ZOO!"));

        reply = new Reply();
        // Helping to unlock one's own share is refused, and the message arrives through onError.
        api.helpUnlock(context, code, reply.orError());
        assertNull(reply.await());
        assertEquals("error:cannot unlock your own share", reply.error);

        // This login replaces the session stored in the context, so helpUnlock now acts as dave on
        // carol's code.
        backend.login(context, "dave");
        reply = new Reply();
        api.helpUnlock(context, code, reply.orError());
        assertEquals(0, ((EmptyData) reply.await()).result);

        // Carol sees one message, for component 5 as passed to addShare, with layout id 106.
        MessageData messages = messages(sharer);
        assertEquals(1, messages.messages.size());
        assertEquals(5, messages.messages.get(0).getComponentId());
        assertEquals(106, messages.messages.get(0).getLayoutId());

        // After the message is marked read by its id, the parser gives back a null messages field,
        // not an empty list.
        call("/api/message/read", new Reply(), "access_token", sharer, "id", messages.messages.get(0).id);
        assertNull(messages(sharer).messages);
    }

    /**
     * Builds the list request with putString and putInt and sends it through ApiClient.execute
     * with MessageListParser, the third dispatch route next to request and enqueue. Page 1 with a
     * limit of 20 covers the single message these tests create.
     */
    private MessageData messages(String token) throws Exception {
        ApiClient.Request request = ZooApi.request(1, "/api/message/list");
        request.putString("access_token", token);
        request.putInt("page", 1);
        request.putInt("limit", 20);
        Reply reply = new Reply();
        ApiClient.getInstance().execute(request, new MessageListParser(api), reply.orError());
        return reply.await();
    }

    /** Log-off needs the SMS code the server sent; afterwards the token is invalid. */
    @Test
    public void logOffWithSmsCode() throws Exception {
        String token = backend.login(context, "erin").accessToken;
        // Asking for a code makes the server keep one for this mobile number, and smsCode reads it
        // back below.
        call("/api/user/sendVerifycode", new Reply(), "mobile", "13800000000");
        Reply wrong = new Reply();
        // A wrong code goes to onError with the server message, so call returns null and only
        // wrong.error is checked.
        call("/api/user/logOff", wrong, "mobile", "13800000000", "access_token", token, "verify_code", "x");
        assertEquals("error:wrong verify code", wrong.error);

        EmptyData done = (EmptyData) call("/api/user/logOff", new Reply(), "mobile", "13800000000",
                "access_token", token, "verify_code", backend.server.smsCode("13800000000"));
        assertEquals(0, done.result);
        // After log-off the same token gets result 104, like an unknown token does.
        EmptyData after = (EmptyData) call("/api/unlock/report", new Reply(), "access_token", token, "component_id", "1");
        assertEquals(104, after.result);
    }

    /** Wallpaper pages gather in ListCache: a later page is appended, a first page starts over. */
    @Test
    public void wallpaperPagesGatherInListCache() throws Exception {
        // ListCache is a singleton, so the "top" key may hold lists from earlier tests. The first
        // page stored here starts the list over. Pages 1 and 2, each of size 1, append ids "1"
        // then "2". The third call asks for page 1 of size 18 in another category and replaces the
        // list, leaving one component.
        ListCache cache = ListCache.getInstance();
        for (int page = 1; page <= 2; page++) {
            Reply reply = new Reply();
            api.getWallpaperList(page, 1, "", "1", reply.orError());
            cache.cacheList("top", reply.<CategoryComponentsData>await());
        }
        CategoryComponentsData top = cache.getCached("top");
        assertEquals(2, top.components.size());
        assertEquals("1", top.components.get(0).id);
        assertEquals("2", top.components.get(1).id);
        assertEquals(2, top.categoryNames.size());

        Reply reply = new Reply();
        api.getWallpaperList(1, 18, "动物", "", reply.orError());
        CategoryComponentsData animals = cache.cacheList("top", reply.<CategoryComponentsData>await());
        assertEquals(1, animals.components.size());
        // cacheList returns the list it now holds, and the test expects that to equal what
        // getCached returns.
        assertEquals(animals, cache.getCached("top"));
    }

    /** A path the server does not know (404) reaches the caller as an error. */
    @Test
    public void unknownPathIsAnError() throws Exception {
        Reply reply = new Reply();
        // call returns null because the failure went to onError. Only the presence of a message is
        // checked, not its wording.
        assertNull(call("/none", reply));
        assertNotNull(reply.error);
    }

    /** What FileDownloader reported, from OkHttp's thread. */
    static class Download implements FileDownloader.DownloadListener2 {
        /**
         * A latch of one, counted down by either onComplete or onError, so await returns after the
         * first outcome. got holds the File or the Exception.
         */
        final CountDownLatch done = new CountDownLatch(1);
        Object got;

        public void onProgress(int progress) {
        }

        public void onError(Exception e) {
            got = e;
            done.countDown();
        }

        public void onComplete(File file) {
            got = file;
            done.countDown();
        }

        /**
         * Fails the test if nothing is reported within 10 seconds. Unlike Reply.await, this blocks
         * the test thread instead of running the main looper.
         */
        Object await() throws InterruptedException {
            assertTrue(done.await(10, TimeUnit.SECONDS));
            return got;
        }
    }

    /** A style package or picture is saved whole; a failed download reaches onError. */
    @Test
    public void fileDownloaderSavesTheFile() throws Exception {
        String dir = new File(context.getCacheDir(), "dl").getPath();
        Download download = new Download();
        new FileDownloader().download(backend.server.baseUrl() + "/img/preview.png", dir, "p.png", download);
        // The saved file has the same length as the server's source file under
        // BackendServer.DEFAULT_DIR, which shows it was written whole.
        assertEquals(new File(BackendServer.DEFAULT_DIR, "files/img/preview.png").length(), ((File) download.await()).length());

        // With the server stopped, the same URL saved to a new file name must reach onError, so
        // await returns the exception.
        backend.server.stop();
        download = new Download();
        new FileDownloader().download(backend.server.baseUrl() + "/img/preview.png", dir, "q.png", download);
        assertTrue(download.await() instanceof Exception);
    }

    /** With the server gone, callbacks get onEmpty / onError instead of hanging. */
    @Test
    public void serverDown() throws Exception {
        // With the server stopped, the plain-callback method reports onEmpty, while the
        // error-callback method reports onError with some message.
        backend.server.stop();
        Reply reply = new Reply();
        api.getAppointmentInfo(reply);
        assertNull(reply.await());
        assertEquals("empty", reply.error);

        reply = new Reply();
        api.getWallpaperList(1, 18, "", "1", reply.orError());
        assertNull(reply.await());
        assertNotNull(reply.error);
    }
}
