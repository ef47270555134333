/*
 * Closes the dialog it was built with whenever its view is clicked.
 */
package app.widget.edit;

import android.app.Dialog;
import android.view.View;

import com.syritra.zoo.widget.lib.activity.ZooWgtShortCutBEditActivity;

public class DismissDialogClickListener implements View.OnClickListener {

    public final Dialog dialog;

    public DismissDialogClickListener(ZooWgtShortCutBEditActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
