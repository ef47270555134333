/*
 * Starts Home against an update server offering version 2, waits for the start-up check to show
 * the upgrade dialog, and checks that a download failing its MD5 check sets the dialog back to
 * offering the download. offered() writes the package file, starts the server and marks the splash
 * as shown before Home is built. tearDown destroys the UpdateManager instance and resets
 * ServerConfig.baseUrl and DialogFactory.upgradeDialog, so no state from one test reaches the
 * next.
 */
package com.syritra.zoo.widget.lib.page;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.net.repo.ServerConfig;
import app.update.UpdateManager;
import app.update.UpdateManagerTest;
import app.widget.util.DialogFactory;
import com.syritra.zoo.widget.lib.R;
import updateserver.UpdateServer;

/** J27 from Home: its start checks for an update and offers a newer version in the upgrade dialog. */
@RunWith(RobolectricTestRunner.class)
public class HomeUpdateTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Captured when the test instance is built, before any server starts, so tearDown can put the
     * base URL back.
     */
    private final String savedBaseUrl = ServerConfig.baseUrl;
    private UpdateServer server;

    @After
    public void tearDown() {
        if (UpdateManager.instance != null) {
            // The manager is destroyed before its static is cleared, so no update manager from
            // this test carries over.
            UpdateManager.instance.destroy();
            UpdateManager.instance = null;
        }
        server.stop();
        ServerConfig.baseUrl = savedBaseUrl;
        DialogFactory.upgradeDialog = null;
    }

    /** Home started against a server holding version 2, once its upgrade dialog shows. */
    private HomeActivity offered(File apk) throws Exception {
        Files.write(apk.toPath(), "apk".getBytes(StandardCharsets.UTF_8));
        server = UpdateManagerTest.startServer(2, apk);
        // A splash time of now marks the splash as just shown before Home is built.
        app.getSharedPreferences("splash_ad", 0).edit().putLong("splash_ad_show_time", System.currentTimeMillis()).commit();

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The test waits until the dialog both exists and is showing.
        Await.until("upgrade dialog", () -> DialogFactory.upgradeDialog != null && DialogFactory.upgradeDialog.isShowing());
        return home;
    }

    @Test
    public void newerVersionIsOfferedAtStart() throws Exception {
        HomeActivity home = offered(tmp.newFile("update.apk"));
        assertEquals(2, home.updateInfo.versionCode);
    }

    @Test
    public void failedDownloadCanBeStartedAgain() throws Exception {
        File apk = tmp.newFile("update.apk");
        offered(apk);
        // The file changes on the server after the check gave its MD5, so the download fails.
        Files.write(apk.toPath(), "apk, changed".getBytes(StandardCharsets.UTF_8));
        DialogFactory.upgradeDialog.findViewById(R.id.upgrade_dialog_download).performClick();
        // Idling the main looper runs the click's posted work before the wait on the state.
        shadowOf(Looper.getMainLooper()).idle();
        // downloadState back at 0 means the button offers the download again.
        Await.until("download offered again", () -> DialogFactory.downloadState == 0);
    }
}
