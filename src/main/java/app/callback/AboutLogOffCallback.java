/*
 * Processes the reply to a log-off request from the about page. On result 0 it shows an
 * audit-pending toast, clears the stored WeChat login, drops pending handler messages, dismisses
 * and releases the log-off dialog, and finishes the activity. Any other result shows the server
 * message, and a network error shows the error code.
 */
package app.callback;

import android.util.Log;

import app.net.repo.ApiClient;
import app.net.repo.ResponseParser;
import app.widget.bean.EmptyData;
import app.widget.util.WidgetUtils;
import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.page.AboutActivity;

public class AboutLogOffCallback implements ApiClient.ObjectErrorCallback {

    private static final String TAG = "AboutActivity";

    public final AboutActivity activity;

    public AboutLogOffCallback(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseParser msg) {
        EmptyData resultData = (EmptyData) msg;
        try {
            Log.d(TAG, "logOff msg=" + resultData);
            if (resultData != null) {
                if (resultData.result == 0) {
                    Log.d(TAG, "logOff msg=" + resultData.message);
                    WidgetUtils.showCustomToast(activity, activity.getResources().getString(R.string.zoo_wait_manual_audit));
                    WidgetUtils.clearWeChatLogin(activity);
                    // Passing null removes every callback and message, including countdown ticks
                    // posted by AboutCountdownCallback, so none fire after finish().
                    activity.mainHandler.removeCallbacksAndMessages(null);
                    activity.logoffDialog.dismiss();
                    // Clearing the field after dismiss keeps the activity from holding the closed
                    // dialog.
                    activity.logoffDialog = null;
                    activity.finish();
                } else {
                    WidgetUtils.showCustomToast(activity, resultData.message);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String errCode) {
        WidgetUtils.showCustomToast(activity, errCode);
    }
}
