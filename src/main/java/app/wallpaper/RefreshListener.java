/*
 * The listener never reloads data. The post runs setRefreshing(false) later on the layout's
 * message queue, not inside the listener callback, and nothing is posted once the fragment's view
 * is gone.
 */
package app.wallpaper;

import app.widget.binding.FragmentViews;

import com.syritra.zoo.widget.lib.extend.refresh.NdRefreshLayout;

/**
 * 下拉刷新监听，只结束刷新状态
 */
public class RefreshListener implements NdRefreshLayout.OnRefreshListener {
    public RefreshListener(CategoryWallpaperFragment categoryWallpaperFragment) {
        this.fragment = categoryWallpaperFragment;
    }

    @Override
    public void onRefresh() {
        //若视图还在，则结束刷新
        FragmentViews views = this.fragment.views;
        if (views != null) {
            //发送指令结束刷新
            views.refreshLayout.post(new StopRefreshRunnable(this));
        }
    }

    public final CategoryWallpaperFragment fragment;
}
