/*
 * Stops the loading indicator of the wallpaper page's refresh layout with setLoading(false); it
 * touches a view, so it must run on the main thread.
 */
package app.callback;

import com.syritra.zoo.widget.lib.page.WallpaperDetailActivity;

public final class WallpaperLoadingStopRunnable implements Runnable {

    public final WallpaperDetailActivity activity;

    public WallpaperLoadingStopRunnable(WallpaperDetailActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void run() {
        activity.refreshLayout.setLoading(false);
    }
}
