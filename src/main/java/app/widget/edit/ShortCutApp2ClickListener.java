/*
 * Opens the installed-app picker for a shortcut entry of the shortcut app editor, once
 * InstalledAppManager reports the list ready. The pick goes to a new ShortCutApp2SelectCallback.
 */
package app.widget.edit;

import android.view.View;

import com.syritra.zoo.widget.lib.activity.ZooWgtShortCutAPPEditActivity;

import app.widget.model.HomeConfig;
import app.widget.util.InstalledAppManager;
import app.widget.util.DialogFactory;

/**
 * 快捷型应用条目点击。
 */
public final class ShortCutApp2ClickListener implements View.OnClickListener {
    public final ZooWgtShortCutAPPEditActivity activity;
    public ShortCutApp2ClickListener(ZooWgtShortCutAPPEditActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onClick(View it) {
        ZooWgtShortCutAPPEditActivity act = activity;
         // The dialog opens only once the installed-app list is ready. A selection is applied
         // through ShortCutApp2SelectCallback to appItem3.
         if (InstalledAppManager.getInstance().isAppListReady(act)) {
             // editingInfo is cast to HomeConfig for the dialog, so any other type throws here.
             DialogFactory.showAppSelectDialog(act, (HomeConfig) act.editingInfo, new ShortCutApp2SelectCallback(act));
         }
     }
}
