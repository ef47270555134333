/*
 * Holds one grid cell's thumbnail ImageView and the screen density that WallpaperAdapter uses for
 * corner radii; ItemClickCallback is what CategoryWallpaperFragment implements to open the detail
 * screen.
 */
package app.wallpaper;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.bean.ComponentDetail;

import com.syritra.zoo.widget.lib.R;

public class WallpaperViewHolder extends RecyclerView.ViewHolder {
    public WallpaperViewHolder(@NonNull View view) {
        super(view);
        // The item layout must contain pre_wallpaper_item; otherwise thumbnail is null and the
        // density lookup below throws.
        this.thumbnail = itemView.findViewById(R.id.pre_wallpaper_item);
        this.density = thumbnail.getContext().getResources().getDisplayMetrics().density;
    }

    public ImageView thumbnail;

    public float density;

    public interface ItemClickCallback {
        void onItemClick(int position, ComponentDetail item);
    }
}
