/*
 * Persists each change of the push switch as a boolean under the key "push_swith" in the
 * "zoo_config" preferences. Turning the switch off also stops ZooWhiteService right away, while
 * turning it on only stores the flag.
 */
package app.callback;

import android.content.Intent;
import android.widget.CompoundButton;

import com.syritra.zoo.widget.lib.page.OptionActivity;
import com.syritra.zoo.widget.lib.service.ZooWhiteService;

import zoo.widget.util.WidgetUtilsKt;

public class PushSwitchListener implements CompoundButton.OnCheckedChangeListener {

  public final OptionActivity activity;

  public PushSwitchListener(OptionActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    WidgetUtilsKt.putPrefBoolean(activity, "zoo_config", "push_swith", isChecked);
    // Switched off, the keep-alive notification goes now; switched on, home starts it on resume.
    if (!isChecked) {
      activity.stopService(new Intent(activity, ZooWhiteService.class));
    }
  }

}
