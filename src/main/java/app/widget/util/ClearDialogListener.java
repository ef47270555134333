/*
 * Click handler that dismisses the shared hint dialog if one is open, clears that reference, and
 * always clears the shared ad container reference.
 */
package app.widget.util;

import android.view.View;

public class ClearDialogListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        if (DialogFactory.hintDialog != null) {
            DialogFactory.hintDialog.dismiss();
            DialogFactory.hintDialog = null;
        }
        DialogFactory.adContainer = null;
    }
}
