/*
 * Click listener that dismisses the dialog and then calls onConfirm, so confirm handling runs only
 * after the dialog has closed.
 */
package app.widget.util;

import android.app.Dialog;
import android.view.View;

public class DialogDismissConfirmListener implements View.OnClickListener{
    private final Dialog dialog;
    private final DialogFactory.ConfirmListener callback;

    public DialogDismissConfirmListener(Dialog dialog, DialogFactory.ConfirmListener callback){
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v){
        dialog.dismiss();
        callback.onConfirm();;
    }
}
