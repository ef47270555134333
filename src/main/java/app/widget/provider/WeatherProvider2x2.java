/*
 * Shows a 2x2 weather widget from the stored WeatherWidgetConfig and wires two taps to
 * WEATHER_CLICK broadcasts that clickType tells apart: 0 for the update button and 1 for the
 * background. onUpdateByClick pushes the views at once and then asks ZooApi for weather, passing a
 * Weather2x2Callback that holds the same views and widget id. onReceive makes the same request for
 * clickType 0 and opens the page of type 502 for clickType 1.
 */
package app.widget.provider;

import static com.syritra.zoo.widget.lib.config.ZooWgtConfig.*;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;

import app.api.ZooApi;
import app.widget.model.WeatherWidgetConfig;
import app.widget.parse.WidgetResources;
import app.widget.util.AppUtil;
import app.widget.zoo.WidgetInfo;
import app.widget.zoo.ZooWidgetHandler;

import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.wgt.ZooWgtPvd2x2;
import com.syritra.zoo.widget.lib.wgt.ZooWgtPvd2x2_2;
import com.syritra.zoo.widget.lib.wgt.ZooWgtPvd2x2_3;

import java.util.Random;

import zoo.widget.util.WidgetUtilsKt;

public class WeatherProvider2x2 extends ZooWidgetHandler {

    public WidgetResources iconCache;
    /**
     * Reassigned on each onUpdateByClick pass, so it holds the config loaded for the last id
     * handled.
     */
    public WeatherWidgetConfig weatherConfig;
    @Override
    public Class<? extends AppWidgetProvider> getProviderClass() {
        switch (info.appWidgetId) {
            default:
            case 1000:
                return ZooWgtPvd2x2.class;
            case 1001:
                return ZooWgtPvd2x2_2.class;
            case 1003:
                return ZooWgtPvd2x2_3.class;
        }
    }

    public WeatherProvider2x2(@NonNull WidgetInfo info) {
        super(info);
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        super.onReceive(context, intent);
        // With the constant first, an intent that has no action simply does not match.
        if ("zoo.weather.wgt.action.WEATHER_CLICK".equals(intent.getAction())) {
            final RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.zoo_wgt_weather_2x2_home);
            // Missing widget id reads as 0; the id goes to the callback.
            final int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
            // A missing clickType reads as -1, matches neither branch, and nothing happens.
            int type = intent.getIntExtra("clickType", -1);
            if (type == 0) {
                // 更新天气 并回调
                ZooApi.getInstance().getWeather("all", null, new Weather2x2Callback(this, context, rv, appWidgetId));
            } else if (type == 1) {
                // 打开h5界面
                intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
                AppUtil.openWgtH5Page(context, 502, ZOO_WEATHER_2X2);
            }
        }
    }

    @Override
    public void onUpdateByClick(Context context, AppWidgetManager appWidgetManager, int[] ids, int width) {
        super.onUpdateByClick(context, appWidgetManager, ids, width);
        for (int appWidgetId : ids) {
            RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.zoo_wgt_weather_2x2_home);
            weatherConfig = info.loadExtra(WeatherWidgetConfig.class);
            if (weatherConfig != null) {
                WidgetUtilsKt.updateWeatherWidget(context, rv, weatherConfig, ZOO_WEATHER_2X2);
            }
            // pos starts at 0, so the update button gets clickType 0 and the background gets 1.
            // The two request codes are consecutive values from a random start below 10000.
            int pos = 0, requestCode = new Random().nextInt(10000);
            bindClickAction(context, rv, R.id.wgt_weather_update_2x2, pos++, appWidgetId, requestCode++);
            bindClickAction(context, rv, R.id.wgt_weather_bg_2x2, pos++, appWidgetId, requestCode++);
            appWidgetManager.updateAppWidget(appWidgetId, rv);
            // The weather request starts only after the first updateAppWidget call, so the stored
            // config is already on screen when it is made.
            ZooApi.getInstance().getWeather("all", null, new Weather2x2Callback(this, context, rv, appWidgetId));
        }
    }

    /**
     * clickPos is written to both clickType and click_pos. onReceive reads only clickType, and
     * other_info is descriptive text chosen from the position.
     */
    public final void bindClickAction(Context context, RemoteViews rv, int viewId, int clickPos, int appWidgetId, final int requestCode) {
        String otherInfo;
        Intent intent = new Intent();
        intent.putExtra("clickType", clickPos); // 设置响应类别
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        intent.putExtra("click_pos", clickPos);
        if (clickPos == 0) {
            otherInfo = "update weatherinfo";
        } else if (clickPos == 1) {
            otherInfo = "skip h5 type = 502";
        } else {
            otherInfo = "";
        }
        intent.putExtra("other_info", otherInfo);
        intent.setClass(context, getProviderClass());
        intent.setAction("zoo.weather.wgt.action.WEATHER_CLICK");

        PendingIntent pendingIntent = createPendingIntent(context, intent, requestCode);
        //分别为bg和更新按钮添加事件
        rv.setOnClickPendingIntent(viewId, pendingIntent);
    }


}
