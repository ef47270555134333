package app.widget.edit;

import android.view.View;

import app.widget.model.HomeConfig;
import app.widget.util.InstalledAppManager;
import app.widget.util.DialogFactory;

import com.syritra.zoo.widget.lib.activity.ZooWgtShortCutAPPEditActivity;

public final class ShortCutAppPickListener
        implements View.OnClickListener {
    public final ZooWgtShortCutAPPEditActivity activity;

    public ShortCutAppPickListener(ZooWgtShortCutAPPEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Taps made while the app list is not ready are ignored without any message.
        if (!InstalledAppManager.getInstance().isAppListReady(activity)) {
            return;
        }

        // The selection is handed to ShortCutIconCallback2, and editingInfo must be a HomeConfig
        // or the cast throws.
        DialogFactory.showAppSelectDialog(
                activity,
                (HomeConfig) activity.editingInfo,
                new ShortCutIconCallback2(activity));
    }
}
