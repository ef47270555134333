/*
 * Receives a weather API result for one 4x2 weather widget. It sets the current temperature,
 * condition and forecast range. When the result has a forecast list, it fills seven forecast slots
 * through Weather4x2Provider.bindForecastItem before pushing the views. Binding waits until the
 * provider's weatherConfig and iconCache are set, because bindForecastItem reads both. onEmpty
 * only logs.
 */
package app.widget.provider;

import static com.syritra.zoo.widget.lib.config.ZooWgtConfig.*;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.util.Log;
import android.widget.RemoteViews;

import app.net.repo.ApiClient;
import app.net.repo.ResponseParser;
import app.widget.bean.WeatherData;
import app.widget.parse.WidgetResources;
import app.widget.model.WeatherWidgetConfig;
import app.widget.model.WidgetConfig;

import com.syritra.zoo.widget.lib.R;

import java.util.List;

public class Weather4x2Callback implements ApiClient.ObjectCallback {

    public final Weather4x2Provider provider;
    public final Context context;
    public final RemoteViews views;
    public final int appWidgetId;

    public Weather4x2Callback(Weather4x2Provider provider, Context context, RemoteViews views, int appWidgetId) {
        this.provider = provider;
        this.context = context;
        this.views = views;
        this.appWidgetId = appWidgetId;
    }

    @Override
    public void onSuccess(ResponseParser parser) {
        // A parser that is not a WeatherData throws ClassCastException on this cast.
        WeatherData data = (WeatherData) parser;
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        views.setTextViewText(R.id.wgt_weather_temp_4x2, data.temp);
        views.setTextViewText(R.id.wgt_weather_type_4x2, data.text);
        views.setTextViewText(R.id.wgt_weather_max_temp_4x2, data.forecastMax);
        views.setTextViewText(R.id.wgt_weather_min_temp_4x2, data.forecastMin);

        List<WeatherData.WeatherForecastItem> forecastList = data.forecastList;
        // With a null or empty list no slot is touched, but the four texts set above are still
        // pushed below.
        if (forecastList != null && forecastList.size() > 0) {
            if (provider.weatherConfig == null) {
                provider.weatherConfig = provider.info.loadExtra(WeatherWidgetConfig.class);
            }
            WidgetConfig param = provider.weatherConfig;
            if (param != null) {
                // Rebuilt on each success with a config. If no config is stored, iconCache keeps
                // its old value and bindForecastItem's own catch handles the null config.
                provider.iconCache = new WidgetResources(param.resPath, ZOO_WEATHER_4X2);
            }
            // Indices 0 to 6 fill the yesterday, today and 0 to 4 slots. bindForecastItem catches
            // its own errors, so a four-item list fills the first four slots and leaves the rest
            // as they were.
            provider.bindForecastItem(views, data, R.id.weather_list_item_icon_yesterday, R.id.weather_list_item_temp_yesterday, 0);
            provider.bindForecastItem(views, data, R.id.weather_list_item_icon_today, R.id.weather_list_item_temp_today, 1);
            provider.bindForecastItem(views, data, R.id.weather_list_item_icon_0, R.id.weather_list_item_temp_0, 2);
            provider.bindForecastItem(views, data, R.id.weather_list_item_icon_1, R.id.weather_list_item_temp_1, 3);
            provider.bindForecastItem(views, data, R.id.weather_list_item_icon_2, R.id.weather_list_item_temp_2, 4);
            provider.bindForecastItem(views, data, R.id.weather_list_item_icon_3, R.id.weather_list_item_temp_3, 5);
            provider.bindForecastItem(views, data, R.id.weather_list_item_icon_4, R.id.weather_list_item_temp_4, 6);
        }

        // Runs whether or not any forecast slot was bound.
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    @Override
    public void onEmpty() {
        Log.i("ZooPvdWeather4x2", "no weather data");
    }
}
