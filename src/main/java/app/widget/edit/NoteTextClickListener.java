/*
 * Click handler that opens the same text-input dialog as NoteOptionClickListener. It hands the
 * entered text to a NoteTitleListener instead of a NoteContentListener.
 */
package app.widget.edit;

import android.view.View;

import com.syritra.zoo.widget.lib.activity.ZooWgtNoteEditActivity;

import app.widget.util.DialogFactory;

public final class NoteTextClickListener implements View.OnClickListener {
    public final ZooWgtNoteEditActivity activity;

    public final String title;

    public NoteTextClickListener(ZooWgtNoteEditActivity activity, String title) {
        this.activity = activity;
        this.title = title;
    }

    @Override
    public final void onClick(View it) {
        ZooWgtNoteEditActivity act = activity;
        String title1 = title;
        DialogFactory.showEditInputDialog(act, (int) act.layoutId, title1, new NoteTitleListener(act));
    }

}
