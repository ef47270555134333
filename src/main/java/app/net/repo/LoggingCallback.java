/*
 * OkHttp callback that only logs: a failure logs a fixed line, and a 2xx reply logs its whole
 * body.
 */
package app.net.repo;

import android.util.Log;

import androidx.annotation.NonNull;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;

public class LoggingCallback implements Callback {

    public LoggingCallback(ApiClient client){
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        Log.i("Repository","onFailure");
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
        // string() consumes and closes the body. A 2xx reply with no body logs nothing, and any
        // other code is closed unread.
        if (200 <= response.code() && 299 >= response.code()) {
            ResponseBody body = response.body();
            if (body != null) {
                Log.i("Repository","onResponse " + body.string());
            }
        } else {
            response.close();
        }

    }
}
