package app.widget.util;

import android.content.DialogInterface;

import app.widget.edit.EditHelper;

public class DismissListener implements DialogInterface.OnDismissListener {
    public final DialogFactory.ReservedMarker marker;

    public DismissListener(DialogFactory.ReservedMarker marker) {
        this.marker = marker;
    }

    /**
     * The marker must really be an EditHelper.DismissHandler, or dismissing throws.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        ((EditHelper.DismissHandler) this.marker).handleDismiss(dialog);
    }
}
