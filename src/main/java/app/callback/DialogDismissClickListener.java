/*
 * Cancel handler of the logoff dialog. removeCallbacksAndMessages(null) drops every pending
 * handler message, which stops a running countdown. It then dismisses the dialog and nulls the
 * field, so the next LogoffClickListener click builds a fresh dialog.
 */
package app.callback;

import android.view.View;

import com.syritra.zoo.widget.lib.page.AboutActivity;

public class DialogDismissClickListener implements View.OnClickListener {

    public final AboutActivity activity;

    public DialogDismissClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.mainHandler.removeCallbacksAndMessages(null);
        activity.progressDialog.dismiss();
        activity.progressDialog = null;
    }
}
