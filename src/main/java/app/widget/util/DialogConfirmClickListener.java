package app.widget.util;

import android.app.Dialog;
import android.view.View;


/**
 * Forwards the click and dialog to the action. It
 * does not dismiss the dialog.
 */
public final class DialogConfirmClickListener implements View.OnClickListener{
    private final DialogFactory.ReservedMarker action;
    private final Dialog dialog;

    public DialogConfirmClickListener(DialogFactory.ReservedMarker action, Dialog dialog){
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v){
        action.onDismissClick(dialog);
    }
}
