/*
 * Reloads the wallpaper list when the refresh layout asks for a reload. Any throwable from
 * loadWallpaperList is swallowed without logging, so a failed reload leaves no trace.
 */
package app.callback;

import com.syritra.zoo.widget.lib.extend.refresh.NdRefreshLayout;
import com.syritra.zoo.widget.lib.page.WallpaperDetailActivity;

public class WallpaperReloadListener implements NdRefreshLayout.OnReloadListener {
    public final WallpaperDetailActivity activity;

    public WallpaperReloadListener(WallpaperDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReload() {
        try {
            activity.loadWallpaperList();
        } catch (Throwable e) {
        }
    }
}
