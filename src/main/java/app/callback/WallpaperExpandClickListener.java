/*
 * Collapses the wallpaper effect panel with a 500 ms animation from its current height down to 0.
 * A WallpaperHeightAnimator applies each frame to the activity, and a
 * WallpaperAnimationEndListener runs at the end. Nothing happens when the activity has no effect
 * group.
 */
package app.callback;

import android.animation.ValueAnimator;
import android.view.View;

import com.syritra.zoo.widget.lib.page.WallpaperDetailActivity;

public class WallpaperExpandClickListener implements View.OnClickListener {

    public final WallpaperDetailActivity activity;

    public WallpaperExpandClickListener(WallpaperDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            if (activity.effectGroup != null) {
                int currentHeight = activity.effectGroup.getHeight();
                // A height of 0 usually means the view has not been laid out yet, so it is
                // measured with unspecified specs to get its wanted height; a measured 300 px then
                // animates from 300 to 0.
                if (currentHeight == 0) {
                    int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    activity.effectGroup.measure(widthSpec, heightSpec);
                    currentHeight = activity.effectGroup.getMeasuredHeight();
                }
                ValueAnimator heightAnimator = ValueAnimator.ofInt(currentHeight, 0);
                heightAnimator.setDuration(500);
                heightAnimator.addUpdateListener(new WallpaperHeightAnimator(activity));
                heightAnimator.addListener(new WallpaperAnimationEndListener(activity));
                heightAnimator.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
