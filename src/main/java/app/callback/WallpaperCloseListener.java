/*
 * Closes the wallpaper detail screen by finishing its activity when the bound view is clicked.
 */
package app.callback;

import android.view.View;

import com.syritra.zoo.widget.lib.page.WallpaperDetailActivity;

public class WallpaperCloseListener implements View.OnClickListener {
    public final WallpaperDetailActivity activity;

    public WallpaperCloseListener(WallpaperDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
