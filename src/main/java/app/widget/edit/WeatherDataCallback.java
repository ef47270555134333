/*
 * Receives weather data for the weather editor and fills the preview views that match the
 * activity's layout. The 2x2 layout gets condition text, forecast high and low, current
 * temperature and an icon. The 4x2 layout gets the city from LocationHelper, the same text fields,
 * and the data passed on to bindWeatherData. Any other layoutId, or null data, leaves the views
 * untouched. onEmpty only logs.
 */
package app.widget.edit;

import static com.syritra.zoo.widget.lib.config.ZooWgtConfig.*;

import android.graphics.BitmapFactory;
import android.util.Log;

import com.syritra.zoo.widget.lib.activity.ZooWgtWeatherEditActivity;

import zoo.widget.util.WidgetUtilsKt;
import app.net.repo.ApiClient;
import app.net.repo.ResponseParser;
import app.widget.bean.WeatherData;
import app.widget.util.LocationHelper;

public class WeatherDataCallback implements ApiClient.ObjectCallback {

    public final ZooWgtWeatherEditActivity activity;

    public WeatherDataCallback(ZooWgtWeatherEditActivity a) {
        activity = a;
    }

    @Override
    public void onSuccess(ResponseParser response) {
        // The response object is cast directly to WeatherData.
        WeatherData weatherData = (WeatherData) response;

        if (activity.layoutId == ZOO_WEATHER_2X2) {
            int index = ZooWgtWeatherEditActivity.zeroIndex;
            if (weatherData != null) {
                try {
                    activity.weatherType2x2.setText(weatherData.text);
                    activity.maxTemp2x2.setText(weatherData.forecastMax);
                    activity.minTemp2x2.setText(weatherData.forecastMin);
                    activity.temp2x2.setText(weatherData.temp);
                    // The icon resource id comes from weatherCodeToIcon for nowIcon and is decoded
                    // from the activity's resources.
                    activity.weatherIcon2x2.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), WidgetUtilsKt.weatherCodeToIcon(weatherData.nowIcon)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (activity.layoutId == ZOO_WEATHER_4X2) {
            int index = ZooWgtWeatherEditActivity.zeroIndex;
            if (weatherData != null) {
                try {
                    // The city is read from the LocationHelper singleton when the data arrives,
                    // not taken from the response.
                    activity.city4x2.setText(LocationHelper.getInstance().getCity());
                    activity.weatherType4x2.setText(weatherData.text);
                    activity.maxTemp4x2.setText(weatherData.forecastMax);
                    activity.minTemp4x2.setText(weatherData.forecastMin);
                    activity.temp4x2.setText(weatherData.temp);
                    // The text views are filled first. An exception at any step, bindWeatherData
                    // included, stops the rest of the branch and is only printed.
                    activity.bindWeatherData(weatherData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    public void onEmpty() {

        // When the server returns no data, the call is only logged, so the preview keeps whatever
        // it showed before.
        Log.i("WeatherEditActivity", "no weather data");

    }
}
