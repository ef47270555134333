/*
 * Receives a weather API result and writes it into one 2x2 weather widget. onSuccess sets the text
 * views and loads the provider's WeatherWidgetConfig if none is loaded yet. It then rebuilds the
 * provider's WidgetResources, picks an icon and pushes the views with updateAppWidget.
 * weatherConfig and iconCache are written back on the provider, so later uses of that provider see
 * them. onEmpty only logs.
 */
package app.widget.provider;

import static com.syritra.zoo.widget.lib.config.ZooWgtConfig.*;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import zoo.widget.util.WidgetUtilsKt;
import app.net.repo.ApiClient;
import app.net.repo.ResponseParser;
import app.widget.bean.WeatherData;
import app.widget.parse.WidgetResources;
import app.widget.model.WeatherWidgetConfig;
import app.widget.model.WidgetConfig;

import com.syritra.zoo.widget.lib.R;

public class Weather2x2Callback implements ApiClient.ObjectCallback {
    public final WeatherProvider2x2 provider;
    public final Context context;
    public final RemoteViews views;
    public final int appWidgetId;

    public Weather2x2Callback(WeatherProvider2x2 provider, Context context, RemoteViews views, int appWidgetId) {
        this.provider = provider;
        this.context = context;
        this.views = views;
        this.appWidgetId = appWidgetId;
    }

    @Override
    public void onSuccess(ResponseParser parser) {
        // The parser is cast straight to WeatherData; any other ResponseParser type throws
        // ClassCastException here.
        WeatherData data = (WeatherData) parser;
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        views.setTextViewText(R.id.wgt_weather_type_2x2, data.text);
        views.setTextViewText(R.id.wgt_weather_max_temp_2x2, data.forecastMax);
        views.setTextViewText(R.id.wgt_weather_min_temp_2x2, data.forecastMin);
        views.setTextViewText(R.id.wgt_weather_temp_2x2, data.temp);
        if (provider.weatherConfig == null) {
            provider.weatherConfig = provider.info.loadExtra(WeatherWidgetConfig.class);
        }
        WidgetConfig param = provider.weatherConfig;
        if (param != null) {
            // iconCache is rebuilt on every success when a config exists. With no config it keeps
            // what it held before.
            provider.iconCache = new WidgetResources(param.resPath, ZOO_WEATHER_2X2);
        }
        // A non-empty weatherIconPath loads a bitmap from iconCache named path, underscore, index
        // and ".png", so path "w" and index 3 give "w_3.png". Otherwise a drawable is chosen from
        // the icon code. This branch needs a non-null config, so iconCache was just assigned
        // above.
        if (provider.weatherConfig != null && !TextUtils.isEmpty(provider.weatherConfig.weatherIconPath)) {
            int icon = WidgetUtilsKt.weatherCodeToIndex(data.nowIcon);
            views.setImageViewBitmap(R.id.wgt_weather_icon_2x2, provider.iconCache.loadBitmap(provider.weatherConfig.weatherIconPath + "_" + icon + ".png"));
        } else {
            views.setImageViewResource(R.id.wgt_weather_icon_2x2, WidgetUtilsKt.weatherCodeToIcon(data.nowIcon));
        }
        // Pushes the RemoteViews instance given to the constructor, so anything the caller set on
        // it earlier is pushed too.
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    @Override
    public void onEmpty() {
        Log.i("ZooPvdWeather", "no weather data");
    }
}
