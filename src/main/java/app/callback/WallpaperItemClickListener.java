/*
 * Each tap on a wallpaper image toggles the detail screen's slideButton between visible and gone.
 * It reaches the activity by casting the listener to WallpaperDetailCallback.
 */
package app.callback;

import android.view.View;

import app.widget.bean.ComponentDetail;

import com.syritra.zoo.widget.lib.page.WallpaperDetailActivity;

public class WallpaperItemClickListener implements View.OnClickListener {

    public final WallpaperViewHolder.ItemListener listener;
    public final int position;
    public final ComponentDetail item;

    public WallpaperItemClickListener(WallpaperViewHolder holder, WallpaperViewHolder.ItemListener listener, int position, ComponentDetail item) {
        this.listener = listener;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // A null listener makes taps do nothing. A non-null listener of another type would throw
        // ClassCastException.
        if (listener != null) {
            final WallpaperDetailActivity activity = ((WallpaperDetailCallback)listener).activity;
            // Any visibility other than GONE, including INVISIBLE, is treated as shown and becomes
            // GONE.
            if (activity.slideButton.getVisibility() == View.GONE) {
                activity.slideButton.setVisibility(View.VISIBLE);
            } else {
                activity.slideButton.setVisibility(View.GONE);
            }
        }
    }
}
