/*
 * Tracks which wallpaper is centred after a swipe on the detail screen. onScrolled sets the
 * activity's initialized flag on any real movement. When scrolling goes idle, onScrollStateChanged
 * acts only if that flag is set, so it runs once per settled swipe. It then finds the snapped
 * item, makes it the current wallpaper, records browsing of the previous and new items, and hides
 * the swipe tip the first time.
 */
package app.callback;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.syritra.zoo.widget.lib.page.WallpaperDetailActivity;

public class WallpaperScrollListener extends RecyclerView.OnScrollListener {
    public final WallpaperDetailActivity activity;
    public final SnapHelper snapHelper;
    public final LinearLayoutManager layoutManager;

    public WallpaperScrollListener(WallpaperDetailActivity activity, SnapHelper snapHelper, LinearLayoutManager layoutManager) {
        this.activity = activity;
        this.snapHelper = snapHelper;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            try {
                // Cleared at once, so a later idle state with no new movement records nothing.
                if (activity.initialized) {
                    activity.initialized = false;
                    int currentPos;
                    // With no snapped view the current item and index stay as they were, though
                    // the tip is still hidden.
                    View snapView = snapHelper.findSnapView(layoutManager);
                    if (snapView != null) {
                        currentPos = layoutManager.getPosition(snapView);
                        activity.currentItem = activity.adapter.items.get(currentPos);
                        activity.wallpaperUrl = activity.currentItem.fileUrl;
                        // Example: with initialIndex 3, a swipe to position 4 records items 3 and
                        // 4, and initialIndex becomes 4.
                        activity.recordBrowse(activity.adapter.items.get(activity.initialIndex));
                        activity.recordBrowse(activity.currentItem);
                        activity.initialIndex = currentPos;
                    }
                    if (!activity.tipsShown) {
                        activity.tipsImage.setVisibility(View.GONE);
                        activity.tipsShown = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (dx != 0 || dy != 0) {
            activity.initialized = true;
        }
    }
}
