/*
 * Click handler that dismisses and clears the shared active dialog, if there is one.
 */
package app.ads;

import android.view.View;

public class ClearDialogClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        if (PickerDialogs.activeDialog != null) {
            PickerDialogs.activeDialog.dismiss();
            PickerDialogs.activeDialog = null;
        }
        // The pending dialog is cleared even when no dialog was active.
        PickerDialogs.pendingDialog = null;
    }
}
