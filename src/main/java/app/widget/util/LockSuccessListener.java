/*
 * Click handler for the lock-success prompt. It dismisses the dialog and sends a detail tracking
 * event that carries the lock code.
 */
package app.widget.util;

import android.app.Dialog;
import android.view.View;

import app.track.TrackManager;

public class LockSuccessListener implements View.OnClickListener {
    public final Dialog dialog;
    public final String lockCode;

    public LockSuccessListener(Dialog dialog, String lockCode) {
        this.dialog = dialog;
        this.lockCode = lockCode;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        TrackManager.getInstance().trackDetail("Toast_lock_success", "Common_module", null, lockCode, null, null, "1");
    }
}
