/*
 * Runnable that closes the given dialog, but only if it is still showing, so a dialog already
 * dismissed is left alone.
 */
package app.widget.edit;

import android.app.Dialog;

public class DismissDialogRunnable implements Runnable {
    public final Dialog dialog;
    public DismissDialogRunnable(WidgetEditBaseActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void run() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
