/*
 * Click handler for a cancel action: it dismisses the dialog first, then calls onCancel, so the
 * callback runs with the dialog already closed.
 */
package app.ads;

public final class DialogCancelClickListener2 implements android.view.View.OnClickListener {
    public final android.app.Dialog dialog;
    public final app.ads.PickerDialogs.TextPickCallback callback;

    @Override
    public final void onClick(android.view.View view) {
        android.app.Dialog dialogVar = dialog;
        app.ads.PickerDialogs.TextPickCallback textPickCallback = callback;
        dialogVar.dismiss();
        textPickCallback.onCancel();
    }

    public DialogCancelClickListener2(android.app.Dialog dialog, app.ads.PickerDialogs.TextPickCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }
}
