/*
 * Closes the options screen's shared alert dialog, such as the logout confirmation, and does
 * nothing if that dialog was never built.
 */
package app.callback;

import android.view.View;

import com.syritra.zoo.widget.lib.page.OptionActivity;

public class OptionDialogDismissListener implements View.OnClickListener {
    public final OptionActivity activity;

    public OptionDialogDismissListener(OptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.alertDialog != null) {
            activity.alertDialog.dismiss();
        }
    }
}
