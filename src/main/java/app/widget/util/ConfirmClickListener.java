/*
 * Confirm-button handler that dismisses its dialog, runs the shared picker cleanup, and then
 * notifies the confirm listener.
 */
package app.widget.util;

public final class ConfirmClickListener implements android.view.View.OnClickListener
{
    public final android.app.Dialog dialog;
    public final DialogFactory.ConfirmDialogListener callback;
    
    @Override
    public final void onClick(android.view.View view)
    {   
        // Picker cleanup runs before onConfirm here. InputCancelListener calls its callback
        // first.
        dialog.dismiss();
        DialogFactory.onPickerDismissed();
        // Nothing here catches an exception from onConfirm, so it propagates to the click
        // dispatcher.
        callback.onConfirm();
    }
    
    public ConfirmClickListener(android.app.Dialog dialog, DialogFactory.ConfirmDialogListener callback)
    {
        this.dialog = dialog;
        this.callback = callback;
    }
}
