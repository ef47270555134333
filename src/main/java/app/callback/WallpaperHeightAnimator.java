/*
 * Drives the height of the wallpaper detail page's effect group from a ValueAnimator, one frame at
 * a time.
 */
package app.callback;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import com.syritra.zoo.widget.lib.page.WallpaperDetailActivity;

public class WallpaperHeightAnimator implements ValueAnimator.AnimatorUpdateListener{
  public final WallpaperDetailActivity activity;

  public WallpaperHeightAnimator(WallpaperDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animator) {
    ViewGroup.LayoutParams layoutParams = this.activity.effectGroup.getLayoutParams();
    // The animated value must be an Integer, as from ValueAnimator.ofInt; reassigning the params
    // triggers the relayout.
    layoutParams.height = (Integer)animator.getAnimatedValue();
    this.activity.effectGroup.setLayoutParams(layoutParams);
  }
}
