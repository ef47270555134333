/*
 * Click handler that closes a dialog and then tells its callback the state is 0; the dismiss runs
 * before the callback.
 */
package app.widget.util;

import android.app.Dialog;
import android.view.View;

public class DialogCancelListener implements View.OnClickListener {
    public final Dialog dialog;
    public final DialogFactory.DialogCallback callback;

    public DialogCancelListener(Dialog dialog, DialogFactory.DialogCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        this.callback.onStateChanged(0);
    }
}
