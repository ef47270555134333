/*
 * Drives the 4x2 weather widget. onUpdateByClick applies the stored WeatherWidgetConfig, wires two
 * tap targets through setClickIntent and starts location updates for the city. It pushes the
 * views, then requests weather data that Weather4x2Callback writes in and pushes again. Taps come
 * back as CLICK2 broadcasts to onReceive, which either fetches the weather again or opens the H5
 * page. Weather4x2Callback sets weatherConfig and iconCache before calling bindForecastItem, which
 * needs both.
 */
package app.widget.provider;

import static com.syritra.zoo.widget.lib.config.ZooWgtConfig.*;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;

import zoo.widget.util.WidgetUtilsKt;
import app.widget.zoo.WidgetInfo;
import app.widget.zoo.ZooWidgetHandler;
import app.api.ZooApi;
import app.widget.bean.WeatherData;
import app.widget.parse.WidgetResources;
import app.widget.model.WeatherWidgetConfig;
import app.widget.util.AppUtil;
import app.widget.util.LocationHelper;

import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.wgt.ZooWgtPvd4x2;
import com.syritra.zoo.widget.lib.wgt.ZooWgtPvd4x2_2;
import com.syritra.zoo.widget.lib.wgt.ZooWgtPvd4x2_3;

import java.util.Random;

public class Weather4x2Provider extends ZooWidgetHandler {

    /**
     * Set on each onUpdateByClick pass, or loaded by Weather4x2Callback if still null; null when
     * no config is stored.
     */
    public WeatherWidgetConfig weatherConfig;
    /**
     * Rebuilt from weatherConfig.resPath by Weather4x2Callback on each successful response that
     * has a config; bindForecastItem reads it for file-based icons.
     */
    public WidgetResources iconCache;

    public Weather4x2Provider(@NonNull WidgetInfo info) {
        super(info);
    }

    @Override
    public void onUpdateByClick(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds, int clickPos) {
        super.onUpdateByClick(context, appWidgetManager, appWidgetIds, clickPos);
        for (int appWidgetId : appWidgetIds) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.zoo_wgt_weather_4x2_home);
            // Overwritten on every pass, so the callbacks started below see the config that was
            // current for this update.
            weatherConfig = info.loadExtra(WeatherWidgetConfig.class);
            if (weatherConfig != null) {
                WidgetUtilsKt.updateWeatherWidget(context, views, weatherConfig, ZOO_WEATHER_4X2);
            }
            Random random = new Random();
            // reqCode falls in 0 to 9999, and the background gets reqCode + 1, so one widget's two
            // targets get adjacent codes, for example 4821 and 4822.
            int reqCode = random.nextInt(10000);
            setClickIntent(context, views, R.id.wgt_weather_update_4x2, 0, appWidgetId, reqCode);
            setClickIntent(context, views, R.id.wgt_weather_bg_4x2, 1, appWidgetId, reqCode + 1);
            // get location data
            LocationHelper helper = LocationHelper.getInstance();
            // The city callback and the weather callback share this views instance. Text either
            // one sets is carried by whichever updateAppWidget call pushes that instance next.
            helper.startLocationUpdates(context, new Weather4x2CityCallback(this, views));
            // This first push shows the config styling and tap targets before any weather data
            // arrives.
            appWidgetManager.updateAppWidget(appWidgetId, views);
            // fetch api data
            ZooApi.getInstance().getWeather("all", null, new Weather4x2Callback(this, context, views, appWidgetId));
        }
    }

    /**
     * Both clickType and click_pos carry type, and other_info is chosen by it: 0 gets the update
     * text, 1 the H5 text and any other value an empty string. Every target shares action CLICK2
     * and one class, so onReceive tells them apart only by clickType.
     */
    public final void setClickIntent(Context context, RemoteViews views, int viewId, int type, int widgetId, int reqCode) {
        Intent intent = new Intent();
        intent.putExtra("clickType", type);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        intent.putExtra("click_pos", type);
        String otherInfo = type == 0 ? "update weatherinfo" :
                (type == 1 ? "skip h5 type = 502" : "");
        intent.putExtra("other_info", otherInfo);
        intent.setClass(context, getProviderClass());
        intent.setAction("zoo.weather.wgt.action.CLICK2");
        PendingIntent pendingIntent = createPendingIntent(context, intent, reqCode);
        views.setOnClickPendingIntent(viewId, pendingIntent);
    }

    @Override
    public Class<? extends AppWidgetProvider> getProviderClass() {
        // Same id-to-class mapping as PicWidget4x2Provider: 1005 gives ZooWgtPvd4x2_2, 1006 gives
        // ZooWgtPvd4x2_3, and any other id gives ZooWgtPvd4x2.
        switch (info.appWidgetId) {
            case 1004:
                return ZooWgtPvd4x2.class;
            case 1005:
                return ZooWgtPvd4x2_2.class;
            case 1006:
                return ZooWgtPvd4x2_3.class;
            default:
                return ZooWgtPvd4x2.class;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // Logs every received action at error level, before the action is checked.
        Log.e("ZooPvdWeather4x2", "action = " + intent.getAction());
        if ("zoo.weather.wgt.action.CLICK2".equals(intent.getAction())) {
            // A fresh home-layout RemoteViews is built here, and the refreshed weather result is
            // written into it by Weather4x2Callback.
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.zoo_wgt_weather_4x2_home);
            int clickType = intent.getIntExtra("clickType", -1);
            // A missing id defaults to 0 here, where the picture providers use -1.
            int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
            // A missing clickType becomes -1, so neither branch runs.
            if (clickType == 0) {
                // fetch api data
                ZooApi.getInstance().getWeather("all", null, new Weather4x2Callback(this, context, views, appWidgetId));
            } else if (clickType == 1) {
                appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
                AppUtil.openWgtH5Page(context, 502, ZOO_WEATHER_4X2);
            }
        }
    }

    /**
     * Fills one forecast slot from data.forecastList at index. Any Throwable is caught and
     * printed, leaving that slot as it was: an index out of range, a null list, a null
     * weatherConfig or a failed bitmap load. The temperature text is set only after the icon step
     * succeeds.
     */
    public final void bindForecastItem(RemoteViews views, WeatherData data, int iconId, int tempId, int index) {
        try {
            WeatherData.WeatherForecastItem item = data.forecastList.get(index);
            boolean isLoadLocalIcon = false;
            // A non-empty weatherIconPath loads a file through iconCache, so path "w" and index 5
            // give "w_5.png". Otherwise a drawable comes from weatherCodeToIcon. iconCache must
            // already be built, as Weather4x2Callback does before binding.
            if (!TextUtils.isEmpty(weatherConfig.weatherIconPath)) {
                isLoadLocalIcon = true;
            }
            if (isLoadLocalIcon) {
                int icon = WidgetUtilsKt.weatherCodeToIndex(item.icon);
                String fileName = weatherConfig.weatherIconPath + "_" + icon + ".png";
                Bitmap iconBmp =  iconCache.loadBitmap(fileName);
                views.setImageViewBitmap(iconId, iconBmp);
            } else {
                int icon = WidgetUtilsKt.weatherCodeToIcon(item.icon);
                views.setImageViewResource(iconId, icon);
            }
            views.setTextViewText(tempId, item.range);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
