/*
 * Click listener that dismisses the stored dialog and does nothing else.
 */
package app.widget.util;

import android.app.Dialog;
import android.view.View;

public class DialogDismissOnlyListener implements View.OnClickListener{
    private final Dialog dialog;

    public DialogDismissOnlyListener(Dialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v){
        dialog.dismiss();
    }
}
