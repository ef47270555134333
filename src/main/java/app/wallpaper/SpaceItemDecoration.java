/*
 * Sets each wallpaper cell's offsets so the grid's outer edges get no side space and every gap
 * between columns is columnSpace wide.
 */
package app.wallpaper;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing of the wallpaper grid: columnSpace between the columns (split so every cell keeps the
 * same width) and rowSpace under each row.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    public final int spanCount;
    public final int columnSpace;
    public final int rowSpace;

    public SpaceItemDecoration(int spanCount, int columnSpace, int rowSpace) {
        this.spanCount = spanCount;
        this.columnSpace = columnSpace;
        this.rowSpace = rowSpace;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // The column comes from the adapter position modulo spanCount, which takes for granted
        // that items fill each row in order, one cell each.
        int column = parent.getChildAdapterPosition(view) % spanCount;
        // Each cell gives up columnSpace*(spanCount-1)/spanCount in all, so widths stay equal and
        // neighbours add up to columnSpace. With spanCount 3 and columnSpace 30, column 0 gets
        // left 0 and right 20, column 1 gets 10 and 10, and column 2 gets 20 and 0.
        outRect.left = column * columnSpace / spanCount;
        outRect.right = columnSpace - (column + 1) * columnSpace / spanCount;
        // Every row gets rowSpace below it, the last row included; nothing is added on top.
        outRect.bottom = rowSpace;
    }
}
