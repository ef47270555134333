/*
 * Copies a fixed QQ number to the clipboard under the label "qq", showing the QQ copy-success
 * string. It then reports the event name "Copy_number_2_click" through OptionActivity.trackEvent.
 */
package app.callback;

import android.view.View;

import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.page.OptionActivity;

import app.widget.util.WidgetUtils;

public class CopyQq2ClickListener implements View.OnClickListener {

  public final OptionActivity activity;

  public CopyQq2ClickListener(OptionActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    WidgetUtils.copyToClipboard(activity, "qq",
        "100000002", R.string.zoo_copy_success_qq);
    OptionActivity.trackEvent(activity, "Copy_number_2_click");
  }

}
