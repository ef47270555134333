/*
 * Confirm step of the logoff flow. It stops every pending handler message, then dismisses and
 * nulls the confirmation dialog. Next it shows the verification-code dialog in
 * activity.logoffDialog, building that dialog only the first time. The build wires the phone and
 * code fields to SendCodeClickListener and LogoffCommitClickListener, and the close button to
 * DismissClickListener. It also points userPrivacyTv at the send-code button and sets pendingCount
 * to 60 for the message-1 countdown.
 */
package app.callback;

import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.page.AboutActivity;

public class VerifyCodeClickListener implements View.OnClickListener {

    public final AboutActivity activity;

    public VerifyCodeClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Clearing every message first stops any countdown that is still posting ticks.
        activity.mainHandler.removeCallbacksAndMessages(null);
        activity.progressDialog.dismiss();
        activity.progressDialog = null;
        // Unlike progressDialog, logoffDialog is not cleared here, so later passes reuse the built
        // dialog and its views.
        if (activity.logoffDialog == null) {
            activity.logoffDialog = new Dialog(activity, R.style.CustomDialog);
            activity.logoffDialog.setCanceledOnTouchOutside(false);
            LayoutInflater inflater = LayoutInflater.from(activity);
            FrameLayout layout = (FrameLayout) inflater.inflate(R.layout.zoo_dialog_verifycode, null);

            activity.logoffTv = layout.findViewById(R.id.commit);
            activity.userPrivacyTv = layout.findViewById(R.id.getVerifyCodeBtn);
            // This is the starting value for a message-1 countdown on userPrivacyTv. With
            // CountdownHandler, 60 shows labels 59s down to 1s before the button is enabled again.
            // This file sets the value but does not post message 1.
            activity.pendingCount = 60;

            EditText phone = layout.findViewById(R.id.phone);
            EditText verifyCode = layout.findViewById(R.id.verifycode);
            activity.userPrivacyTv.setOnClickListener(new SendCodeClickListener(activity, phone));
            activity.logoffTv.setOnClickListener(new LogoffCommitClickListener(activity, phone, verifyCode));

            layout.findViewById(R.id.close).setOnClickListener(new DismissClickListener(activity));

            activity.logoffDialog.setContentView(layout);
            Window window = activity.logoffDialog.getWindow();
            window.setGravity(Gravity.CENTER);

            WindowManager.LayoutParams params = window.getAttributes();
            params.x = 0;
            params.y = 0;
            DisplayMetrics dm = activity.getResources().getDisplayMetrics();
            params.width = dm.widthPixels;
            // The unconstrained measure gives the dialog its natural height at full screen width.
            layout.measure(0, 0);
            params.height = layout.getMeasuredHeight();
            params.alpha = 9f;
            window.setAttributes(params);
        }
        activity.logoffDialog.show();
    }
}
