/*
 * Receives the hot-news result for one widget id and applies it to that widget. On success it
 * advances the selected index in the widget's stored SelectableListConfig and stores the new
 * message list. It then persists the config through ZooWidgetController before asking the
 * HotNewsProvider2x2 owner to redraw. On empty it only logs.
 */
package app.widget.provider;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.util.Log;

import app.net.repo.ApiClient;
import app.net.repo.ResponseParser;
import app.widget.bean.MessageListData;
import app.widget.model.SelectableListConfig;
import app.widget.zoo.ZooWidgetController;

public class HotNewsCallback implements ApiClient.ObjectCallback {
    public final HotNewsProvider2x2 owner;
    public final Context context;
    public final AppWidgetManager appWidgetManager;
    public final int widgetId;


    public HotNewsCallback(HotNewsProvider2x2 owner, Context context, AppWidgetManager appWidgetManager, int widgetId) {
        this.owner = owner;
        this.context = context;
        this.appWidgetManager = appWidgetManager;
        this.widgetId = widgetId;
    }

    @Override
    public void onSuccess(ResponseParser response) {
        // The response must be a MessageListData, or this cast throws.
        MessageListData data = (MessageListData) response;
        SelectableListConfig config = owner.info.loadExtra(SelectableListConfig.class);
        // Without a stored config nothing is saved and the widget is not redrawn.
        if (config == null) {
            return;
        }
        // The index advances by one and wraps. For example, with 5 messages, 4 becomes 5 and
        // resets to 0. With no messages it always ends at 0.
        config.selectPos++;
        if (config.selectPos >= data.messages.size()) {
            config.selectPos = 0;
        }

        config.itemList = data.messages;
        // The extra is obtained before applyJson writes into owner.info.extra. The save and the
        // redraw follow, so the persisted state matches what is shown.
        owner.info.getOrCreateExtra(SelectableListConfig.class);
        owner.info.extra.applyJson(config.toJson());
        ZooWidgetController.getInstance().saveExtraData(owner.info);
        owner.updateWidget(context, appWidgetManager, config, widgetId);
    }

    @Override
    public void onEmpty() {
        // The widget is left unchanged when no data arrives.
        Log.i("ZooHotNewsProvider2x2", "no HotNews data");
    }
}
