/*
 * Dismisses the options screen's progress dialog when the bound view is clicked.
 */
package app.callback;

import android.view.View;

import com.syritra.zoo.widget.lib.page.OptionActivity;

public class OptionDismissListener implements View.OnClickListener {
    public final OptionActivity activity;

    public OptionDismissListener(OptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.progressDialog.dismiss();
    }
}
