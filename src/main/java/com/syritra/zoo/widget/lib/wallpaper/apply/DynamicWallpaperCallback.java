/*
 * Dialog callback for the dynamic-wallpaper choice. Cancelling reports a failure to the wallpaper
 * callback when there is one. Any state change starts a download of the stored source with the
 * stored type, and the same callback is passed on.
 */
package com.syritra.zoo.widget.lib.wallpaper.apply;

import android.content.Context;

import zoo.widget.util.WidgetUtilsKt;
import app.callback.WallpaperSetCallback;
import app.widget.util.DialogFactory;

public class DynamicWallpaperCallback implements DialogFactory.DialogCallback {

    public final Context context;

    public final WallpaperCallback callback;

    public final int type;

    public final String source;

    public DynamicWallpaperCallback(WallpaperCallback wallpaperCallback, Context context, String str, int type) {
        this.callback = wallpaperCallback;
        this.context = context;
        this.source = str;
        this.type = type;
    }

    @Override
    public void onCancel() {
        WallpaperCallback wallpaperCallback = this.callback;
        if (wallpaperCallback != null) {
            ((WallpaperSetCallback) wallpaperCallback).onSettingFailed("cancel dynamic");
        }
    }

    @Override
    public void onValue(String str) {
    }

    @Override
    public void onStateChanged(int state) {
        // The state value is ignored; the type fixed at construction decides how the wallpaper is
        // applied.
        WidgetUtilsKt.downloadWallpaper(this.context, this.source, this.type, this.callback);
    }
}
