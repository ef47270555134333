/*
 * Confirm handler for a picker. It dismisses the dialog, runs the shared picker cleanup, and then
 * passes the item in slot 0 of the holder array to the callback.
 */
package app.widget.util;

import app.widget.bean.ComponentSummary;

public final class CallbackClickListener implements android.view.View.OnClickListener
{
    public final android.app.Dialog dialog;
    public final DialogFactory.ItemCallback callback;
    public final ComponentSummary[] holder;
    
    @Override
    public final void onClick(android.view.View view)
    {   
        dialog.dismiss();
        DialogFactory.onPickerDismissed();
        // If nothing was picked, slot 0 may still be null, and it is passed on as is.
        callback.call(holder[0]);
    }
    
    public CallbackClickListener(android.app.Dialog dialog, DialogFactory.ItemCallback callback, ComponentSummary[] holder)
    {
        this.dialog = dialog;
        this.callback = callback;
        this.holder = holder;
    }
}
