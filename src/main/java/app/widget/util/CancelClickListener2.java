package app.widget.util;

public final class CancelClickListener2 implements android.view.View.OnClickListener
{
    public final android.app.Dialog dialog;
    public final DialogFactory.DialogCallback callback;
    
    @Override
    public final void onClick(android.view.View view)
    {   
        android.app.Dialog dialog = this.dialog;
        DialogFactory.DialogCallback callback = this.callback;
        
        dialog.dismiss();
        // onCancel runs before picker cleanup, the reverse of ConfirmClickListener's order.
        callback.onCancel();
        DialogFactory.onPickerDismissed();
    }
    
    public CancelClickListener2(android.app.Dialog dialog, DialogFactory.DialogCallback callback)
    {
        this.dialog = dialog;
        this.callback = callback;
    }
}
