/*
 * Drives the upgrade dialog's button after an update has been offered: state 0 starts the download
 * flow and state 2 installs the package. Dialog changes are posted to the activity's main handler
 * and file work to its work handler, so disk access stays off the UI thread. The package file sits
 * in a download folder under the app's files directory and is named from the hash of apkKey, which
 * HomeUpdateCheckListener sets to the update URL. The activity's loaded flag is cleared on cancel
 * and before install.
 */
package app.callback;

import android.os.Handler;
import android.widget.Toast;

import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.page.HomeActivity;

import app.widget.util.DialogFactory;
import app.widget.util.WidgetUtils;

import java.io.File;

public class HomeDownloadListener implements DialogFactory.DialogCallback {
    public final HomeActivity activity;
    public final String apkKey;

    public HomeDownloadListener(HomeActivity activity, String apkKey) {
        this.activity = activity;
        this.apkKey = apkKey;
    }

    @Override
    public void onValue(String value) {
    }

    @Override
    public void onStateChanged(final int state) {
        // For state 0 the dialog first switches to its in-progress state at 0 percent, before any
        // file check runs on the work handler.
        if (state == 0) {
            activity.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    DialogFactory.updateDownloadState(activity, 1, 0);
                }
            });
        }
        Handler handler = activity.workHandler;
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        String apkDir = activity.getFilesDir().getAbsolutePath() + File.separator + "download";
                        // Example: a key whose hashCode is -12345 gives -12345.apk, so the same
                        // URL always maps to the same file name.
                        String apkName = apkKey.hashCode() + ".apk";
                        if (state == 0) {
                            String apkPath = apkDir + "/" + apkName;
                            File apkFile = new File(apkPath);
                            // A file that is already there is reported as finished at 100.
                            // Otherwise the whole folder is emptied, which removes packages saved
                            // under other keys before the download.
                            if (apkFile.exists()) {
                                Handler mainHandler = activity.mainHandler;
                                if (mainHandler != null) {
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(activity, R.string.zoo_loaded_ok, Toast.LENGTH_SHORT).show();
                                            DialogFactory.updateDownloadState(activity, 2, 100);
                                        }
                                    });
                                }
                            } else {
                                File apkDirFile = new File(apkDir);
                                if (apkDirFile.exists()) {
                                    WidgetUtils.clearDirectory(apkDirFile);
                                }
                            }
                            // Runs after both branches, so a download is requested even when the
                            // file already exists.
                            HomeActivity.downloadUpdate(activity);
                        } else if (state == 2) {
                            // loaded is cleared before the hand-off to installUpdate.
                            activity.loaded = false;
                            HomeActivity.installUpdate(activity);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void onCancel() {
        activity.loaded = false;
    }
}
