/*
 * Retry action for the no-network view: shows the loading view, hides the retry view and restarts
 * the element load.
 */
package app.home.page;

import android.view.View;

public class RetryClickListener implements View.OnClickListener {
    public final ElementListFragment fragment;

    public RetryClickListener(ElementListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadingView.setVisibility(View.VISIBLE);
        fragment.noNetworkView.setVisibility(View.GONE);
        fragment.loadElements();
    }
}
