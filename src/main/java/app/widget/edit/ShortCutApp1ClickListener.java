/*
 * Opens the installed-app picker for one shortcut entry of the shortcut app editor. A tap first
 * checks InstalledAppManager for a ready list. DialogFactory then shows the picker over the
 * activity's editingInfo, and a new ShortCutApp1SelectCallback receives the pick.
 */
package app.widget.edit;

import android.view.View;

import app.widget.model.HomeConfig;
import app.widget.util.InstalledAppManager;
import app.widget.util.DialogFactory;

import com.syritra.zoo.widget.lib.activity.ZooWgtShortCutAPPEditActivity;

public final class ShortCutApp1ClickListener
        implements View.OnClickListener {
    /**
     * The editor activity both supplies editingInfo to the dialog and receives the result through
     * the callback.
     */
    public final ZooWgtShortCutAPPEditActivity activity;

    public ShortCutApp1ClickListener(ZooWgtShortCutAPPEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Taps made while the app list is not ready are ignored without any message.
        if (!InstalledAppManager.getInstance().isAppListReady(activity)) {
            return;
        }

        // The selection is handed to ShortCutApp1SelectCallback, and editingInfo must be a
        // HomeConfig or the cast throws.
        DialogFactory.showAppSelectDialog(
                activity,
                (HomeConfig) activity.editingInfo,
                new ShortCutApp1SelectCallback(activity));
    }
}
