/*
 * Click handler that only dismisses the dialog it was built with. No callback or shared cleanup
 * runs.
 */
package app.widget.util;

public final class CloseDialogListener implements android.view.View.OnClickListener
{
    public final android.app.Dialog dialog;
    
    @Override
    public final void onClick(android.view.View view)
    {   
        this.dialog.dismiss();
    }
    
    public CloseDialogListener(android.app.Dialog dialog)
    {
        this.dialog = dialog;
    }
}
