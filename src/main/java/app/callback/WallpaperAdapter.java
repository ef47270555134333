/*
 * RecyclerView adapter for wallpaper images. Each row inflates the given layout into a
 * WallpaperViewHolder. The item's fileUrl is loaded with Glide, center-cropped with a cross-fade,
 * and prevUrl serves as the thumbnail. The image also gets a WallpaperItemClickListener carrying
 * the shared listener.
 */
package app.callback;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.bean.ComponentDetail;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.ArrayList;

public class WallpaperAdapter extends RecyclerView.Adapter {

    /**
     * The adapter keeps the caller's list itself, so changes to it appear only after a notify
     * call.
     */
    public ArrayList<ComponentDetail> items;
    //item的布局里面是一个ImageView
    public int layoutResId;
    /**
     * This listener is passed unchanged to every click listener, which casts it to
     * WallpaperDetailCallback.
     */
    public WallpaperViewHolder.ItemListener listener;

    public WallpaperAdapter(ArrayList<ComponentDetail> items, int layoutResId, WallpaperViewHolder.ItemListener listener) {
        this.items = items;
        this.layoutResId = layoutResId;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        return new WallpaperViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        WallpaperViewHolder itemHolder = (WallpaperViewHolder) (holder);
        final ComponentDetail item = items.get(position);
        DrawableTransitionOptions transitionOptions = new DrawableTransitionOptions().crossFade(); //渐变效果
        // The prevUrl request is shown while fileUrl loads, and the full image then cross-fades in
        // over it.
        Glide.with(itemHolder.imageView.getContext())
                .load(item.fileUrl)
                .transition(transitionOptions)
                .thumbnail(Glide.with(itemHolder.imageView.getContext())
                .load(item.prevUrl))
                .centerCrop()
                .into(itemHolder.imageView); //加载中的预览图
        // A new click listener is made on every bind, holding the position and item as they were
        // at bind time.
        itemHolder.imageView.setOnClickListener(new WallpaperItemClickListener(itemHolder, listener, position, item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Item ids equal positions, so they identify slots rather than particular wallpapers.
        return position;
    }
}
