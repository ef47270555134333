/*
 * Advances the wallpaper detail page through three preview modes on each tap. It then updates the
 * mode button's icon and text, and which preview overlay is visible, to match the stored
 * previewMode.
 */
package app.callback;

import android.view.View;

import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.page.WallpaperDetailActivity;

public class WallpaperModeClickListener implements View.OnClickListener {

  public final WallpaperDetailActivity activity;

  public WallpaperModeClickListener(WallpaperDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    // Exceptions from the mode change or view updates are printed and not rethrown.
    try {
      // Cycle preview -> launcher -> lockscreen -> preview
      if (activity.previewMode == 0) {
        activity.previewMode = 1;
      } else if (activity.previewMode == 1) {
        // For example, previewMode 1 becomes 2, which the second chain turns into the lockscreen
        // icon, label and overlay.
        activity.previewMode = 2;
      } else {
        // Reached for mode 2 and for any other stored value, so an out-of-range mode resets to 0.
        activity.previewMode = 0;
      }
      // Mode 0 shows neither overlay; modes 1 and 2 each show exactly one, launcher or lockscreen,
      // and hide the other.
      if (activity.previewMode == 0) {
        activity.modeIcon.setImageResource(R.drawable.icon_preview);
        activity.modeText.setText(R.string.btn_preview);
        activity.launcherPreview.setVisibility(View.GONE);
        activity.lockscreenPreview.setVisibility(View.GONE);
      } else if (activity.previewMode == 1) {
        activity.modeIcon.setImageResource(R.drawable.icon_launcher);
        activity.modeText.setText(R.string.btn_launcher);
        activity.launcherPreview.setVisibility(View.VISIBLE);
        activity.lockscreenPreview.setVisibility(View.GONE);
      } else if (activity.previewMode == 2) {
        activity.modeIcon.setImageResource(R.drawable.icon_lockscreen);
        activity.modeText.setText(R.string.btn_lockscreen);
        activity.launcherPreview.setVisibility(View.GONE);
        activity.lockscreenPreview.setVisibility(View.VISIBLE);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

}
