/*
 * Click handler that dismisses its dialog, notifies the cancel callback and then finishes the
 * hosting activity.
 */
package app.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

public final class DialogCancelListener implements View.OnClickListener {
    public final Dialog dialog;
    public final PickerDialogs.CancelCallback callback;
    public final Context context;

    /**
     * context must be an Activity, because onClick casts it to finish it and throws
     * ClassCastException otherwise.
     */
    public DialogCancelListener(Dialog dialog, PickerDialogs.CancelCallback callback, Context context) {
        this.dialog = dialog;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
        this.callback.onCancel();
        ((Activity) this.context).finish();
    }
}
