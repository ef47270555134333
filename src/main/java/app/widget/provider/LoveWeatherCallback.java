/*
 * Fills one of the love widget's two weather slots when a weather request succeeds. It writes into
 * the RemoteViews shared with LoveProvider4x2 and pushes it again for the stored widget id.
 */
package app.widget.provider;

import android.appwidget.AppWidgetManager;
import android.util.Log;
import android.widget.RemoteViews;

import app.net.repo.ApiClient;
import app.net.repo.ResponseParser;
import app.widget.bean.WeatherData;
import com.syritra.zoo.widget.lib.R;
import zoo.widget.util.WidgetUtilsKt;

public class LoveWeatherCallback implements ApiClient.ObjectCallback {
    public final RemoteViews views;
    public final AppWidgetManager manager;
    public final int widgetId;
    /**
     * 0 selects the first city's views and 1 the second.
     */
    public final int slot;

    /**
     * The response is cast to WeatherData and a null result is ignored. A slot other than 0 or 1
     * re-pushes the views unchanged, and exceptions are printed rather than thrown.
     */
    @Override
    public void onSuccess(ResponseParser response) {
        WeatherData resp = (WeatherData) response;
        RemoteViews rv = views;
        AppWidgetManager wm = manager;
        int appWidgetId = widgetId;
        try {
            if(resp != null) {
                if (slot == 0) {
                    rv.setImageViewResource(R.id.wgt_love_weather_icon1_4x2, WidgetUtilsKt.weatherCodeToIcon(resp.nowIcon));
                    rv.setTextViewText(R.id.wgt_love_temp1_4x2, resp.temp);
                } else if (slot == 1) {
                    rv.setImageViewResource(R.id.wgt_love_weather_icon2_4x2, WidgetUtilsKt.weatherCodeToIcon(resp.nowIcon));
                    rv.setTextViewText(R.id.wgt_love_temp2_4x2, resp.temp);
                }
                wm.updateAppWidget(appWidgetId, rv);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public LoveWeatherCallback(RemoteViews rv, AppWidgetManager wm, int appWidgetId,int slot) {
        this.views = rv;
        this.manager = wm;
        this.widgetId = appWidgetId;
        this.slot = slot;
    }

    /**
     * Only logs; the slot keeps whatever it last showed.
     */
    @Override
    public void onEmpty() {
        Log.i("ZooLoveProvider4x2", "no weather data");
    }
}
