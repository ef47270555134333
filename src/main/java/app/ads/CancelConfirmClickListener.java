/*
 * Click handler that runs a cancel callback and then dismisses the given dialog.
 */
package app.ads;

import android.app.Dialog;
import android.view.View;

public final class CancelConfirmClickListener implements View.OnClickListener {
    public final PickerDialogs.CancelCallback callback;
    public final Dialog dialog;

    public CancelConfirmClickListener(PickerDialogs.CancelCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // The callback runs first, while the dialog is still showing; the dismiss follows it.
        this.callback.onCancel();
        this.dialog.dismiss();
    }
}
