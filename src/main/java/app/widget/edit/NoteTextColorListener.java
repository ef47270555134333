/*
 * Colour-picker handler for the note widget's title. It writes one parsed colour into both mdColor
 * and weekColor, so those two always match after a pick, then reapplies the editing config.
 */
package app.widget.edit;

import com.syritra.zoo.widget.lib.activity.ZooWgtNoteEditActivity;
import com.syritra.zoo.widget.lib.view.ZooColorEditView;

import app.widget.model.NoteWidgetConfig;
import app.widget.model.WidgetConfig;
import app.widget.util.AppUtil;

public final class NoteTextColorListener implements ZooColorEditView.OnItemClickListener {
    public final ZooWgtNoteEditActivity activity;

    public NoteTextColorListener(ZooWgtNoteEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(String colorHex, int index) {
        ZooWgtNoteEditActivity act = activity;
        int c = AppUtil.parseColorSafe(colorHex);
        WidgetConfig cfg = act.editingInfo;
        ((NoteWidgetConfig) cfg).title.mdColor = c;
        cfg = act.editingInfo;
        ((NoteWidgetConfig) cfg).title.weekColor = c;
        cfg = act.editingInfo;
        // applyInfo runs only after both fields are set, so the config is never reapplied with
        // just one of the two colours changed.
        act.applyInfo((WidgetConfig) cfg, false);
    }

}
