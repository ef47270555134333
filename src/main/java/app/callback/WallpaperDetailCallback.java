/*
 * Holds the wallpaper detail activity as a WallpaperViewHolder item listener and adds no behaviour
 * of its own.
 */
package app.callback;

import com.syritra.zoo.widget.lib.page.WallpaperDetailActivity;

public final class WallpaperDetailCallback implements WallpaperViewHolder.ItemListener {
    public final WallpaperDetailActivity activity;

    public WallpaperDetailCallback(WallpaperDetailActivity activity) {
        this.activity = activity;
    }

}
