/*
 * Applies a title typed in the count-time edit dialog to the activity. It updates the edit field,
 * the TitleDateConfig being edited and the preview title, in that order.
 */
package app.widget.edit;

import com.syritra.zoo.widget.lib.activity.ZooWgtCountTimeEditActivity;

import app.widget.model.TitleDateConfig;
import app.widget.util.DialogFactory;

/**
 * The text entered in the edit dialog arrives through onValue. The other two callbacks do
 * nothing.
 */
public class CountTimeDateCallback implements DialogFactory.DialogCallback {

    public final ZooWgtCountTimeEditActivity activity;

    public CountTimeDateCallback(ZooWgtCountTimeEditActivity a) {
        this.activity = a;
    }

    @Override
    public void onValue(String text) {
        int index = ZooWgtCountTimeEditActivity.defaultValue;
        try {
            // All three updates run in one try. If editingInfo is not a TitleDateConfig, the cast
            // throws after the edit field is already set, so the preview title keeps its old text
            // and the error is only printed.
            activity.editTitleView.setText(text);
            ((TitleDateConfig) activity.editingInfo).title = text;
            activity.titleView.setText(text);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStateChanged(int state) {
    }

    @Override
    public void onCancel() {
    }
}
