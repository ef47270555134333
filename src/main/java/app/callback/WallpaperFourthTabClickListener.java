/*
 * Clicking the fourth effect tab calls applyEffect(3) on the wallpaper detail activity, the
 * highest index the four tab listeners use.
 */
package app.callback;

import android.view.View;

import com.syritra.zoo.widget.lib.page.WallpaperDetailActivity;

public class WallpaperFourthTabClickListener implements View.OnClickListener {

    public final WallpaperDetailActivity activity;

    public WallpaperFourthTabClickListener(WallpaperDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.applyEffect(3);
    }
}
