/*
 * Clears the refresh layout's loading state for a CategoryWallpaperFragment; showNoMore posts it,
 * and it skips the work if the view was destroyed first.
 */
package app.wallpaper;

import app.widget.binding.FragmentViews;

public final class StopLoadingRunnable implements Runnable {
    //结束加载
    @Override
    public final void run() {
        FragmentViews views = fragment.views;
        if (views != null) {
            views.refreshLayout.setLoading(false);
        }
    }

    public StopLoadingRunnable(CategoryWallpaperFragment categoryWallpaperFragment) {
        this.fragment = categoryWallpaperFragment;
    }

    //所属fragment
    public final CategoryWallpaperFragment fragment;
}
