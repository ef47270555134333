/*
 * Turns off the refreshing state of the wallpaper detail screen's refresh layout, which it reaches
 * through the listener that posted it.
 */
package app.callback;

public final class WallpaperStopRefreshRunnable implements Runnable {
    public final WallpaperRefreshListener listener;

    public WallpaperStopRefreshRunnable(WallpaperRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.activity.refreshLayout.setRefreshing(false);
    }
}
