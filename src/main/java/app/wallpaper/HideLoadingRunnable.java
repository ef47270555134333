package app.wallpaper;

import app.widget.binding.FragmentViews;

public final class HideLoadingRunnable implements Runnable {
    public HideLoadingRunnable(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    //结束加载中状态
    @Override
    public final void run() {
        // Posted from onLoad only after it had reached these views, so they existed when this was
        // queued.
        FragmentViews views = this.loadMoreListener.fragment.views;

        views.refreshLayout.setLoading(false);
    }

    public final LoadMoreListener loadMoreListener;
}
