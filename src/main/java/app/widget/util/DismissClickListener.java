/*
 * Closes a dialog and reports state 1 to its DialogCallback. Dismissing first means the callback
 * runs with the dialog already gone.
 */
package app.widget.util;

import android.app.Dialog;
import android.view.View;

/**
 * The wallpaper dialog's lock-screen button: dismisses the dialog, then reports choice 1.
 */
public class DismissClickListener implements View.OnClickListener {
    private final Dialog dialog;
    private final DialogFactory.DialogCallback callback;

    public DismissClickListener(Dialog dialog, DialogFactory.DialogCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        callback.onStateChanged(1);
    }
}
