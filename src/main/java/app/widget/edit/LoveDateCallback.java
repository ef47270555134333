/*
 * Date-picker callback for the love widget's start date. onValue stores the picked string in the
 * editing config and shows it with every hyphen replaced by a slash. It also shows the value
 * daysSince returns for that string. The state and cancel callbacks do nothing.
 */
package app.widget.edit;

import static zoo.widget.util.WidgetUtilsKt.daysSince;

import com.syritra.zoo.widget.lib.activity.ZooWgtLoveEditActivity;

import app.widget.model.InfoWidgetConfig;
import app.widget.model.WidgetConfig;
import app.widget.util.DialogFactory;

public class LoveDateCallback implements DialogFactory.DialogCallback {
    public final ZooWgtLoveEditActivity activity;
    public LoveDateCallback(ZooWgtLoveEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateChanged(int s) {
    }

    @Override
    public void onValue(String arg) {
        ZooWgtLoveEditActivity act = activity;
        String result = arg;
        // Any exception, such as a failed cast, is printed and the remaining steps are skipped.
        // Because startDate is written first, a later failure leaves it set while the text fields
        // keep their old values.
        try {
            WidgetConfig cfg = act.editingInfo;
            ((InfoWidgetConfig) cfg).titleInfo.startDate = result;
            act.dateInput.setText(result.replace("-", "/"));
            act.daysText.setText(daysSince(result));
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    @Override
    public void onCancel() {
    }
}
