/*
 * Click handler that dismisses its dialog and then reports state 0 to the dialog callback. It
 * skips the shared picker cleanup.
 */
package app.widget.util;

public final class IndexClickListener implements android.view.View.OnClickListener
{
    public final android.app.Dialog dialog;
    public final DialogFactory.DialogCallback callback;
    
    @Override
    public final void onClick(android.view.View view)
    {   
        dialog.dismiss();
        callback.onStateChanged(0);
    }
    
    public IndexClickListener(android.app.Dialog dialog, DialogFactory.DialogCallback callback)
    {
        this.dialog = dialog;
        this.callback = callback;
    }
}
