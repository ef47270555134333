/*
 * Click handler that closes the dialog and records a Toast_lock_success event in Common_module
 * with the stored parameter and "1" as the last argument.
 */
package app.ads;

import android.app.Dialog;
import android.view.View;

import app.track.TrackManager;

public class ToastLockClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final String eventParam;

    public ToastLockClickListener(Dialog dialog, String eventParam) {
        this.dialog = dialog;
        this.eventParam = eventParam;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        TrackManager.getInstance().trackDetail("Toast_lock_success", "Common_module",
                null, eventParam, null, null, "1");
    }
}
