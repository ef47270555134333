/*
 * Writes the located city name into the 4x2 weather widget's city text view.
 */
package app.widget.provider;

import android.text.TextUtils;
import android.widget.RemoteViews;

import app.widget.util.LocationHelper;

import com.syritra.zoo.widget.lib.R;

public class Weather4x2CityCallback implements LocationHelper.LocationCallback {
    public final RemoteViews views;

    public Weather4x2CityCallback(Weather4x2Provider provider, RemoteViews views) {
        this.views = views;
    }

    @Override
    public void onAddressUpdated(String province, String city, String address) {
        LocationHelper helper = LocationHelper.getInstance();
        String cityName = helper.getCity();
        if (!TextUtils.isEmpty(cityName)) {
            views.setTextViewText(R.id.wgt_weather_city_4x2, cityName);
        }
    }
}
