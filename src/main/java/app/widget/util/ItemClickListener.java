/*
 * Click handler for an app selection dialog that passes the adapter item at the stored position to
 * the listener, then dismisses the dialog.
 */
package app.widget.util;

import android.app.Dialog;
import android.view.View;

import app.widget.adapter.AppSelectAdapter;
import app.widget.model.IconEntry;

public final class ItemClickListener implements View.OnClickListener {

    public final DialogFactory.AppSelectListener listener;
    public final AppSelectAdapter adapter;
    /**
     * A one-element array, so whoever shares it can change the position after construction; the
     * click reads the value current at click time.
     */
    public final int[] position;
    public final Dialog dialog;

    @Override
    public final void onClick(View view) {
        // The adapter item is cast to IconEntry, and the listener runs before the dialog is
        // dismissed.
        this.listener.onAppSelected((IconEntry) this.adapter.getItem(this.position[0]));
        this.dialog.dismiss();
    }

    public ItemClickListener(DialogFactory.AppSelectListener listener, AppSelectAdapter adapter, int[] position, Dialog dialog) {
        this.listener = listener;
        this.adapter = adapter;
        this.position = position;
        this.dialog = dialog;
    }
}
