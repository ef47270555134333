/*
 * Drives a hot-news list widget. updateWidget fills a RemoteViews with the selected news group's
 * header and hands the item titles to a list service. It also wires a refresh button and a
 * per-item click template back to the class chosen by getProviderClass. onReceive handles both
 * resulting broadcasts: an item click resolves the tapped position to a URI from the stored
 * SelectableListConfig and opens it, while a refresh click asks ZooApi for a new hot list through
 * a HotNewsCallback. onUpdateByClick reloads the config from the shared WidgetInfo and redraws
 * each given widget id.
 */
package app.widget.provider;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;

import app.api.ZooApi;
import app.util.StringUtils;
import app.widget.model.NewsGroup;
import app.widget.model.NewsItem;
import app.widget.model.SelectableListConfig;
import app.widget.zoo.WidgetInfo;
import app.widget.zoo.ZooWidgetHandler;
import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.service.HotNewsService;
import com.syritra.zoo.widget.lib.wgt.ZooWgtPvd2x2;
import com.syritra.zoo.widget.lib.wgt.ZooWgtPvd2x2_2;
import com.syritra.zoo.widget.lib.wgt.ZooWgtPvd2x2_3;

import java.util.ArrayList;
import java.util.List;

public class HotNewsProvider2x2 extends ZooWidgetHandler {
    /**
     * Picks the receiver class that every PendingIntent built here targets, keyed on
     * info.appWidgetId. The values 1000, 1001 and 1003 map to the three 2x2 classes, and any other
     * value falls back to the first.
     */
    @Override
    public Class<? extends AppWidgetProvider> getProviderClass() {
        if(this.info.appWidgetId == 1000){
            return ZooWgtPvd2x2.class;
        }else if(this.info.appWidgetId == 1001){
            return ZooWgtPvd2x2_2.class;
        }else if(this.info.appWidgetId == 1003){
            return ZooWgtPvd2x2_3.class;
        }
        return ZooWgtPvd2x2.class;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // Item taps arrive through the list template set in updateWidget. The URI list is rebuilt
        // from the stored config in the same order that updateWidget uses for the titles, so a row
        // position maps to the matching item.
        if (TextUtils.equals("zoo.hotnews.wgt.action.HOTNEWS_ITEM_CLICK", intent.getAction())) {
            SelectableListConfig config = this.info.loadExtra(SelectableListConfig.class);
            if(config != null) {
                List<String> uriList = new ArrayList<>();
                for (NewsItem item : config.itemList.get(config.selectPos).itemList) {
                    uriList.add(item.uri);
                }
                // A missing extra yields -1, and the tap is then ignored.
                int pos = intent.getExtras().getInt("extra_item", -1);
                if(pos != -1) {
                    startActivity(context, uriList.get(pos));
                }
            }
        }else if(TextUtils.equals("zoo.hotnews.wgt.action.HOTNEWS_CLICK", intent.getAction())){
            AppWidgetManager wm = AppWidgetManager.getInstance(context);
            // The widget id comes from the refresh intent's extra and defaults to 0. The fetched
            // list goes to a HotNewsCallback built with this handler, the context and the manager.
            int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
            ZooApi.getInstance().getHotList(new HotNewsCallback(this,context,wm,appWidgetId));
        }
    }


    /**
     * Builds the whole widget view and pushes it. With a null config the header keeps the layout
     * defaults and the list gets an empty title list, but both click intents are still bound.
     */
    public final void updateWidget(Context context, AppWidgetManager wm, SelectableListConfig config,int appWidgetId) {
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.zoo_wgt_hotnews_layout_2x2);
        if(config != null) {
            NewsGroup group = config.itemList.get(config.selectPos);
            // The first check only chooses the dark or light background, plus its own header art.
            // The second chain then sets the header background and icon for the other sources. A
            // from value matched by neither keeps the layout's header images over the light
            // background.
            if ("douyin".equals(group.from)) {
                rv.setImageViewResource(R.id.hotnews_wgt_bg_2x2, R.drawable.zoo_wgt_dark_bg_2x2);
                rv.setImageViewResource(R.id.hotnews_wgt_top_bg_2x2, R.drawable.zoo_wgt_hotnews_top_bg0);
                rv.setImageViewResource(R.id.hotnews_wgt_title_icon_2x2,R.drawable.zoo_wgt_dy);
            }else {
                rv.setImageViewResource(R.id.hotnews_wgt_bg_2x2, R.drawable.zoo_wgt_hotnews_light_bg_2x2);
            }
            if ("weibo".equals(group.from)) {
                rv.setImageViewResource(R.id.hotnews_wgt_top_bg_2x2, R.drawable.zoo_wgt_hotnews_top_bg3);
                rv.setImageViewResource(R.id.hotnews_wgt_title_icon_2x2,R.drawable.zoo_wgt_hotnews_weibo_icon);
            } else if ("baidu".equals(group.from)) {
                rv.setImageViewResource(R.id.hotnews_wgt_top_bg_2x2, R.drawable.zoo_wgt_hotnews_top_bg1);
                rv.setImageViewResource(R.id.hotnews_wgt_title_icon_2x2,R.drawable.zoo_wgt_hotnews_weibo_icon);
            } else if ("zhihu".equals(group.from)) {
                rv.setImageViewResource(R.id.hotnews_wgt_top_bg_2x2, R.drawable.zoo_wgt_hotnews_top_bg1);
                rv.setImageViewResource(R.id.hotnews_wgt_title_icon_2x2,R.drawable.zoo_wgt_hotnews_zh_icon);
            } else if ("toutiao".equals(group.from)) {
                rv.setImageViewResource(R.id.hotnews_wgt_top_bg_2x2, R.drawable.zoo_wgt_hotnews_top_bg2);
                rv.setImageViewResource(R.id.hotnews_wgt_title_icon_2x2,R.drawable.zoo_wgt_hotnews_tt_icon);
            }
            rv.setTextViewText(R.id.hotnews_wgt_title_2x2,group.headline);
        }
        ArrayList<String> titleTextList = new ArrayList<>();
        if(config != null) {
            for (NewsItem item : config.itemList.get(config.selectPos).itemList) {
                titleTextList.add(item.title);
            }
        }
        // The titles reach HotNewsService only as the "titles" extra of this adapter intent.
        Intent rvIntent = new Intent(context, HotNewsService.class);
        rvIntent.putStringArrayListExtra("titles", titleTextList);
        rv.setRemoteAdapter(R.id.hotnews_wgt_list_2x2, rvIntent);

        final int updateIconViewId = R.id.hotnews_wgt_update_icon;
        final int infoTextViewId = R.id.hotnews_wgt_list_2x2;
        Intent updateIntent = new Intent();
        updateIntent.putExtra("clickType", 0);
        updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        updateIntent.putExtra("click_pos", -1);
        updateIntent.putExtra("other_info", "skip edit ui");
        updateIntent.setClass(context, this.getProviderClass());
        updateIntent.setAction("zoo.hotnews.wgt.action.HOTNEWS_CLICK");
        // The refresh button uses request code 2 * appWidgetId + 1 and the item template
        // 2 * appWidgetId, so the two PendingIntents are kept apart, and apart from those of
        // another widget.
        int requestCode = 2 * appWidgetId + 1;
        rv.setOnClickPendingIntent(updateIconViewId, createPendingIntent(context, updateIntent, requestCode));

        // One template covers every list row, and it carries no extra_item itself. Each row's
        // fill-in intent must supply extra_item so that onReceive can find the tapped position.
        final String action = "zoo.hotnews.wgt.action.HOTNEWS_ITEM_CLICK";
        requestCode = 2 * appWidgetId;
        Intent templateIntent = new Intent(action);
        templateIntent.putExtra("click_pos", 0);
        templateIntent.putExtra("other_info", "new info: " + (config != null ? config.toJson().toString() : null));
        templateIntent.setClass(context, this.getProviderClass());
        rv.setPendingIntentTemplate(infoTextViewId, createPendingIntent(context, templateIntent, requestCode));

        // The list data is first marked changed so the collection re-queries its adapter, and then
        // the full view is pushed.
        wm.notifyAppWidgetViewDataChanged(appWidgetId, R.id.hotnews_wgt_list_2x2);
        wm.updateAppWidget(appWidgetId, rv);
    }

    public HotNewsProvider2x2(@NonNull WidgetInfo info) {
        super(info);
    }

    /**
     * Opens urStr with ACTION_VIEW. FLAG_ACTIVITY_NEW_TASK is needed when the context is not an
     * activity. An empty string leaves the intent without data, and any failure, such as no
     * matching activity, is logged instead of thrown.
     */
    private void startActivity(Context context, String urStr) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            if(!TextUtils.isEmpty(urStr)) {
                intent.setData(Uri.parse(urStr));
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }catch (Throwable e){
            Log.e("ZooHotNewsProvider2x2", StringUtils.newBuilder("start activity error e = ").append(e.getMessage()).toString());
            e.printStackTrace();
        }
    }

    @Override
    public void onUpdateByClick(Context context, AppWidgetManager wm, int[] appWidgetIds,int clickType) {
        super.onUpdateByClick(context, wm, appWidgetIds,clickType);
        // The same stored config is loaded for each id, so every listed widget shows the same
        // group.
        for (int appWidgetId : appWidgetIds) {
            SelectableListConfig config = this.info.loadExtra(SelectableListConfig.class);
            updateWidget(context, wm, config, appWidgetId);
        }
    }
}
