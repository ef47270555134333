/*
 * Click handler that dismisses its dialog and then runs DialogFactory's shared picker cleanup. It
 * calls no callback.
 */
package app.widget.util;

public final class CloseAndFinishListener implements android.view.View.OnClickListener
{
    public final android.app.Dialog dialog;
    
    @Override
    public final void onClick(android.view.View view)
    {   
        dialog.dismiss();
        DialogFactory.onPickerDismissed();
    }
    
    public CloseAndFinishListener(android.app.Dialog dialog)
    {
        this.dialog = dialog;
    }
}
