/*
 * Lets a DialogFactory.ReservedMarker act as an OnDismissListener by passing the dismissed dialog
 * to the marker's onDismissClick.
 */
package app.widget.util;

import android.content.DialogInterface;

public class DismissListener implements DialogInterface.OnDismissListener {
    public final DialogFactory.ReservedMarker marker;

    public DismissListener(DialogFactory.ReservedMarker marker) {
        this.marker = marker;
    }

    /**
     * Dismissing the dialog runs the marker's own dismiss action.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        this.marker.onDismissClick(dialog);
    }
}
