/*
 * Stores a palette color as the countdown widget's font color in the activity's shared config,
 * then redraws the preview.
 */
package app.widget.edit;

import app.ads.ColorParser;
import app.widget.model.CountTimeConfig;

import com.syritra.zoo.widget.lib.activity.ZooWgtCountTimeEditActivity;
import com.syritra.zoo.widget.lib.view.ZooColorEditView;

import java.util.Objects;

public final class CountTimeFontColorListener implements ZooColorEditView.ItemClickListener {

    public final ZooWgtCountTimeEditActivity activity;

    @Override
    public final void onColorSelected(String value, int position) {
        ZooWgtCountTimeEditActivity activity = this.activity;
        // Throws NullPointerException if the listener was built without an activity, before any
        // config field is touched.
        Objects.requireNonNull(activity);
        CountTimeConfig countTimeConfig = activity.countTimeConfig;
        countTimeConfig.fontColor = ColorParser.parse(value);
        activity.loadElementView(countTimeConfig, false);
    }

    public CountTimeFontColorListener(ZooWgtCountTimeEditActivity activity) {
        this.activity = activity;
    }
}
