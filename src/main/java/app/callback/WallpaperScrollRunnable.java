/*
 * Reaches the detail screen's RecyclerView through the adapter's activity and moves it down by a
 * fixed amount when run. If the list can move, any attached scroll listener, such as
 * WallpaperScrollListener, gets onScrolled with a non-zero dy.
 */
package app.callback;

import androidx.recyclerview.widget.RecyclerView;

import com.syritra.zoo.widget.lib.page.WallpaperDetailActivity.WallpaperAdapter;

/**
 * Scrolls the activity's list down by 20 px.
 */
public final class WallpaperScrollRunnable implements Runnable {
    public final WallpaperAdapter adapterHolder;

    public WallpaperScrollRunnable(final WallpaperAdapter adapterHolder) {
        this.adapterHolder = adapterHolder;
    }

    @Override
    public final void run() {
        final RecyclerView recycler = adapterHolder.activity.recyclerView;
        recycler.scrollBy(0, 20);
    }
}
