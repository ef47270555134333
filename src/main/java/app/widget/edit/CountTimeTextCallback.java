/*
 * Receives the countdown title picker's result and writes the picked string to the title setting
 * field, the config title and the preview title view; cancel and position changes are ignored.
 */
package app.widget.edit;

import app.ads.PickerDialogs;

import com.syritra.zoo.widget.lib.activity.ZooWgtCountTimeEditActivity;

import java.util.Objects;

public class CountTimeTextCallback implements PickerDialogs.TextPickCallback {

    public final ZooWgtCountTimeEditActivity activity;

    @Override
    public void onCancel() {
    }

    @Override
    public void onPositionChanged(int i) {
    }

    @Override
    public void onTextPicked(String value) {
        ZooWgtCountTimeEditActivity activity = this.activity;
        int i = ZooWgtCountTimeEditActivity.DEFAULT_FLAG;
        Objects.requireNonNull(activity);
        try {
            activity.titleSettingView.setText(value);
            activity.countTimeConfig.title = value;
            activity.titleView.setText(value);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public CountTimeTextCallback(ZooWgtCountTimeEditActivity activity) {
        this.activity = activity;
    }
}
