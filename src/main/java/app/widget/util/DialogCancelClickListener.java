/*
 * Click listener that dismisses the dialog first and then calls onCancel, so the callback runs
 * after the dialog has closed.
 */
package app.widget.util;

import android.app.Dialog;
import android.view.View;

public final class DialogCancelClickListener implements View.OnClickListener{
    private final Dialog dialog;
    private final DialogFactory.DialogCallback callback;

    public DialogCancelClickListener(Dialog dialog, DialogFactory.DialogCallback callback){
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public final void onClick(View v){
        dialog.dismiss();
        callback.onCancel();
    }
}
