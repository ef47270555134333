/*
 * Clicking the first effect tab calls applyEffect(0) on the wallpaper detail activity; the other
 * three tab listeners pass 1, 2 and 3.
 */
package app.callback;

import android.view.View;

import com.syritra.zoo.widget.lib.page.WallpaperDetailActivity;

public class WallpaperFirstTabClickListener implements View.OnClickListener {

    public final WallpaperDetailActivity activity;

    public WallpaperFirstTabClickListener(WallpaperDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.applyEffect(0);
    }

}
