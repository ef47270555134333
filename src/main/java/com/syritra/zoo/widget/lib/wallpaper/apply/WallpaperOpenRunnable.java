/*
 * Main-thread step that ends a download: it closes the loading dialog and applies the downloaded
 * file as the wallpaper of the given type, reporting through the callback.
 */
package com.syritra.zoo.widget.lib.wallpaper.apply;

import android.app.Dialog;
import android.content.Context;

import zoo.widget.util.WidgetUtilsKt;

import java.io.File;

public final class WallpaperOpenRunnable implements Runnable {

    public final WallpaperCallback callback;

    public final Context context;

    public final Dialog dialog;

    public final File file;

    public final int type;

    public WallpaperOpenRunnable(Dialog dialog, Context context, File file, int type, WallpaperCallback wallpaperCallback) {
        this.dialog = dialog;
        this.context = context;
        this.file = file;
        this.type = type;
        this.callback = wallpaperCallback;
    }

    @Override
    public final void run() {
        Dialog dialog = this.dialog;
        Context context = this.context;
        File file = this.file;
        int type = this.type;
        WallpaperCallback wallpaperCallback = this.callback;
        // Anything thrown is swallowed; a throw from dismiss skips applying the wallpaper, and the
        // callback then hears nothing.
        try {
            dialog.dismiss();
            WidgetUtilsKt.setWallpaperFromFile(context, file.getAbsolutePath(), type, wallpaperCallback);
        } catch (Throwable ignored) {
        }
    }
}
