/*
 * Callback for the mark-as-read request. Both outcomes are only logged.
 */
package app.widget.util;

import android.util.Log;

import app.net.repo.ApiClient;
import app.net.repo.ResponseParser;
import app.widget.bean.EmptyData;

public class ReadMarkCallback implements ApiClient.ObjectCallback {
    @Override
    public void onSuccess(ResponseParser object) {
        // The cast assumes the read parser produced EmptyData.
        EmptyData data = (EmptyData) object;
        Log.e("DialogFactory", "remarkReadMessage onLoad data=" + data);
    }

    @Override
    public void onEmpty() {
        Log.e("DialogFactory", "remarkReadMessage error");

    }
}
