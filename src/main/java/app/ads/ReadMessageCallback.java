/*
 * Response callback for the mark-as-read request that only logs: the result as ReadMessageData on
 * success, or an error line.
 */
package app.ads;

import android.util.Log;

import app.model.ReadMessageData;
import app.net.Parsable;
import app.net.ResponseCallback;

public class ReadMessageCallback implements ResponseCallback {
    @Override
    public void onSuccess(Parsable data) {
        ReadMessageData result = (ReadMessageData) data;
        Log.e("DialogFactory", "remarkReadMessage onLoad data=" + result);
    }
    @Override
    public void onError() {
        Log.e("DialogFactory", "remarkReadMessage error");
    }
}
