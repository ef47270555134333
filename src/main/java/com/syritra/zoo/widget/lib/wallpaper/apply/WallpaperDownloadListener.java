/*
 * Receives the outcome of a wallpaper download started by WallpaperApplyCallback. Both outcomes
 * are posted to the main thread, where the loading dialog is dismissed. A failure is logged and
 * reported as "onDownloadFailed". A finished file is passed to WallpaperOpenRunnable together with
 * the target type and callback.
 */
package com.syritra.zoo.widget.lib.wallpaper.apply;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;

import zoo.widget.util.WidgetUtilsKt;
import app.util.StringUtils;
import zoo.widget.download.FileDownloader;
import app.callback.WallpaperSetCallback;

import java.io.File;

public class WallpaperDownloadListener implements FileDownloader.DownloadListener2 {

    public final WallpaperCallback callback;

    public final Context context;

    public final Dialog dialog;

    public final int type;

    public WallpaperDownloadListener(Dialog dialog, Context context, int type, WallpaperCallback wallpaperCallback) {
        this.dialog = dialog;
        this.context = context;
        this.type = type;
        this.callback = wallpaperCallback;
    }

    @Override
    public void onError(Exception exc) {
        Log.e("WallpaperHelper", StringUtils.newBuilder("onDownloadFailed e=").append(exc.getMessage()).toString());
        // Anything thrown while dismissing or reporting is swallowed; if the dismiss throws, the
        // failure is not reported.
        WidgetUtilsKt.postToMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    WallpaperDownloadListener.this.dialog.dismiss();
                    WallpaperCallback callback = WallpaperDownloadListener.this.callback;
                    if (callback != null) {
                        ((WallpaperSetCallback) callback).onSettingFailed("onDownloadFailed");
                    }
                } catch (Throwable ignored) {
                }
            }
        });
    }

    @Override
    public void onProgress(int progress) {
    }

    /**
     * Only the file is new here; the dialog, context, type and callback are copied from this
     * listener into the runnable.
     */
    @Override
    public void onComplete(File file) {
        Dialog dialog = this.dialog;
        Context context = this.context;
        int type = this.type;
        WallpaperCallback wallpaperCallback = this.callback;
        WidgetUtilsKt.postToMainThread(new WallpaperOpenRunnable(dialog, context, file, type, wallpaperCallback));
    }
}
