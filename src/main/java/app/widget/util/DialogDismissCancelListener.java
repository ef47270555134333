/*
 * Click listener that dismisses the dialog and then calls onCancel, in that order, so the dialog
 * is already closed when the callback runs.
 */
package app.widget.util;

import android.app.Dialog;
import android.view.View;

public class DialogDismissCancelListener implements View.OnClickListener{
    private final Dialog dialog;
    private final DialogFactory.DialogCallback callback;

    public DialogDismissCancelListener(Dialog dialog, DialogFactory.DialogCallback callback){
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v){
        dialog.dismiss();
        callback.onCancel();
    }
}
