/*
 * Pairs the wallpaper detail activity with the EmptyMarker type. It only stores the activity and
 * defines no behaviour.
 */
package app.callback;

import com.syritra.zoo.widget.lib.page.WallpaperDetailActivity;

import app.widget.util.EmptyMarker;

public class WallpaperDetailHolder implements EmptyMarker {
    public final WallpaperDetailActivity activity;

    public WallpaperDetailHolder(WallpaperDetailActivity activity) {
        this.activity = activity;
    }

}
