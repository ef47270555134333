package app.widget.util;

import android.app.Dialog;
import android.view.View;

import app.widget.edit.WidgetEditBaseActivity.DialogAction;

/**
 * Passes the click and dialog to the action. The action must be a DialogAction or the cast throws.
 */
public class DialogActionClickListener implements View.OnClickListener{
    private final DialogFactory.ReservedMarker action;
    private final Dialog dialog;

    public DialogActionClickListener(DialogFactory.ReservedMarker action, Dialog dialog){
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v){
        ((DialogAction) action).onAction(dialog);
    }
}
