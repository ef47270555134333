/*
 * Receives the app chosen for the fourth shortcut and writes it to the editor's fourth entry
 * through updateAppItem.
 */
package app.widget.edit;

import app.widget.model.IconEntry;
import app.widget.util.DialogFactory;

import com.syritra.zoo.widget.lib.activity.ZooWgtShortCutAPPEditActivity;

/**
 * Picks an app for the fourth shortcut: the chosen entry is written to appItem4 with index 3.
 */
public final class ShortCutApp4SelectCallback
        implements DialogFactory.AppSelectListener {
    public final ZooWgtShortCutAPPEditActivity activity;

    public ShortCutApp4SelectCallback(ZooWgtShortCutAPPEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAppSelected(IconEntry selected) {
        // A new instance is made for each tap, so this runs once per pick.
        activity.updateAppItem(activity.appItem4, selected, 3);
    }
}
