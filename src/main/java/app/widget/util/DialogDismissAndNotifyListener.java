/*
 * Click listener that dismisses the dialog and then reports state 2 to onStateChanged, so the
 * callback runs after the dialog has closed.
 */
package app.widget.util;

import android.app.Dialog;
import android.view.View;

public class DialogDismissAndNotifyListener implements View.OnClickListener{
    private final Dialog dialog;
    private final DialogFactory.DialogCallback callback;

    public DialogDismissAndNotifyListener(Dialog dialog, DialogFactory.DialogCallback callback){
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v){
        dialog.dismiss();
        callback.onStateChanged(2);
    }
}
