/*
 * Handles the cancel button of an input or picker dialog. It dismisses the dialog, tells the
 * caller through DialogCallback.onCancel, then calls DialogFactory.onPickerDismissed.
 */
package app.widget.util;

public final class InputCancelListener implements android.view.View.OnClickListener
{
    public final android.app.Dialog dialog;
    public final DialogFactory.DialogCallback callback;
    
    @Override
    public final void onClick(android.view.View view)
    {   
        dialog.dismiss();
        // onCancel runs before picker cleanup, the reverse of ConfirmClickListener's order.
        callback.onCancel();
        DialogFactory.onPickerDismissed();
    }
    
    public InputCancelListener(android.app.Dialog dialog, DialogFactory.DialogCallback callback)
    {
        this.dialog = dialog;
        this.callback = callback;
    }
}
