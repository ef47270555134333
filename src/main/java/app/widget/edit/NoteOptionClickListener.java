/*
 * Click handler that opens the text-input dialog with the stored dialog title and the activity's
 * layoutId as an int. The entered text is sent to a new NoteContentListener.
 */
package app.widget.edit;

import android.view.View;

import com.syritra.zoo.widget.lib.activity.ZooWgtNoteEditActivity;

import app.widget.util.DialogFactory;

public final class NoteOptionClickListener implements View.OnClickListener {
    public final ZooWgtNoteEditActivity activity;

    public final String title;

     public NoteOptionClickListener(ZooWgtNoteEditActivity activity, String title) {
         this.activity = activity;
         this.title = title;
     }

     @Override
     public final void onClick(View it) {
         ZooWgtNoteEditActivity act = activity;
         String title1 = title;
         DialogFactory.showEditInputDialog(act, (int) act.layoutId, title1, new NoteContentListener(act));
     }
 }
