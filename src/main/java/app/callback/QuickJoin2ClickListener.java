/*
 * Opens the QQ scan flow with a fixed key string through WidgetUtils.openQqScan, then reports
 * "Quickly_joined_2_click" through OptionActivity.trackEvent.
 */
package app.callback;

import android.view.View;

import com.syritra.zoo.widget.lib.page.OptionActivity;

import app.widget.util.WidgetUtils;

public class QuickJoin2ClickListener implements View.OnClickListener {

  public final OptionActivity activity;

  public QuickJoin2ClickListener(OptionActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    WidgetUtils.openQqScan(activity, "fOjz4UL2vuBOQ2U_36nuBE1lrUgG3gzx");
    OptionActivity.trackEvent(activity, "Quickly_joined_2_click");
  }

}
