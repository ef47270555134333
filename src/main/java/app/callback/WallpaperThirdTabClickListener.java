/*
 * Clicking the third effect tab calls applyEffect(2) on the wallpaper detail activity, between the
 * second tab's 1 and the fourth tab's 3.
 */
package app.callback;

import android.view.View;

import com.syritra.zoo.widget.lib.page.WallpaperDetailActivity;

public class WallpaperThirdTabClickListener implements View.OnClickListener {

    public final WallpaperDetailActivity activity;

    public WallpaperThirdTabClickListener(WallpaperDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.applyEffect(2);
    }
}
