/*
 * Receives the app picked in the dialog that ShortCutApp1ClickListener opens and passes it to the
 * editor's updateAppItem. The activity makes the change; this class only routes it.
 */
package app.widget.edit;

import com.syritra.zoo.widget.lib.activity.ZooWgtShortCutAPPEditActivity;

import app.widget.model.IconEntry;
import app.widget.util.DialogFactory;

public final class ShortCutApp1SelectCallback implements DialogFactory.AppSelectListener {
    public final ZooWgtShortCutAPPEditActivity activity;
    public ShortCutApp1SelectCallback(ZooWgtShortCutAPPEditActivity activity) {
        this.activity = activity;
    }
     @Override
    public final void onAppSelected(IconEntry it) {
        // The field is read once into a local, so the target and the receiver come from the same
        // activity.
        ZooWgtShortCutAPPEditActivity act = activity;
        // Same target appItem3 as ShortCutApp2SelectCallback. Only the last argument differs: 0
        // instead of 1.
        act.updateAppItem(act.appItem3, it, 0);
     }
}
