/*
 * At the end of an animation on the wallpaper detail page, shows the activity's effect button and
 * hides the effect group. Start and repeat need no action, and cancel needs none either, because
 * Animator.cancel also delivers onAnimationEnd.
 */
package app.callback;

import android.animation.Animator;
import android.view.View;

import com.syritra.zoo.widget.lib.page.WallpaperDetailActivity;

public class WallpaperAnimationEndListener implements Animator.AnimatorListener {
  public final WallpaperDetailActivity activity;

  public WallpaperAnimationEndListener(WallpaperDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onAnimationStart(Animator animator) {
  }

  @Override
  public void onAnimationRepeat(Animator animator) {
  }

  @Override
  public void onAnimationEnd(Animator animator) {
    try {
      if (this.activity.effectButton != null) {
        this.activity.effectButton.setVisibility(View.VISIBLE);
      }
      if (this.activity.effectGroup != null) {
        // INVISIBLE keeps the group's layout space, unlike GONE.
        this.activity.effectGroup.setVisibility(View.INVISIBLE);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onAnimationCancel(Animator animator) {
  }
}
