/*
 * Ends the load-more spinner for the fragment owned by a LoadMoreListener, which posts it when no
 * pages remain; it does nothing once the view is destroyed.
 */
package app.wallpaper;

import app.widget.binding.FragmentViews;

public final class HideLoadingRunnable implements Runnable {
    public HideLoadingRunnable(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    //结束加载中状态
    @Override
    public final void run() {
        FragmentViews views = this.loadMoreListener.fragment.views;
        if (views == null) {
            return;
        }

        views.refreshLayout.setLoading(false);
    }

    public final LoadMoreListener loadMoreListener;
}
