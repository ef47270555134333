package app.wallpaper;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.bean.ComponentDetail;

import c.c.a.n.s.c.z;

import java.util.ArrayList;

/**
 * Shows the fragment's wallpaper list. The fragment swaps items directly and then calls
 * notifyDataSetChanged.
 */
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

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        WallpaperViewHolder viewHolder = (WallpaperViewHolder) holder;
        ComponentDetail item = this.items.get(position);
        WallpaperViewHolder.ItemClickCallback clickCallback = this.clickCallback;

        //圆角缩略图，固定300x300尺寸加载
        z roundedCorners = new z((int) (viewHolder.density * 6.0F));
        c.c.a.r.g_2 options = new c.c.a.r.g_2().n(roundedCorners, true).h(300, 300);
        c.c.a.i<Drawable> request = c.c.a.b_2.e(viewHolder.thumbnail.getContext()).l(item.previewUrl);
        c.c.a.n.s.e.d_2 transition = new c.c.a.n.s.e.d_2();
        transition.b();
        ((c.c.a.i) request.A(transition).a(options).e()).w(viewHolder.thumbnail);
        // The listener is rebound on every bind, so a recycled view reports its current position
        // and item.
        viewHolder.thumbnail.setOnClickListener(new WallpaperClickListener(viewHolder, clickCallback, position, item));
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(this.itemLayoutId, parent, false);
        return new WallpaperViewHolder(view);
    }
}
