/*
 * When the dialog is dismissed, records a "Toast_lock_success" event under "Common_module",
 * passing the stored lock code as scene id and "0" as the last argument.
 */
package app.widget.util;

import android.content.DialogInterface;

import app.track.TrackManager;

public final class DismissLockToastListener implements DialogInterface.OnDismissListener{
    private final String lockCode;

    public DismissLockToastListener(String lockCode){
        this.lockCode = lockCode;
    }

    @Override
    public final void onDismiss(DialogInterface d){
        String sceneId = lockCode;
        TrackManager.getInstance().trackDetail("Toast_lock_success",
                "Common_module", null, sceneId, null, null, "0");
    }
}
