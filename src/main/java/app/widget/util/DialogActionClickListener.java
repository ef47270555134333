/*
 * Click listener that hands its dialog to the action's onDismissClick. It never dismisses the
 * dialog itself and leaves that to the action.
 */
package app.widget.util;

import android.app.Dialog;
import android.view.View;


/**
 * Passes the click and dialog to the action.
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
        action.onDismissClick(dialog);
    }
}
