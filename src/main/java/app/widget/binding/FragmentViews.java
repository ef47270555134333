/*
 * Holds the views of one category's wallpaper grid page: the root, a container frame, the
 * pull-to-refresh layout and the grid's RecyclerView. All fields are final and set once by the
 * constructor, so pointing at other views needs a new instance.
 */
package app.widget.binding;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.syritra.zoo.widget.lib.extend.refresh.NdRefreshLayout;

/** The views of category_wp_fragment: one category's refreshable wallpaper grid. */
public final class FragmentViews {
    public final FrameLayout rootView;
    public final FrameLayout container;
    public final NdRefreshLayout refreshLayout;
    public final RecyclerView recyclerView;

    public FragmentViews(FrameLayout rootView, FrameLayout container, NdRefreshLayout refreshLayout,
                         RecyclerView recyclerView) {
        this.rootView = rootView;
        this.container = container;
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
    }
}
