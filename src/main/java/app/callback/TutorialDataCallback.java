/*
 * Receives the app config for the tutorial page and loads its urlGuideH5 into the activity's
 * WebView.
 */
package app.callback;

import android.text.TextUtils;
import android.util.Log;

import com.syritra.zoo.widget.lib.page.WgtTutorialActivity;

import app.net.repo.ApiClient;
import app.net.repo.ResponseParser;
import app.widget.bean.AppConfData;

public class TutorialDataCallback implements ApiClient.ObjectCallback {

    public final WgtTutorialActivity activity;
    public TutorialDataCallback(WgtTutorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseParser data) {
        AppConfData resp = (AppConfData)data;
        // The guide page loads only when urlGuideH5 is non-empty. An empty response only logs.
        if (!TextUtils.isEmpty(resp.urlGuideH5)) {
            activity.webView.loadUrl(resp.urlGuideH5);
        }
    }

    @Override
    public void onEmpty() {
        // An empty result only logs; the WebView is left unchanged.
        Log.e("WgtTutorialActivity", "no uri data");
    }
}
