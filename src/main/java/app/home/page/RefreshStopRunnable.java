/*
 * Posted by RefreshListener; running it clears the fragment's refreshing state at once, without
 * reloading anything.
 */
package app.home.page;

public final class RefreshStopRunnable implements Runnable {
    public final CategoryFragment.RefreshListener listener;

    public RefreshStopRunnable(CategoryFragment.RefreshListener refreshListener) {
        this.listener = refreshListener;
    }

    @Override
    public final void run() {
        this.listener.getFragment().refreshLayout.setRefreshing(false);
    }
}
