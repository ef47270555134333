/*
 * Binds a list of ComponentDetail items into WallpaperViewHolder cells and loads each preview URL
 * with Glide as a rounded, cross-faded thumbnail. CategoryWallpaperFragment replaces the public
 * items list and then calls notifyDataSetChanged. Clicks go through a WallpaperClickListener to
 * the callback given at construction.
 */
package app.wallpaper;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.bean.ComponentDetail;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class WallpaperAdapter extends RecyclerView.Adapter {
    public ArrayList<ComponentDetail> items;
    public int itemLayoutId;
    public WallpaperViewHolder.ItemClickCallback clickCallback;

    public WallpaperAdapter(ArrayList<ComponentDetail> items, int itemLayoutId, WallpaperViewHolder.ItemClickCallback clickCallback) {
        this.items = items;
        this.itemLayoutId = itemLayoutId;
        this.clickCallback = clickCallback;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Ids equal positions, so an id names a slot in the list, not a particular wallpaper.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        WallpaperViewHolder viewHolder = (WallpaperViewHolder) holder;
        ComponentDetail item = this.items.get(position);

        //圆角缩略图，固定300x300尺寸加载
        RoundedCorners roundedCorners = new RoundedCorners((int) (viewHolder.density * 6.0F));
        RequestOptions options = new RequestOptions().transform(roundedCorners).override(300, 300);
        RequestBuilder<Drawable> request = Glide.with(viewHolder.thumbnail.getContext()).load(item.prevUrl);
        DrawableTransitionOptions transition = new DrawableTransitionOptions();
        transition.crossFade();
        request.transition(transition).apply(options).into(viewHolder.thumbnail);
        // Holders are recycled across positions, so every bind sets a new listener that captures
        // this position and item.
        viewHolder.thumbnail.setOnClickListener(new WallpaperClickListener(viewHolder, clickCallback, position, item));
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(this.itemLayoutId, parent, false);
        return new WallpaperViewHolder(view);
    }
}
