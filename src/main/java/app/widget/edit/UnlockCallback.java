/*
 * Callback for the widget unlock request. A response with result 0 marks this widget id as
 * unlocked in preferences; an error is logged and shown as a short toast. The toast is kept in the
 * shared DialogFactory.toast field, so each new message replaces the one before.
 */
package app.widget.edit;

import static zoo.widget.util.WidgetUtilsKt.putPrefInt;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import app.net.repo.ApiClient;
import app.net.repo.BaseResponse;
import app.net.repo.ResponseParser;
import app.widget.bean.EmptyData;
import app.widget.util.DialogFactory;

public class UnlockCallback implements ApiClient.ObjectErrorCallback {
    public final WidgetEditBaseActivity activity;
    public UnlockCallback(WidgetEditBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseParser response) {
        // The response is cast to EmptyData. A null response passes the cast and is then skipped
        // by the null check.
        BaseResponse base = (EmptyData) response;
        if(base != null && base.result == 0) {
            Log.d("ZooWgtEditBaseActivity", "unlockComponent success.");
            // The widget id is turned into a string with + "" and passed along with the value 1.
            putPrefInt(activity, "zoo_wgt_unlock", activity.wgtId + "", 1);
        }
    }
    @Override
    public void onError(String s) {
        Log.e("ZooWgtEditBaseActivity", "onLoadFail errMsg=" + s);
        Context context = activity.getApplicationContext();
        Toast toast = DialogFactory.toast;
        // Cancelling the previous toast first stops error messages from queuing up behind one
        // another.
        if (toast != null) {
            toast.cancel();
        }
        (DialogFactory.toast = Toast.makeText(context, s, Toast.LENGTH_SHORT)).show();
    }

}
