/*
 * Click handler that closes any shared active dialog and then runs the confirm callback.
 */
package app.ads;

import android.view.View;

public class ConfirmClickListener implements View.OnClickListener {
    public final PickerDialogs.ConfirmCallback confirmCallback;

    public ConfirmClickListener(PickerDialogs.ConfirmCallback confirmCallback) {
        this.confirmCallback = confirmCallback;
    }

    @Override
    public void onClick(View v) {
        try {
            if (PickerDialogs.activeDialog != null) {
                PickerDialogs.activeDialog.dismiss();
                PickerDialogs.activeDialog = null;
                // pendingDialog is cleared only when an active dialog existed.
                PickerDialogs.pendingDialog = null;
            }
            confirmCallback.onConfirm();
        } catch (Exception e) {
            // Any exception from dismissing or from the callback is printed and swallowed, so the
            // click never propagates it.
            e.printStackTrace();
        }
    }
}
