/*
 * On click, opens a text picker for the countdown title, preloaded with the text given at
 * construction, and sends the chosen text to a CountTimeTextCallback bound to the same activity.
 */
package app.widget.edit;

import android.view.View;

import app.ads.PickerDialogs;

import com.syritra.zoo.widget.lib.activity.ZooWgtCountTimeEditActivity;

public final class CountTimePickListener implements View.OnClickListener {

    public final ZooWgtCountTimeEditActivity activity;
    public final String text;

    @Override
    public final void onClick(View view) {
        ZooWgtCountTimeEditActivity activity = this.activity;
        String text = this.text;
        // layoutId is narrowed to int for the picker call.
        PickerDialogs.showTextPicker(activity, (int) activity.layoutId, text, new CountTimeTextCallback(activity));
    }

    public CountTimePickListener(ZooWgtCountTimeEditActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }
}
