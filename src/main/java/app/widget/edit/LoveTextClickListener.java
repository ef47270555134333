/*
 * Click handler that opens the text-input dialog for the love widget's title. It passes the stored
 * dialog title and the activity's layoutId, and the entered text goes to a new LoveTitleCallback.
 */
package app.widget.edit;

import android.view.View;

import com.syritra.zoo.widget.lib.activity.ZooWgtLoveEditActivity;

import app.widget.util.DialogFactory;

public final class LoveTextClickListener implements View.OnClickListener {
    public final ZooWgtLoveEditActivity activity;
     public final String title;

    public LoveTextClickListener(ZooWgtLoveEditActivity activity, String title) {
        this.activity = activity;
        this.title = title;
    }

    @Override
    public final void onClick(View it) {
        ZooWgtLoveEditActivity act = activity;
        String title1 = title;
        // Casting the long layoutId to int keeps only its low 32 bits.
        DialogFactory.showEditInputDialog(act, (int) act.layoutId, title1, new LoveTitleCallback(act));
    }

}
