/*
 * Opens the QQ scan flow with a fixed key string through WidgetUtils.openQqScan, then reports
 * "Quickly_joined_click" through OptionActivity.trackEvent.
 */
package app.callback;

import android.view.View;

import com.syritra.zoo.widget.lib.page.OptionActivity;

import app.widget.util.WidgetUtils;

public class QuickJoinClickListener implements View.OnClickListener {

  public final OptionActivity activity;

  public QuickJoinClickListener(OptionActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    WidgetUtils.openQqScan(activity, "OatB-Z3Jh5G9QWaAM17w8tY_2chmfkdP");
    OptionActivity.trackEvent(activity, "Quickly_joined_click");
  }

}
