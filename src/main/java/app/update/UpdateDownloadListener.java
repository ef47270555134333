/*
 * Passes progress from the download helper in WidgetUtilsKt to the caller's callback by posting
 * each update through UpdateManager's mainHandler. Nothing is queued or kept between updates.
 */
package app.update;

import android.os.Handler;

import zoo.widget.util.WidgetUtilsKt;

/** Hands the APK download's progress to the caller's DownloadCallback on the main thread. */
public class UpdateDownloadListener implements WidgetUtilsKt.DownloadListener {
    public final UpdateManager manager;
    public final UpdateManager.DownloadCallback callback;

    public UpdateDownloadListener(UpdateManager manager, UpdateManager.DownloadCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onProgress(final long current, final long total) {
        // The handler is read on each update. Progress that arrives while it is null, or when no
        // callback was given, is dropped.
        Handler handler = manager.mainHandler;
        if (handler != null && callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // current and total are final copies, so each posted runnable reports the
                    // values of its own update.
                    callback.onProgress(current, total);
                }
            });
        }
    }
}
