/*
 * Confirm handler for the shared hint dialog. If the dialog is present, it is dismissed and
 * cleared along with the ad container. Then the confirm callback and the picker cleanup run.
 */
package app.widget.util;

import android.view.View;

public class ConfirmDismissListener implements View.OnClickListener {
    public final DialogFactory.ConfirmListener callback;

    public ConfirmDismissListener(DialogFactory.ConfirmListener callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // Exceptions are printed and swallowed. If onConfirm throws, the picker cleanup is
        // skipped.
        try {
            if (DialogFactory.hintDialog != null) {
                DialogFactory.hintDialog.dismiss();
                DialogFactory.hintDialog = null;
                DialogFactory.adContainer = null;
            }
            callback.onConfirm();
            DialogFactory.onPickerDismissed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
