/*
 * Confirm handler for the save dialog. It dismisses the dialog, starts the tutorial through
 * DialogFactory with false as its flag and a descriptive label, and then runs the confirm
 * callback.
 */
package app.widget.util;

public final class SaveConfirmListener implements android.view.View.OnClickListener
{
    public final android.app.Dialog dialog;
    public final android.content.Context context;
    public final DialogFactory.ConfirmDialogListener callback;
    
    @Override
    public final void onClick(android.view.View view)
    {   
        dialog.dismiss();
        // The tutorial is started before onConfirm runs.
        DialogFactory.startTutorial(context, false, "save dialog click 教程");
        callback.onConfirm();
    }
    
    public SaveConfirmListener(android.app.Dialog dialog, android.content.Context context, DialogFactory.ConfirmDialogListener callback)
    {
        this.dialog = dialog;
        this.context = context;
        this.callback = callback;
    }
}
