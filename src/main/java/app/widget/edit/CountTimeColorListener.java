/*
 * Applies a palette color as the countdown widget's main color, copies it into the display color,
 * and redraws the preview from the activity's shared config.
 */
package app.widget.edit;

import app.ads.ColorParser;
import app.widget.model.CountTimeConfig;

import com.syritra.zoo.widget.lib.activity.ZooWgtCountTimeEditActivity;
import com.syritra.zoo.widget.lib.view.ZooColorEditView;

public final class CountTimeColorListener implements ZooColorEditView.ItemClickListener {

    public final ZooWgtCountTimeEditActivity activity;

    @Override
    public final void onColorSelected(String value, int position) {
        ZooWgtCountTimeEditActivity activity = this.activity;
        activity.countTimeConfig.color = ColorParser.parse(value);
        CountTimeConfig config = activity.countTimeConfig;
        // Keeping displayColor equal to color means a preview that reads either field shows the
        // new pick.
        config.displayColor = config.color;
        activity.loadElementView(config, false);
    }

    public CountTimeColorListener(ZooWgtCountTimeEditActivity activity) {
        this.activity = activity;
    }
}
