/*
 * Click listener that calls onCancel before dismissing, so the callback runs while the dialog is
 * still showing, the reverse of the dismiss-first cancel listeners.
 */
package app.widget.util;

import android.app.Dialog;
import android.view.View;

public final class DialogCancelDismissListener implements View.OnClickListener{
    private final DialogFactory.ConfirmDialogListener callback;
    private final Dialog dialog;

    public DialogCancelDismissListener(DialogFactory.ConfirmDialogListener callback, Dialog dialog){
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v){
        callback.onCancel();
        dialog.dismiss();
    }
}
