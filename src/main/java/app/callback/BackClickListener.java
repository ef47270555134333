/*
 * Forwards each click on the view it is set on to the held title activity's onBackPressed.
 */
package app.callback;

import android.view.View;

public class BackClickListener implements View.OnClickListener {
  public final BaseTitleActivity activity;

  public BackClickListener(BaseTitleActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.onBackPressed();
  }
}
