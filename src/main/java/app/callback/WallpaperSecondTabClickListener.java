/*
 * Clicking the second effect tab calls applyEffect(1) on the wallpaper detail activity, next to
 * the 0 of the first tab listener.
 */
package app.callback;

import android.view.View;

import com.syritra.zoo.widget.lib.page.WallpaperDetailActivity;

public class WallpaperSecondTabClickListener implements View.OnClickListener {

    public final WallpaperDetailActivity activity;

    public WallpaperSecondTabClickListener(WallpaperDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.applyEffect(1);
    }
}
