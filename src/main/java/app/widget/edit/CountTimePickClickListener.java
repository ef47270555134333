/*
 * Opens a text-input dialog for the count-time title when its view is clicked. The entered text
 * goes to a new CountTimeDateCallback bound to the same activity.
 */
package app.widget.edit;

import android.view.View;

import com.syritra.zoo.widget.lib.activity.ZooWgtCountTimeEditActivity;

import app.widget.util.DialogFactory;

public final class CountTimePickClickListener implements View.OnClickListener {
    public final ZooWgtCountTimeEditActivity activity;
    public final String text;

    public CountTimePickClickListener(ZooWgtCountTimeEditActivity a, String t) {
        activity = a; text = t;
    }

    @Override public void onClick(View v) {
        // layoutId is narrowed to int for the dialog call. The text given at construction is
        // passed through unchanged.
        DialogFactory.showEditInputDialog(activity,
                (int) activity.layoutId,
                text, new CountTimeDateCallback(activity));
    }
}
