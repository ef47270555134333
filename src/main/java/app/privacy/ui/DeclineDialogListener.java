/*
 * Handles the privacy dialog's decline button. In this order, it cancels the dialog, stores false
 * under privacy in the zoo_config preferences and finishes the splash activity.
 */
package app.privacy.ui;

import android.app.Dialog;
import android.view.View;

import com.syritra.zoo.wt.SplashActivity;

import zoo.widget.util.WidgetUtilsKt;

public class DeclineDialogListener implements View.OnClickListener {
    public final SplashActivity activity;
    public final Dialog dialog;

    public DeclineDialogListener(SplashActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        // the privacy policy was rejected, so the app is closed
        WidgetUtilsKt.putPrefBoolean(activity, "zoo_config", "privacy", false);
        activity.finish();
    }
}
