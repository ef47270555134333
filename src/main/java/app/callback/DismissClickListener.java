/*
 * Closes the about activity's logoffDialog when the view this listener is attached to is clicked.
 */
package app.callback;

import android.view.View;

import com.syritra.zoo.widget.lib.page.AboutActivity;

public class DismissClickListener implements View.OnClickListener {

  public final AboutActivity activity;

  public DismissClickListener(AboutActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.logoffDialog.dismiss();
  }

}
