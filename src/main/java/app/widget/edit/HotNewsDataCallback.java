/*
 * Receives the hot-news API result and gives the same message list to both the news adapter and
 * the indicator adapter, so the two lists keep the same items. An empty result is only logged.
 */
package app.widget.edit;

import android.util.Log;

import com.syritra.zoo.widget.lib.activity.ZooWgtHotNewsEditActivity;

import app.net.repo.ApiClient;
import app.net.repo.ResponseParser;
import app.widget.bean.MessageListData;

public class HotNewsDataCallback implements ApiClient.ObjectCallback {
    public final ZooWgtHotNewsEditActivity activity;
    public HotNewsDataCallback(ZooWgtHotNewsEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEmpty() {
        Log.i("HotNewsEditActivity", "no HotNews data");
    }

    @Override
    public void onSuccess(ResponseParser response) {
        // The cast assumes the request parses into MessageListData; any other parser type throws
        // ClassCastException here.
        MessageListData message = (MessageListData) response;
        activity.newsAdapter.setList(message.messages);
        activity.indicatorAdapter.setList(message.messages);
    }

}
