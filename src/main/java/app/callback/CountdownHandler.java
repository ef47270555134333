/*
 * Runs two one-second countdowns for AboutActivity dialogs on the looper given to the constructor.
 * Message 0 counts activity.retryLimit down on copyInfoTv, and message 1 counts
 * activity.pendingCount down on userPrivacyTv. Each tick lowers the counter, rewrites the label
 * and posts the same message again after 1000 ms. When the counter reaches zero it enables the
 * view and restores its plain label instead. A caller must set the counter and post the first
 * message itself.
 */
package app.callback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.page.AboutActivity;

public class CountdownHandler extends Handler {

    public final AboutActivity activity;

    public CountdownHandler(AboutActivity activity, Looper mainLooper) {
        super(mainLooper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        // Each what value has its own counter and view, so the two countdowns never touch each
        // other. For example, retryLimit 10 gives labels 9s down to 1s with nine reposts, and
        // reaches 0 on the tenth tick, about ten seconds after the first post.
        switch (msg.what) {
            case 0:
                activity.retryLimit--;
                if (activity.copyInfoTv != null) {
                    activity.copyInfoTv.setText(activity.getResources().getString(R.string.zoo_confirm_cancel) + activity.retryLimit + "s");
                }
                if (activity.retryLimit > 0) {
                    sendEmptyMessageDelayed(0, 1000);
                } else {
                    // If the view is gone at zero, the countdown just stops and leaves the counter
                    // at 0.
                    if (activity.copyInfoTv == null) {
                        return;
                    }
                    activity.copyInfoTv.setEnabled(true);
                    activity.copyInfoTv.setText(R.string.zoo_confirm_cancel);
                }
                break;
            case 1:
                activity.pendingCount--;
                if (activity.userPrivacyTv != null) {
                    activity.userPrivacyTv.setText(activity.getResources().getString(R.string.zoo_anew_get) + "(" + activity.pendingCount + "s)");
                }
                if (activity.pendingCount > 0) {
                    sendEmptyMessageDelayed(1, 1000);
                } else {
                    if (activity.userPrivacyTv == null) {
                        return;
                    }
                    activity.userPrivacyTv.setEnabled(true);
                    activity.userPrivacyTv.setText(R.string.zoo_anew_get);
                }
                break;
        }
    }
}
