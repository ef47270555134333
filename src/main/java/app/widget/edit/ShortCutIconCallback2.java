package app.widget.edit;

import com.syritra.zoo.widget.lib.activity.ZooWgtShortCutAPPEditActivity;

import app.widget.model.IconEntry;
import app.widget.util.DialogFactory;

public final class ShortCutIconCallback2 implements DialogFactory.AppSelectListener {
    public final ZooWgtShortCutAPPEditActivity activity;
    public ShortCutIconCallback2(ZooWgtShortCutAPPEditActivity activity) {
        this.activity = activity;
    }
     @Override
    public final void onAppSelected(IconEntry it) {
        ZooWgtShortCutAPPEditActivity act = activity;
        // Same target appItem3 as ShortCutIconCallback. Only the last argument differs: 0 instead
        // of 1.
        act.updateAppItem(act.appItem3, it, 0);
     }
}
