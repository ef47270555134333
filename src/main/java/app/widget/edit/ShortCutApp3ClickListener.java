/*
 * Handles taps on the third shortcut entry of the shortcut app editor. When InstalledAppManager
 * reports the app list ready, DialogFactory shows the picker over the activity's editingInfo, with
 * a new ShortCutApp3SelectCallback for the result.
 */
package app.widget.edit;

import android.view.View;

import app.widget.model.HomeConfig;
import app.widget.util.InstalledAppManager;
import app.widget.util.DialogFactory;

import com.syritra.zoo.widget.lib.activity.ZooWgtShortCutAPPEditActivity;

/**
 * Opens the app picker for the third shortcut, which ShortCutApp3SelectCallback writes to appItem3.
 */
public final class ShortCutApp3ClickListener
        implements View.OnClickListener {
    public final ZooWgtShortCutAPPEditActivity activity;

    public ShortCutApp3ClickListener(ZooWgtShortCutAPPEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Taps made while the app list is not ready are ignored without any message.
        if (!InstalledAppManager.getInstance().isAppListReady(activity)) {
            return;
        }

        // editingInfo must be a HomeConfig or the cast throws before the dialog opens.
        DialogFactory.showAppSelectDialog(
                activity,
                (HomeConfig) activity.editingInfo,
                new ShortCutApp3SelectCallback(activity));
    }
}
