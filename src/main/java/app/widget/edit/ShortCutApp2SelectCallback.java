/*
 * Routes an app chosen in the picker opened by ShortCutApp2ClickListener to the editor's
 * updateAppItem, which changes the activity's entry.
 */
package app.widget.edit;

import com.syritra.zoo.widget.lib.activity.ZooWgtShortCutAPPEditActivity;

import app.widget.model.IconEntry;
import app.widget.util.DialogFactory;

public final class ShortCutApp2SelectCallback implements DialogFactory.AppSelectListener {
    public final ZooWgtShortCutAPPEditActivity activity;
    public ShortCutApp2SelectCallback(ZooWgtShortCutAPPEditActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onAppSelected(IconEntry it) {
        // Held in a local so appItem3 and updateAppItem are taken from the same activity.
        ZooWgtShortCutAPPEditActivity act = activity;
         // Writes the chosen app into appItem3 with 1. ShortCutApp1SelectCallback does the same
         // with 0.
         act.updateAppItem(act.appItem3, it, 1);
     }
}
