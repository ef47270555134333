/*
 * Copies a fixed QQ number to the clipboard under the label "qq", showing the QQ copy-success
 * string. It then reports the event name "Copy_number_click" through OptionActivity.trackEvent.
 */
package app.callback;

import android.view.View;

import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.page.OptionActivity;

import app.widget.util.WidgetUtils;

public class CopyQqClickListener implements View.OnClickListener {

  public final OptionActivity activity;

  public CopyQqClickListener(OptionActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    WidgetUtils.copyToClipboard(activity, "qq",
        "100000001", R.string.zoo_copy_success_qq);
    OptionActivity.trackEvent(activity, "Copy_number_click");
  }

}
