/*
 * RefreshListener posts this, and it calls setRefreshing(false) only if the fragment still holds
 * its views when it runs.
 */
package app.wallpaper;

import app.widget.binding.FragmentViews;

/**
 * 结束刷新
 */
public final class StopRefreshRunnable implements Runnable {
    public StopRefreshRunnable(RefreshListener refreshListener) {
        this.listener = refreshListener;
    }

    //视图结束刷新
    @Override
    public final void run() {
        FragmentViews views = listener.fragment.views;
        if (views != null) {
            views.refreshLayout.setRefreshing(false);
        }
    }

    public final RefreshListener listener;
}
