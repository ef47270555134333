/*
 * Colour-picker handler for the note widget. It parses the chosen hex with parseColorSafe, sets
 * the result as the note body's text colour and reapplies the editing config.
 */
package app.widget.edit;

import com.syritra.zoo.widget.lib.activity.ZooWgtNoteEditActivity;
import com.syritra.zoo.widget.lib.view.ZooColorEditView;

import app.widget.model.NoteWidgetConfig;
import app.widget.model.WidgetConfig;
import app.widget.util.AppUtil;

/** 便签小组件 - 便签文字颜色 */
 public final class NoteFontColorListener implements ZooColorEditView.OnItemClickListener {
     public final ZooWgtNoteEditActivity activity;

     public NoteFontColorListener(ZooWgtNoteEditActivity activity) {
         this.activity = activity;
     }

     @Override
     public final void onItemClick(String colorHex, int index) {
         ZooWgtNoteEditActivity act = activity;
         int c = AppUtil.parseColorSafe(colorHex);
         // editingInfo must be a NoteWidgetConfig; otherwise the cast throws ClassCastException
         // before applyInfo runs.
         WidgetConfig cfg = act.editingInfo;
         ((NoteWidgetConfig) cfg).note.textColor = c;
         cfg = act.editingInfo;
         act.applyInfo((WidgetConfig) cfg, false);
     }

 }
