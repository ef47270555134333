/*
 * Applies a background color picked from a palette to the countdown widget being edited, storing
 * the parsed value in the activity's shared config.
 */
package app.widget.edit;

import app.ads.ColorParser;

import com.syritra.zoo.widget.lib.activity.ZooWgtCountTimeEditActivity;
import com.syritra.zoo.widget.lib.view.ZooColorEditView;

public final class CountTimeBgColorListener implements ZooColorEditView.ItemClickListener {

    public final ZooWgtCountTimeEditActivity activity;

    @Override
    public final void onColorSelected(String value, int position) {
        ZooWgtCountTimeEditActivity activity = this.activity;
        activity.countTimeConfig.bgColor = ColorParser.parse(value);
        // Reloads the preview from the changed config so the new background shows at once.
        activity.loadElementView(activity.countTimeConfig, false);
    }

    public CountTimeBgColorListener(ZooWgtCountTimeEditActivity activity) {
        this.activity = activity;
    }
}
