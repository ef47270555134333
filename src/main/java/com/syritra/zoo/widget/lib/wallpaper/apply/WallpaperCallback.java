package com.syritra.zoo.widget.lib.wallpaper.apply;

/**
 * Told how applying a wallpaper ended. WallpaperSetCallback implements it; callers also cast to
 * that class to report results.
 */
public interface WallpaperCallback {
    void onSettingFailed(String error);

    /** mTab: 0 desktop, 1 lock screen, 2 both, -1 the live wallpaper. */
    void onSettingSucceeded(int mTab);
}
