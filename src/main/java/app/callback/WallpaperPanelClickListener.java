/*
 * Hides the wallpaper page's effect button and shows its effect group panel. It then reads or
 * measures the panel's target height and starts a 500 ms height animation toward it.
 */
package app.callback;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.LinearLayout;

import com.syritra.zoo.widget.lib.page.WallpaperDetailActivity;

public class WallpaperPanelClickListener implements View.OnClickListener {

  public final WallpaperDetailActivity activity;

  public WallpaperPanelClickListener(WallpaperDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    try {
      LinearLayout actionLayout = activity.effectButton;
      // A null button or group is skipped, so a missing view does not stop the rest of the click.
      if (actionLayout != null) {
        actionLayout.setVisibility(View.GONE);
      }
      LinearLayout settingLayout = activity.effectGroup;
      if (settingLayout != null) {
        settingLayout.setVisibility(View.VISIBLE);
        // A nonzero height means the panel has already been laid out, and that height is reused as
        // the animation target.
        int height = activity.effectGroup.getHeight();
        if (height == 0) {
          // Not laid out yet: measure to get the target height
          int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
          int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
          activity.effectGroup.measure(widthSpec, heightSpec);
          height = activity.effectGroup.getMeasuredHeight();
        }
        // Animates from 0 to the target height over 500 ms; WallpaperHeightUpdater receives
        // each value.
        ValueAnimator animator = ValueAnimator.ofInt(0, height);
        animator.setDuration(500L);
        animator.addUpdateListener(new WallpaperHeightUpdater(activity));
        animator.start();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

}
