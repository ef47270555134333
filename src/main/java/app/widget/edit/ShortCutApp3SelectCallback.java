/*
 * Receives the app chosen for the third shortcut and passes it on to the editor, which does the
 * update itself.
 */
package app.widget.edit;

import app.widget.model.IconEntry;
import app.widget.util.DialogFactory;

import com.syritra.zoo.widget.lib.activity.ZooWgtShortCutAPPEditActivity;

/**
 * Picks an app for the third shortcut: the chosen entry is written to appItem3 with index 2.
 */
public final class ShortCutApp3SelectCallback
        implements DialogFactory.AppSelectListener {
    public final ZooWgtShortCutAPPEditActivity activity;

    public ShortCutApp3SelectCallback(ZooWgtShortCutAPPEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAppSelected(IconEntry selected) {
        // A new callback is made per tap, so each pick writes once through this call.
        activity.updateAppItem(activity.appItem3, selected, 2);
    }
}
