package app.wallpaper;

import android.view.View;

import app.widget.bean.ComponentDetail;

/**
 * Captures position and item at bind time. The holder argument is not kept.
 */
public class WallpaperClickListener implements View.OnClickListener {
    public WallpaperClickListener(WallpaperViewHolder wallpaperViewHolder, WallpaperViewHolder.ItemClickCallback callback, int position, ComponentDetail item) {
        this.callback = callback;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View it) {
        WallpaperViewHolder.ItemClickCallback callback = this.callback;
        // A null callback makes the click do nothing.
        if (callback != null) {
            int position = this.position;
            ComponentDetail component = this.item;
            callback.onItemClick(position, component);
        }
    }

    public final WallpaperViewHolder.ItemClickCallback callback;
    public final int position;
    public final ComponentDetail item;
}
