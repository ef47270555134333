/*
 * Confirm handler for a text-input dialog. It dismisses the dialog, hands the field's current text
 * to the callback, and then runs the shared picker cleanup.
 */
package app.widget.util;

import android.widget.EditText;

public final class InputConfirmListener implements android.view.View.OnClickListener
{
    public final android.app.Dialog dialog;
    public final DialogFactory.DialogCallback callback;
    public final EditText editText;
    
    @Override
    public final void onClick(android.view.View view)
    {   
        dialog.dismiss();
        // An empty field yields an empty string, not null.
        callback.onValue(editText.getText().toString());
        DialogFactory.onPickerDismissed();
    }
    
    public InputConfirmListener(android.app.Dialog dialog, DialogFactory.DialogCallback callback, EditText editText)
    {
        this.dialog = dialog;
        this.callback = callback;
        this.editText = editText;
    }
}
