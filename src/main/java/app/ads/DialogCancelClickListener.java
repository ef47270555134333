/*
 * Click handler that dismisses its dialog and then reports cancellation to the text-pick callback.
 */
package app.ads;

import android.app.Dialog;
import android.view.View;

public final class DialogCancelClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final PickerDialogs.TextPickCallback callback;

    public DialogCancelClickListener(Dialog dialog, PickerDialogs.TextPickCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        // The order is dismiss first and callback second, the reverse of
        // CancelConfirmClickListener.
        this.dialog.dismiss();
        this.callback.onCancel();
    }
}
