/*
 * Handles the first request of the option page's share-key flow. A zero result code continues by
 * requesting the share detail for the stored key with OptionShareDetailCallback. Any other result,
 * or a transport error, closes the update dialog and shows the server's message in the status
 * text.
 */
package app.callback;

import android.text.TextUtils;
import android.widget.TextView;

import app.api.ZooApi;
import app.widget.bean.EmptyData;
import app.net.repo.ApiClient;
import app.net.repo.BaseResponse;
import app.net.repo.ResponseParser;

import com.syritra.zoo.widget.lib.page.OptionActivity;

import java.util.Objects;

public class OptionLoadCallback implements ApiClient.ObjectErrorCallback {
    public final OptionActivity activity;
    public final String key;

    public OptionLoadCallback(OptionActivity activity, String key) {
        this.activity = activity;
        this.key = key;
    }

    @Override
    public void onSuccess(ResponseParser parser) {
        BaseResponse response = (EmptyData) parser;

        // Everything here is wrapped in a Throwable catch, so a failure such as a null
        // updateDialog is printed and the flow simply stops.
        try {
            if (response.result == 0) {
                OptionActivity optionActivity = this.activity;
                String shareKey = this.key;
                int defaultFlag = OptionActivity.defaultFlag;
                Objects.requireNonNull(optionActivity);
                ZooApi.getInstance().getShareDetail(shareKey, new OptionShareDetailCallback(optionActivity));
            } else {
                this.activity.updateDialog.dismiss();
                String message = response.message;
                // An empty message leaves the current status text unchanged.
                if (this.activity.statusText != null && !TextUtils.isEmpty(message)) {
                    this.activity.statusText.setText(message);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onError(String message) {
        this.activity.updateDialog.dismiss();
        TextView statusText = this.activity.statusText;
        if (statusText != null) {
            statusText.setText(message);
        }

    }
}
