/*
 * Ends a pull-to-refresh on the wallpaper detail screen at once. The refresh gesture posts a stop
 * to the refresh layout and loads nothing. If the activity has no layout, it does nothing.
 */
package app.callback;

import com.syritra.zoo.widget.lib.extend.refresh.NdRefreshLayout;
import com.syritra.zoo.widget.lib.page.WallpaperDetailActivity;

public class WallpaperRefreshListener implements NdRefreshLayout.OnRefreshListener {
    public final WallpaperDetailActivity activity;

    public WallpaperRefreshListener(WallpaperDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        if (activity.refreshLayout != null) {
            activity.refreshLayout.post(new WallpaperStopRefreshRunnable(this));
        }
    }
}
