/*
 * Shows the logoff confirmation dialog on the About page and stores it in activity.progressDialog.
 * Its confirm button starts disabled while a message-0 countdown on activity.mainHandler runs down
 * retryLimit from 10. Confirm goes to VerifyCodeClickListener and cancel goes to
 * DialogDismissClickListener. Both stop handler messages and null progressDialog, so the next
 * click rebuilds the dialog and restarts the countdown.
 */
package app.callback;

import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.page.AboutActivity;

public class LogoffClickListener implements View.OnClickListener {

    public final AboutActivity activity;

    public LogoffClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The countdown setup sits inside this block, so the countdown starts only when a new
        // dialog is built.
        if (activity.progressDialog == null) {
            activity.progressDialog = new Dialog(activity, R.style.CustomDialog);
            activity.progressDialog.setCanceledOnTouchOutside(false);
            LayoutInflater inflater = LayoutInflater.from(activity);

            FrameLayout layout = (FrameLayout) inflater.inflate(R.layout.zoo_dialog_logoff, null);

            activity.copyInfoTv = layout.findViewById(R.id.my_widget_dialog_confirm);
            activity.copyInfoTv.setEnabled(false);//默认不可用
            // retryLimit and the first label must be set before message 0 is posted. With
            // CountdownHandler's message-0 branch, 10 yields labels 9s down to 1s, after which the
            // button is enabled with its plain label.
            activity.retryLimit = 10;
            activity.copyInfoTv.setText(activity.getResources().getString(R.string.zoo_confirm_cancel) + " " + activity.retryLimit + "s");
            activity.mainHandler.sendEmptyMessageDelayed(0, 1000);
            activity.copyInfoTv.setOnClickListener(new VerifyCodeClickListener(activity));


            // 底部按钮
            View tv = layout.findViewById(R.id.my_widget_dialog_cancel);
            tv.setOnClickListener(new DialogDismissClickListener(activity));

            activity.progressDialog.setContentView(layout);
            Window window = activity.progressDialog.getWindow();
            window.setGravity(Gravity.CENTER);

            WindowManager.LayoutParams params = window.getAttributes();

            params.x = 0;
            params.y = 0;
            DisplayMetrics dm = activity.getResources().getDisplayMetrics();
            params.width = dm.widthPixels;
            // As in the login menu, the unconstrained measure gives the dialog its natural height
            // at full screen width.
            layout.measure(0, 0);
            params.height = layout.getMeasuredHeight();
            params.alpha = 9f;
            window.setAttributes(params);
        }
        activity.progressDialog.show();
    }
}
