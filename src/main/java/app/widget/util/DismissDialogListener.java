/*
 * Click handler that only dismisses the dialog passed to its constructor and calls nothing else.
 */
package app.widget.util;

public final class DismissDialogListener implements android.view.View.OnClickListener
{
    public final android.app.Dialog dialog;
    
    @Override
    public final void onClick(android.view.View view)
    {   
        this.dialog.dismiss();
    }
    
    public DismissDialogListener(android.app.Dialog dialog)
    {
        this.dialog = dialog;
    }
}
