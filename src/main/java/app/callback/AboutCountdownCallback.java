/*
 * Handles the server reply to a request made from the about page. On result 0 it labels the
 * privacy text view with a resend string plus "(60s)", disables that view, arms a 60-tick
 * countdown through the activity's pendingCount and main handler, and enables the log-off view. A
 * network error only shows the error code in a toast.
 */
package app.callback;

import android.os.Handler;
import android.widget.TextView;

import app.net.repo.ApiClient;
import app.net.repo.ResponseParser;
import app.widget.bean.EmptyData;
import app.widget.util.WidgetUtils;
import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.page.AboutActivity;

public class AboutCountdownCallback implements ApiClient.ObjectErrorCallback {

    public final AboutActivity activity;

    public AboutCountdownCallback(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseParser msg1) {
        // The cast sits outside the try block, so only the UI steps below are guarded; a null
        // reply is ignored.
        EmptyData resultData = (EmptyData) msg1;
        if (resultData != null) {
            try {
                // Only result 0 counts as success; any other value leaves the views and the
                // countdown untouched.
                if (resultData.result == 0) {
                    TextView userPrivacyTv = activity.userPrivacyTv;
                    if (userPrivacyTv != null) {
                        userPrivacyTv.setText(activity.getResources().getString(R.string.zoo_anew_get) + "(60s)");
                        activity.userPrivacyTv.setEnabled(false);
                    }
                    Handler mainHandler = activity.mainHandler;
                    if (mainHandler != null) {
                        // start the 60 second countdown, one message per second
                        activity.pendingCount = 60;
                        // Message 1 is posted after 1000 ms, and with pendingCount at 60 this
                        // matches the "(60s)" label set above.
                        mainHandler.sendEmptyMessageDelayed(1, 1000);
                    }
                    activity.logoffTv.setEnabled(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(String errCode) {
        WidgetUtils.showCustomToast(activity, errCode);
    }
}
