/*
 * View holder for a wallpaper row that looks up the wallpaper_item ImageView once at creation, so
 * each bind reuses it. ItemListener is an empty marker type that WallpaperItemClickListener casts
 * to WallpaperDetailCallback.
 */
package app.callback;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syritra.zoo.widget.lib.R;

public class WallpaperViewHolder extends RecyclerView.ViewHolder {

    public ImageView imageView;

    public WallpaperViewHolder(@NonNull View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.wallpaper_item);
    }

    public interface ItemListener {}
}
