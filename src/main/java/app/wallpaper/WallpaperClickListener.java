/*
 * Forwards a thumbnail click to the ItemClickCallback with the position and item captured when the
 * cell was bound; a null callback turns the click into a no-op.
 */
package app.wallpaper;

import android.view.View;

import app.widget.bean.ComponentDetail;

public class WallpaperClickListener implements View.OnClickListener {
    public WallpaperClickListener(WallpaperViewHolder wallpaperViewHolder, WallpaperViewHolder.ItemClickCallback callback, int position, ComponentDetail item) {
        this.callback = callback;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View it) {
        if (callback != null) {
            callback.onItemClick(position, item);
        }
    }

    public final WallpaperViewHolder.ItemClickCallback callback;
    public final int position;
    public final ComponentDetail item;
}
