package app.privacy.ui;

import android.app.Dialog;
import android.view.View;

import com.syritra.zoo.wt.SplashActivity;

import zoo.widget.util.WidgetUtilsKt;

public class AgreeDialogListener implements View.OnClickListener {
    public final SplashActivity activity;
    public final Dialog dialog;

    public AgreeDialogListener(SplashActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        // Consent is saved before initSplash runs, so anything it starts that reads the flag
        // already sees true.
        WidgetUtilsKt.putPrefBoolean(activity, "zoo_config", "privacy", true);
        activity.initSplash(true);
    }
}
