package app.widget.util;

import android.app.Dialog;
import android.view.View;

import app.widget.edit.WidgetEditBaseActivity.DialogAction;

/**
 * Forwards the click and dialog to the action, which must be a DialogAction or the cast throws. It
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
        ((DialogAction) action).onAction(dialog);
    }
}
