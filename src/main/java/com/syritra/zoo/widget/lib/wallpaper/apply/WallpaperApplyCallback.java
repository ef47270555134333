/*
 * Dialog callback that applies a chosen wallpaper once a target is picked. A source starting with
 * "http" is downloaded behind a loading dialog and handed to WallpaperDownloadListener, which
 * finishes the job. Any other source is treated as a local path and applied straight away.
 */
package com.syritra.zoo.widget.lib.wallpaper.apply;

import android.app.Dialog;
import android.content.Context;

import zoo.widget.util.WidgetUtilsKt;
import zoo.widget.download.FileDownloader;
import app.callback.WallpaperSetCallback;
import app.widget.util.DialogFactory;
import app.widget.util.WidgetUtils;

public class WallpaperApplyCallback implements DialogFactory.DialogCallback {

    public final WallpaperCallback callback;

    public final Context context;

    /** Remote URL or local file path of the wallpaper. */
    public final String source;

    public WallpaperApplyCallback(WallpaperCallback wallpaperCallback, Context context, String str) {
        this.callback = wallpaperCallback;
        this.context = context;
        this.source = str;
    }

    @Override
    public void onCancel() {
        ((WallpaperSetCallback) this.callback).onSettingFailed("cancel");
    }

    @Override
    public void onValue(String str) {
    }

    /**
     * The value passed in here is the target type, reused for both the download listener and the
     * direct apply.
     */
    @Override
    public void onStateChanged(int type) {
        Context context = this.context;
        String str = this.source;
        WallpaperCallback wallpaperCallback = this.callback;
        String absolutePath = context.getExternalFilesDir("wallpaper").getAbsolutePath();
        // The hash of the fixed text "wallpaper" is passed as the download's third argument, so it
        // is the same for every download.
        String md5 = WidgetUtils.md5("wallpaper");
        if (str.startsWith("http")) {
            Dialog showLoadingDialog = DialogFactory.showLoadingDialog(context, "");
            new FileDownloader().download(str, absolutePath, md5, new WallpaperDownloadListener(showLoadingDialog, context, type, wallpaperCallback));
            return;
        }
        WidgetUtilsKt.setWallpaperFromFile(context, str, type, wallpaperCallback);
    }
}
