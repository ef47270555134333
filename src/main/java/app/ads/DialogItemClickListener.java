/*
 * Click handler that passes its dialog to the callback's onItemClick.
 */
package app.ads;

import android.app.Dialog;
import android.view.View;

import app.widget.edit.EditDialogListener;

public final class DialogItemClickListener implements View.OnClickListener {
    public final PickerDialogs.DialogCallback callback;
    public final Dialog dialog;

    /**
     * callback must actually be an EditDialogListener, because onClick casts it and throws
     * ClassCastException otherwise.
     */
    public DialogItemClickListener(PickerDialogs.DialogCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        ((EditDialogListener) this.callback).onItemClick(this.dialog);
    }
}
