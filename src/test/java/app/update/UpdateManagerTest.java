/*
 * Drives UpdateManager's check, download and install against a local UpdateServer, or a plain
 * HttpServer, on the loopback address, and points the static ServerConfig.baseUrl at whichever one
 * is running. Each test starts its server first, because callersManager reads baseUrl when it
 * builds the config. check then creates the manager and waits on the Check callback, and download
 * reuses that same manager, so a download must follow a check. The callbacks only record what they
 * receive, and Await.until polls their fields until a result arrives. tearDown undoes the shared
 * static state (the manager, the singleton and baseUrl) so the tests stay independent.
 */
package app.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.sun.net.httpserver.HttpServer;
import com.update.sdk.UpdateConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.net.repo.ServerConfig;
import updateserver.UpdateServer;
import com.syritra.zoo.widget.lib.page.Await;

/** J27: the update check, download and install through UpdateManager, against the update server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Captured when JUnit creates the test instance, before any test repoints baseUrl, so tearDown
     * can put it back.
     */
    private final String savedBaseUrl = ServerConfig.baseUrl;
    private Context context;
    private File apk;
    private UpdateServer server;
    private HttpServer fake;
    private UpdateManager manager;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        apk = tmp.newFile("update.apk");
        // This is the body the server offers; the download test compares the saved bytes and sizes
        // against it, and the MD5 test rewrites it.
        Files.write(apk.toPath(), "apk v2".getBytes(StandardCharsets.UTF_8));
    }

    @After
    public void tearDown() {
        if (manager != null) {
            manager.destroy();
        }
        // Clears the static singleton so the next test's getInstance builds from that test's
        // config instead of finding this manager.
        UpdateManager.instance = null;
        if (server != null) {
            server.stop();
        }
        if (fake != null) {
            fake.stop(0);
        }
        // baseUrl is static and shared by every test in the run, so it goes back to the value
        // captured before the test.
        ServerConfig.baseUrl = savedBaseUrl;
    }

    /** The update server stand-in, started with versionCode (named versionCode.0) and apk; baseUrl points at it. */
    public static UpdateServer startServer(int versionCode, File apk) throws Exception {
        UpdateServer server = new UpdateServer(ServerConfig.updateAppId, ServerConfig.updateAppKey, ServerConfig.updateAppSecret,
                ServerConfig.updateAppIv, versionCode, versionCode + ".0", apk);
        // Port 0 lets the system choose a free port; start returns the port it bound, which
        // becomes the base of every URL built through ServerConfig.url.
        ServerConfig.baseUrl = "http://127.0.0.1:" + server.start(0);
        return server;
    }

    /** The config the home screen and the settings screen build. */
    private UpdateManager callersManager() {
        UpdateConfig config = new UpdateConfig();
        config.appId = ServerConfig.updateAppId;
        config.appKey = ServerConfig.updateAppKey;
        config.appSecret = ServerConfig.updateAppSecret;
        config.appIv = ServerConfig.updateAppIv;
        config.channel = "";
        // Built from baseUrl at call time, so the server must already be started and baseUrl set
        // before this runs.
        config.updateUrl = ServerConfig.url("/upd/v3");
        config.downloadDir = new File(context.getFilesDir(), "download");
        // The package name plus .download; the install test expects this authority in the content
        // URI.
        config.fileProviderAuthority = context.getPackageName() + ".download";
        manager = UpdateManager.getInstance(context, config);
        return manager;
    }

    /**
     * Records one check; done turns true on success or on failure, and that is what check() waits
     * for.
     */
    static class Check implements UpdateManager.UpdateCallback {
        boolean done;
        boolean hasNew;
        UpdateManager.DownloadInfo info;
        String error;

        @Override
        public void onCheckSuccess(boolean isNewSubPkg, UpdateManager.DownloadInfo info) {
            hasNew = isNewSubPkg;
            this.info = info;
            done = true;
        }

        @Override
        public void onCheckFailed(String info) {
            error = info;
            done = true;
        }
    }

    /**
     * Records one download; result turns non-null on either outcome, success tells which, and
     * current and total keep the last progress report.
     */
    static class Download implements UpdateManager.DownloadCallback {
        String result;
        boolean success;
        long current;
        long total;

        @Override
        public void onProgress(long current, long total) {
            this.current = current;
            this.total = total;
        }

        @Override
        public void onSuccess(String info) {
            result = info;
            success = true;
        }

        @Override
        public void onFailure(String info) {
            result = info;
        }
    }

    private Check check() throws Exception {
        Check check = new Check();
        // A fresh config on every call, so a test that changes baseUrl between checks reaches the
        // new server; checkUpdate must accept the request.
        assertTrue(callersManager().checkUpdate(check));
        Await.until(() -> check.done);
        return check;
    }

    private Download download(UpdateManager.DownloadInfo info) throws Exception {
        Download download = new Download();
        // Uses the manager made by the last check, so this only works after check().
        assertTrue(manager.downloadUpdate(info, download));
        Await.until(() -> download.result != null);
        return download;
    }

    @Test
    public void newerVersionIsFoundDownloadedAndInstalledThroughTheFileProvider() throws Exception {
        server = startServer(2, apk);
        Check check = check();
        assertNull(check.error);
        assertTrue(check.hasNew);
        // The server was started with versionCode 2 and name 2.0, which comes back as the
        // description Version 2.0.
        assertEquals(2, check.info.versionCode);
        assertEquals("Version 2.0", check.info.description);

        Download download = download(check.info);
        assertTrue(download.result, download.success);
        File saved = new File(download.result);
        assertEquals(new File(context.getFilesDir(), "download"), saved.getParentFile());
        assertArrayEquals(Files.readAllBytes(apk.toPath()), Files.readAllBytes(saved.toPath()));
        // The last progress report covers the whole body: apk v2 is six bytes, so current and
        // total are both 6.
        assertEquals(apk.length(), download.current);
        assertEquals(apk.length(), download.total);

        assertTrue(manager.installUpdate(check.info));
        Intent[] started = new Intent[1];
        // The install intent may start after installUpdate returns, so started activities are
        // polled; the one-element array lets the lambda keep what it finds.
        Await.until(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        Uri uri = started[0].getData();
        assertEquals(Intent.ACTION_VIEW, started[0].getAction());
        assertEquals("content", uri.getScheme());
        assertEquals("com.syritra.zoo.wt.download", uri.getAuthority());
        assertEquals("application/vnd.android.package-archive", started[0].getType());
        // Without the read grant, the installer could not open the content URI.
        assertTrue((started[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void sameVersionOffersNothing() throws Exception {
        server = startServer(1, apk); // the manifest's versionCode
        Check check = check();
        assertNull(check.error);
        assertFalse(check.hasNew);
        assertNull(check.info);
    }

    @Test
    public void fileWhoseMd5DoesNotMatchIsDropped() throws Exception {
        server = startServer(2, apk);
        Check check = check();
        // The file changes on the server after the check gave its MD5; an older download of the same
        // URL lies in the download folder.
        Files.write(apk.toPath(), "apk v2, changed".getBytes(StandardCharsets.UTF_8));
        // Puts a stale file where the test expects the manager to keep a download of this URL:
        // url.hashCode() plus .apk.
        File downloadDir = new File(context.getFilesDir(), "download");
        File cached = new File(downloadDir, check.info.url.hashCode() + ".apk");
        downloadDir.mkdirs();
        Files.write(cached.toPath(), "old".getBytes(StandardCharsets.UTF_8));

        Download download = download(check.info);
        assertFalse(download.success);
        // The message the download reports when the file check fails.
        assertEquals("文件校验失败", download.result);
        // Nothing is left behind: the stale file and the mismatching download are both gone from
        // the folder.
        assertEquals(0, downloadDir.listFiles().length);
    }

    @Test
    public void replyWhoseMd5OrCrc32DoesNotMatchIsRefused() throws Exception {
        // Used only to encrypt a hand-made reply with the app's keys; it is never started.
        UpdateServer keys = new UpdateServer(ServerConfig.updateAppId, ServerConfig.updateAppKey,
                ServerConfig.updateAppSecret, ServerConfig.updateAppIv, 2, "2.0", apk);
        byte[] plain = new JSONObject().put("type", "apk").put("id", ServerConfig.updateAppId).put("vercode", 2)
                .put("channel", "").put("url", "http://127.0.0.1/upd/apk/update.apk").toString()
                .getBytes(StandardCharsets.UTF_8);
        String good = UpdateServer.seal("salt" + UpdateServer.crc10(plain) + keys.encrypt("salt", plain));
        String decoded = URLDecoder.decode(good, "UTF-8");
        // Swapping 0 and 1 always changes the character and keeps it a hex digit, so only the MD5
        // stops matching.
        char flipped = decoded.charAt(8) == '0' ? '1' : '0'; // first MD5 char
        String badMd5 = URLEncoder.encode(decoded.substring(0, 8) + flipped + decoded.substring(9), "UTF-8");
        // Sealed after the CRC field is replaced by zeros, so whatever seal adds is computed over
        // the altered text and only the CRC check can fail.
        String badCrc = UpdateServer.seal("salt" + "0000000000" + keys.encrypt("salt", plain));

        // A one-element array so the handler reads whichever reply the test sets before each
        // check.
        String[] reply = new String[1];
        fake = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        fake.createContext("/upd/v3", exchange -> {
            // Wraps the sealed string as the data of a successful reply, so any refusal comes from
            // the checks on data itself.
            byte[] body = ("{\"result\":true,\"data\":" + JSONObject.quote(reply[0]) + "}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        fake.start();
        ServerConfig.baseUrl = "http://127.0.0.1:" + fake.getAddress().getPort();

        // The untampered reply must pass first, which shows that the failures below come from the
        // flipped MD5 or the zeroed CRC.
        reply[0] = good;
        assertTrue(check().hasNew);
        for (String bad : new String[] {badMd5, badCrc}) {
            reply[0] = bad;
            Check check = check();
            // A refused reply goes through onCheckFailed: an error is set and no DownloadInfo is
            // handed over.
            assertNotNull(check.error);
            assertNull(check.info);
        }
    }
}
