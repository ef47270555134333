/*
 * Handles the cancel button of the apply dialog. It ends the dialog, the listener's cancel and the
 * host screen in that order.
 */
package app.widget.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * The apply dialog's cancel: closes the dialog, reports the cancel, and closes the editor too.
 */
public final class CancelClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final DialogFactory.ConfirmDialogListener callback;
    public final Context context;

    /**
     * context must be an Activity. Otherwise the cast in onClick throws after dismiss and onCancel
     * have already run.
     */
    public CancelClickListener(Dialog dialog, DialogFactory.ConfirmDialogListener callback, Context context) {
        this.dialog = dialog;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
        // onCancel runs while the activity is still open, before finish is requested.
        this.callback.onCancel();
        ((Activity) this.context).finish();
    }
}
