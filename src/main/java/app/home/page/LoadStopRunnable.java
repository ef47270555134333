/*
 * Posted by LoadMoreListener when there is no more data; running it ends that fragment's load-more
 * state.
 */
package app.home.page;

public final class LoadStopRunnable implements Runnable {
    public final CategoryFragment.LoadMoreListener listener;

    public LoadStopRunnable(CategoryFragment.LoadMoreListener loadMoreListener) {
        this.listener = loadMoreListener;
    }

    @Override
    public final void run() {
        this.listener.getFragment().refreshLayout.setLoading(false);
    }
}
