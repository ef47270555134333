/*
 * Gives each item of a RecyclerView grid left, right, top and bottom offsets from its column, so
 * every column keeps the same width and every gap gets the full space. RecyclerView calls
 * getItemOffsets for each child during layout, and the three settings are fixed at construction.
 */
package app.widget.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even spacing for a grid of spanCount columns. spacing is in dp; with includeEdge the outer
 * edges get the same space as the gaps between cells.
 */
public class ItemDecoration extends RecyclerView.ItemDecoration {
    public final int spanCount;
    public final int spacing;
    public final boolean includeEdge;

    public ItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A negative position, such as RecyclerView.NO_POSITION for a view being removed, leaves
        // outRect as it was.
        if (position < 0) {
            return;
        }
        // spacing is turned from dp into pixels. The column assumes each item takes one span and
        // rows fill in order.
        int space = Math.round(spacing * view.getResources().getDisplayMetrics().density);
        int column = position % spanCount;
        if (includeEdge) {
            // With spanCount 3 and space 16, left/right come out 16/5, 11/10 and 6/16, so the
            // inner gaps are 5+11 and 10+6, both 16, and both outer edges are 16.
            outRect.left = space - column * space / spanCount;
            outRect.right = (column + 1) * space / spanCount;
            if (position < spanCount) {
                outRect.top = space;
            }
            outRect.bottom = space;
        } else {
            // Without edges the same 3 and 16 give 0/11, 5/6 and 10/0: inner gaps of 16, no outer
            // space, and top space only from the second row on.
            outRect.left = column * space / spanCount;
            outRect.right = space - (column + 1) * space / spanCount;
            if (position >= spanCount) {
                outRect.top = space;
            }
        }
    }
}
