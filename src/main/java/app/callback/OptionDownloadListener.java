/*
 * Relays UpdateManager download events to the upgrade dialog on the options screen, in the same
 * way HomeDownloadProgressListener does for the home screen. Each callback posts to the activity's
 * main handler and sets a dialog state: 1 with a percentage while downloading, 2 at 100 on
 * success, 0 on failure.
 */
package app.callback;

import android.util.Log;

import com.syritra.zoo.widget.lib.page.OptionActivity;

import app.update.UpdateManager;
import app.widget.util.DialogFactory;

public class OptionDownloadListener implements UpdateManager.DownloadCallback {
    public final OptionActivity activity;

    public OptionDownloadListener(OptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String tempFile) {
        Log.d("OptionActivity", "onDownloadSuccess apkPath=" + tempFile);
        activity.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                DialogFactory.updateDownloadState(activity, 2, 100);
            }
        });
    }

    @Override
    public void onFailure(String errMsg) {
        Log.d("OptionActivity", "onDownloadFail errMsg=" + errMsg);
        // The dialog goes back to its initial label, so a tap starts the download again.
        activity.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                DialogFactory.updateDownloadState(activity, 0, 0);
            }
        });
    }

    @Override
    public void onProgress(final long current, final long total) {
        activity.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The float percentage is truncated by the cast: 300 of 1200 gives 25.
                DialogFactory.updateDownloadState(activity, 1, (int) (current * 1.0f / total * 100.0f));
            }
        });
    }
}
