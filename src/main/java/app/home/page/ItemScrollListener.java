/*
 * Keeps the horizontal tab row of ElementListFragment in step with its vertical element list as it
 * scrolls, highlighting the tab for the top visible item and scrolling the tab row toward it.
 */
package app.home.page;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ItemScrollListener extends RecyclerView.OnScrollListener {
    public final ElementListFragment fragment;

    public ItemScrollListener(ElementListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged( @NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Every state change puts lastScrollState back to -1, which turns on the tab sync in
        // onScrolled.
        fragment.lastScrollState = -1;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        try {
            LinearLayoutManager layoutManager = (LinearLayoutManager)
                    recyclerView.getLayoutManager();
            int cnt = fragment.miniTabAdapter.getItemCount();
            int first = 0;
            int end = 0;
            if (layoutManager != null) {
                first = layoutManager.findFirstVisibleItemPosition();
                // List positions are used directly as tab indexes.
                end = layoutManager.findLastCompletelyVisibleItemPosition();

            }
            if (fragment.lastScrollState == -1) {
                // If the last fully visible position equals the tab count, the last tab is chosen;
                // for example 4 tabs and end 4 select tab 3. Otherwise the tab at the first
                // visible position is chosen.
                if (end == cnt) {
                    fragment.miniTabAdapter.selectedPosition = cnt - 1;
                    fragment.miniTabAdapter.notifyDataSetChanged();
                } else {
                    fragment.miniTabAdapter.selectedPosition = first;
                    fragment.miniTabAdapter.notifyDataSetChanged();
                }
            }
            fragment.miniTabList.smoothScrollToPosition(first);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
