/*
 * Opens settings against an update server holding a given version and drives its update entry. A
 * newer version gets the upgrade dialog, whose button downloads the package and then starts the
 * installer. A download that fails its MD5 check can be retried, and the same version gets a
 * latest-version toast. checkAgainst starts the server and taps the entry, and each test then
 * waits on DialogFactory's static dialog and download state. tearDown destroys the update manager
 * and resets the statics and the base URL for the next test.
 */
package com.syritra.zoo.widget.lib.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.net.repo.ServerConfig;
import app.update.UpdateManager;
import app.update.UpdateManagerTest;
import app.widget.util.DialogFactory;
import com.syritra.zoo.widget.lib.R;
import updateserver.UpdateServer;

/** J27 from settings: the update entry offers a newer version only, downloads and installs it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsUpdateCheckTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    /** The splash has just shown, as it has when the launcher starts the app. */
    final boolean splashShown = app.getSharedPreferences("splash_ad", 0).edit()
            .putLong("splash_ad_show_time", System.currentTimeMillis()).commit();
    private UpdateServer server;

    @After
    public void tearDown() {
        if (UpdateManager.instance != null) {
            UpdateManager.instance.destroy();
            UpdateManager.instance = null;
        }
        server.stop();
        // The base URL goes back to a fixed local address, not to a value saved before the test.
        ServerConfig.baseUrl = "http://127.0.0.1:8026";
        DialogFactory.upgradeDialog = null;
    }

    /** The settings screen's update entry, against a server holding the given version. */
    private OptionActivity checkAgainst(int versionCode) throws Exception {
        File apk = tmp.newFile("update.apk");
        Files.write(apk.toPath(), "apk".getBytes(StandardCharsets.UTF_8));
        // The server serves this file as the given version; tests rewrite the same path to make
        // the served bytes differ from the MD5 the check reported.
        server = UpdateManagerTest.startServer(versionCode, apk);
        OptionActivity settings = Robolectric.buildActivity(OptionActivity.class).setup().get();
        // The tap only starts the check; results come later, so callers wait on the dialog or
        // toast.
        settings.findViewById(R.id.btn_option_update).performClick();
        return settings;
    }

    @Test
    public void newerVersionIsOffered() throws Exception {
        final OptionActivity settings = checkAgainst(2);
        Await.until("upgrade dialog", () -> DialogFactory.upgradeDialog != null && DialogFactory.upgradeDialog.isShowing());
        assertEquals(2, settings.updateInfo.versionCode);

        // Download, then install from the same button.
        DialogFactory.upgradeDialog.findViewById(R.id.upgrade_dialog_download).performClick();
        // downloadState 2 follows a completed download, after which the same button starts the
        // install.
        Await.until("downloaded", () -> DialogFactory.downloadState == 2);
        DialogFactory.upgradeDialog.findViewById(R.id.upgrade_dialog_download).performClick();
        Await.until("installer", () -> shadowOf(settings).peekNextStartedActivity() != null);
        // The installer intent is typed with the APK MIME type.
        assertEquals("application/vnd.android.package-archive", shadowOf(settings).getNextStartedActivity().getType());
    }

    @Test
    public void failedDownloadCanBeStartedAgain() throws Exception {
        checkAgainst(2);
        Await.until("upgrade dialog", () -> DialogFactory.upgradeDialog != null && DialogFactory.upgradeDialog.isShowing());
        // The file changes on the server after the check gave its MD5, so the download fails.
        File apk = new File(tmp.getRoot(), "update.apk");
        Files.write(apk.toPath(), "apk, changed".getBytes(StandardCharsets.UTF_8));
        DialogFactory.upgradeDialog.findViewById(R.id.upgrade_dialog_download).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Await.until("download offered again", () -> DialogFactory.downloadState == 0);
        // After the failure the button text is back to the download label.
        assertEquals(app.getString(R.string.zoo_download_update), DialogFactory.downloadText.getText().toString());

        // Restoring the original bytes makes the retry match the MD5 and complete.
        Files.write(apk.toPath(), "apk".getBytes(StandardCharsets.UTF_8));
        DialogFactory.upgradeDialog.findViewById(R.id.upgrade_dialog_download).performClick();
        Await.until("downloaded", () -> DialogFactory.downloadState == 2);
    }

    @Test
    public void sameVersionIsLatest() throws Exception {
        final OptionActivity settings = checkAgainst(1);
        // With version 1 on the server, the check ends in the latest-version toast.
        Await.until("latest version", () -> app.getString(R.string.zoo_latest_ver).equals(ShadowToast.getTextOfLatestToast()));
        // The dialog was either never created or is not showing.
        assertTrue(DialogFactory.upgradeDialog == null || !DialogFactory.upgradeDialog.isShowing());
    }
}
