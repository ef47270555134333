/*
 * Runs the edit screen for a weather widget and its live preview, in one of two layouts chosen by
 * layoutId: ZOO_WEATHER_2X2 or ZOO_WEATHER_4X2. onCreate inflates the matching layout and binds
 * only that layout's views, so the other layout's fields stay null. applyInfo restyles the preview
 * from editingInfo, cast to WeatherWidgetConfig, and then calls checkPermissionAndLoad. That
 * method starts location updates and requests weather through ZooApi when location permission is
 * held, and otherwise asks for it, at most twice in a row as counted by requestCount. Saving is
 * refused until permission is granted, and a granted permission result re-runs applyInfo.
 */
package com.syritra.zoo.widget.lib.activity;

import static com.syritra.zoo.widget.lib.config.ZooWgtConfig.*;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextClock;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.api.ZooApi;
import app.widget.bean.WeatherData;
import app.widget.edit.WeatherColorListener;
import app.widget.edit.WeatherDataCallback;
import app.widget.edit.WidgetEditBaseActivity;
import app.widget.model.WeatherWidgetConfig;
import app.widget.model.WidgetConfig;
import app.widget.util.AppUtil;
import app.widget.util.LocationHelper;

import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.view.ZooColorEditView;

import pub.devrel.easypermissions.EasyPermissions;
import zoo.widget.util.WidgetUtilsKt;

import java.util.Calendar;

public class ZooWgtWeatherEditActivity extends WidgetEditBaseActivity {
    /**
     * Both entries must be granted: every check below passes the whole array to
     * EasyPermissions.hasPermissions, so holding only coarse location still counts as missing.
     */
    public String[] permissions = new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};

    // 2x2
    public ImageView updateIcon2x2;
    public ImageView weatherIcon2x2;
    public TextView weatherType2x2;
    public TextView maxLabel2x2;
    public TextView maxTemp2x2;
    public TextView minLabel2x2;
    public TextView minTemp2x2;
    public TextView temp2x2;

    // 4x2
    public ImageView updateIcon4x2;
    public TextView city4x2;
    public TextView weatherType4x2;
    public TextView maxLabel4x2;
    public TextView maxTemp4x2;
    public TextView minLabel4x2;
    public TextView minTemp4x2;
    public TextView temp4x2;
    public TextClock amClock4x2;
    public TextClock hourClock4x2;
    public TextView hourUnit4x2;
    /**
     * The forecast row of the 4x2 layout. Yesterday maps to forecast index 0, today to 1, and
     * weekIcon0 to weekIcon4 (and weekTemp0 to weekTemp4) to indexes 2 to 6.
     */
    public ImageView yesterdayIcon;
    public ImageView todayIcon;
    public ImageView weekIcon0;
    public ImageView weekIcon1;
    public ImageView weekIcon2;
    public ImageView weekIcon3;
    public ImageView weekIcon4;
    public TextView yesterdayTemp;
    public TextView todayTemp;
    public TextView weekTemp0;
    public TextView weekTemp1;
    public TextView weekTemp2;
    public TextView weekTemp3;
    public TextView weekTemp4;

    /**
     * Counts consecutive permission prompts made by checkPermissionAndLoad. It is reset to 0 when
     * location updates start and in onDestroy.
     */
    public int requestCount = 0;

    public ZooColorEditView colorEditView;

    public static final int zeroIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If layoutId matches neither constant, no content is inflated and previewImage is not set
        // here, so the later style calls fail inside their own catch blocks.
        if (layoutId == ZOO_WEATHER_2X2) {
            // 2x2
            inflateContent(R.layout.zoo_wgt_weather_edit_activity_2x2);

            previewImage = findViewById(R.id.wgt_weather_bg_2x2);
            updateIcon2x2 = findViewById(R.id.wgt_weather_update_2x2);
            weatherIcon2x2 = findViewById(R.id.wgt_weather_icon_2x2);
            weatherType2x2 = findViewById(R.id.wgt_weather_type_2x2);
            maxLabel2x2 = findViewById(R.id.wgt_weather_max);
            maxTemp2x2 = findViewById(R.id.wgt_weather_max_temp_2x2);
            minLabel2x2 = findViewById(R.id.wgt_weather_min);
            minTemp2x2 = findViewById(R.id.wgt_weather_min_temp_2x2);
            temp2x2 = findViewById(R.id.wgt_weather_temp_2x2);
        }
        else if (layoutId == ZOO_WEATHER_4X2) {
            // 4x2
            inflateContent(R.layout.zoo_wgt_weather_edit_activity_4x2);


            previewImage = findViewById(R.id.wgt_weather_bg_4x2);
            updateIcon4x2 = findViewById(R.id.wgt_weather_update_4x2);
            city4x2 = findViewById(R.id.wgt_weather_city_4x2);
            weatherType4x2 = findViewById(R.id.wgt_weather_type_4x2);
            maxLabel4x2 = findViewById(R.id.wgt_weather_max_4x2);
            maxTemp4x2 = findViewById(R.id.wgt_weather_max_temp_4x2);
            minLabel4x2 = findViewById(R.id.wgt_weather_min_4x2);
            minTemp4x2 = findViewById(R.id.wgt_weather_min_temp_4x2);
            temp4x2 = findViewById(R.id.wgt_weather_temp_4x2);
            amClock4x2 = findViewById(R.id.wgt_weather_am_4x2);
            hourClock4x2 = findViewById(R.id.wgt_weather_h_4x2);
            hourUnit4x2 = findViewById(R.id.wgt_weather_h_unit_4x2);

            yesterdayIcon = findViewById(R.id.weather_list_item_icon_yesterday);
            todayIcon = findViewById(R.id.weather_list_item_icon_today);
            weekIcon0 = findViewById(R.id.weather_list_item_icon_0);
            weekIcon1 = findViewById(R.id.weather_list_item_icon_1);
            weekIcon2 = findViewById(R.id.weather_list_item_icon_2);
            weekIcon3 = findViewById(R.id.weather_list_item_icon_3);
            weekIcon4 = findViewById(R.id.weather_list_item_icon_4);
            yesterdayTemp = findViewById(R.id.weather_list_item_temp_yesterday);
            todayTemp = findViewById(R.id.weather_list_item_temp_today);
            weekTemp0 = findViewById(R.id.weather_list_item_temp_0);
            weekTemp1 = findViewById(R.id.weather_list_item_temp_1);
            weekTemp2 = findViewById(R.id.weather_list_item_temp_2);
            weekTemp3 = findViewById(R.id.weather_list_item_temp_3);
            weekTemp4 = findViewById(R.id.weather_list_item_temp_4);
        }


        // color view
        inflateAboveArea(R.layout.zoo_wgt_weather_color_edit_layout);
        // The color editor is inflated for both layouts, after the size-specific content.
        colorEditView = findViewById(R.id.wgt_weather_color_edit);
        colorEditView.setTitle(getResources().getString(R.string.zoo_color_edit_text_title));
        colorEditView.setItemClickListener(new WeatherColorListener(this));
    }

    @Override
    public void saveWidget() {
        try {
            // Saving stops here without permission: the toast shows, and checkPermissionAndLoad
            // prompts again unless requestCount has already reached its limit.
            if (!EasyPermissions.hasPermissions(this, permissions)) {
                Toast.makeText(this, R.string.zoo_open_loc_permission, Toast.LENGTH_SHORT).show();
                // request permission
                this.checkPermissionAndLoad(this);
                return;
            }
            super.saveWidget();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.requestCount = 0;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request code 100 matches the one checkPermissionAndLoad passes to
        // EasyPermissions.requestPermissions.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 100 is the location permission request
        if (requestCode == 100 && EasyPermissions.hasPermissions(this, this.permissions)) {
            // isRecycle is false, so editingInfo is not overwritten. Only the restyle and
            // checkPermissionAndLoad run, and with permission now held, that call starts the
            // location lookup.
            this.applyInfo(this.editingInfo, false);
        }
    }

    @Override
    public void applyInfo(WidgetConfig widgetInfo, boolean isRecycle) {
        try {
            // widgetInfo is copied into editingInfo only on recycle, via a JSON round trip.
            // Otherwise the argument is ignored and the current editingInfo is used.
            if (widgetInfo != null && isRecycle) {
                this.editingInfo.applyJson(widgetInfo.toJson());
            }
            if (layoutId == ZOO_WEATHER_2X2) {
                // 2x2
                applyStyle2x2();
            }
            else if (layoutId == ZOO_WEATHER_4X2) {
                // 4x2
                applyStyle4x2();
            }
            // Runs after styling. Both applyStyle methods catch their own exceptions, so a failed
            // restyle still reaches the weather load.
            checkPermissionAndLoad(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The context argument is used only for the permission check and request. Location updates and
     * the weather callback are bound to this activity.
     */
    public void checkPermissionAndLoad(Activity context) {
        if (EasyPermissions.hasPermissions(context, this.permissions)) {
            // request weather
            LocationHelper.getInstance().startLocationUpdates(this, new LocationHelper.LocationCallback() {
                @Override
                public void onAddressUpdated(String province, String city, String district) {
                    // The address parts are not used. Each address update starts a new getWeather
                    // call, with the result going to a WeatherDataCallback that wraps this
                    // activity.
                    ZooApi.getInstance().getWeather("all", null, new WeatherDataCallback(ZooWgtWeatherEditActivity.this));
                }
            });

            requestCount = 0;
        } else {
            // Trace: the first call without permission sees 0, requests and sets the count to 1.
            // The second sees 1, requests and sets it to 2. Every later call returns silently
            // until a successful load or onDestroy resets the count.
            if (requestCount > 1) {
                return;
            }
            EasyPermissions.requestPermissions(context, AppUtil.getStringSafe(context, R.string.zoo_request_loc_permission_hint),
                    100, this.permissions);
            requestCount++;
        }
    }

    /**
     * day indexes forecastList directly, with the same 0 to 6 mapping as bindWeatherData. An
     * out-of-range day, or any other failure, is printed and leaves the ImageView unchanged.
     */
    public final void setWeatherIcon(ImageView imageView, WeatherData cityWeather, int day) {
        try {
            WeatherData.WeatherForecastItem item = cityWeather.forecastList.get(day);
            // A non-empty weatherIconPath selects icon images from zipLoader, named by appending
            // "_", the index and ".png". For example, path "icons/w" with index 3 loads
            // "icons/w_3.png". An empty path falls back to the built-in drawable for the code.
            if (!TextUtils.isEmpty(((WeatherWidgetConfig) editingInfo).weatherIconPath)) {
                int index = WidgetUtilsKt.weatherCodeToIndex(item.icon);
                Bitmap originBitmap = zipLoader.loadBitmap(((WeatherWidgetConfig) editingInfo).weatherIconPath + "_" + index + ".png");
                imageView.setImageBitmap(originBitmap);
            }
            else {
                imageView.setImageResource(WidgetUtilsKt.weatherCodeToIcon(item.icon));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Every 2x2 text view shares config.textColor. The background and update icon are bitmaps
     * loaded through zipLoader from the config paths.
     */
    public final void applyStyle2x2() {
        try {
            WeatherWidgetConfig config = (WeatherWidgetConfig) editingInfo;
            previewImage.setImageBitmap(zipLoader.loadBitmap(config.bgImgPath));
            updateIcon2x2.setImageBitmap(zipLoader.loadBitmap(config.updateIcon));
            weatherType2x2.setTextColor(config.textColor);
            maxLabel2x2.setTextColor(config.textColor);
            maxTemp2x2.setTextColor(config.textColor);
            minLabel2x2.setTextColor(config.textColor);
            minTemp2x2.setTextColor(config.textColor);
            temp2x2.setTextColor(config.textColor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Today's cells use textColor while yesterday and the following days use darkColor, so today
     * stands out. bindWeekList then applies the same split to the day titles.
     */
    public final void applyStyle4x2() {
        try {
            WeatherWidgetConfig config = (WeatherWidgetConfig) editingInfo;
            previewImage.setImageBitmap(zipLoader.loadBitmap(config.bgImgPath));
            updateIcon4x2.setImageBitmap(zipLoader.loadBitmap(config.updateIcon));
            city4x2.setTextColor(config.textColor);
            weatherType4x2.setTextColor(config.textColor);

            maxLabel4x2.setTextColor(config.textColor);
            maxTemp4x2.setTextColor(config.textColor);
            minLabel4x2.setTextColor(config.textColor);
            minTemp4x2.setTextColor(config.textColor);
            temp4x2.setTextColor(config.textColor);
            amClock4x2.setTextColor(config.textColor);
            hourClock4x2.setTextColor(config.textColor);
            hourUnit4x2.setTextColor(config.textColor);

            yesterdayTemp.setTextColor(config.darkColor);
            todayTemp.setTextColor(config.textColor);
            weekTemp0.setTextColor(config.darkColor);
            weekTemp1.setTextColor(config.darkColor);
            weekTemp2.setTextColor(config.darkColor);
            weekTemp3.setTextColor(config.darkColor);
            weekTemp4.setTextColor(config.darkColor);

            // Passing this as context is required because bindWeekList resolves its title views
            // with this activity's findViewById.
            bindWeekList(this,config);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void bindWeekList(Context context, WeatherWidgetConfig vo) {
        try {
            String[] dayArray = context.getResources().getStringArray(R.array.zoo_week);
            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday).
            int currentWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);

            int length = dayArray.length;
            // yesterday
            TextView listItemTitleYesterday = findViewById(R.id.weather_list_item_yesterday);
            // today
            TextView listItemTitleToday = findViewById(R.id.weather_list_item_week_today);
            TextView listItemTitle0 = findViewById(R.id.weather_list_item_week_0);
            TextView listItemTitle1 = findViewById(R.id.weather_list_item_week_1);
            TextView listItemTitle2 = findViewById(R.id.weather_list_item_week_2);
            TextView listItemTitle3 = findViewById(R.id.weather_list_item_week_3);
            TextView listItemTitle4 = findViewById(R.id.weather_list_item_week_4);

            // The modulo wraps the titles around the array. With a seven-entry array that starts
            // on Sunday and today Wednesday (4), title0 gets index 4 (Thursday) and title4 gets
            // (4+4)%7 = 1 (Monday). Because DAY_OF_WEEK is one-based, title0 is the day after
            // today in that case.
            listItemTitle0.setText(dayArray[(currentWeek) % length]);
            listItemTitle1.setText(dayArray[(currentWeek + 1) % length]);
            listItemTitle2.setText(dayArray[(currentWeek + 2) % length]);
            listItemTitle3.setText(dayArray[(currentWeek + 3) % length]);
            listItemTitle4.setText(dayArray[(currentWeek + 4) % length]);

            // color
            listItemTitleYesterday.setTextColor(vo.darkColor);
            // The yesterday and today titles only get colored here; their text comes from the
            // layout.
            listItemTitleToday.setTextColor(vo.textColor);
            listItemTitle0.setTextColor(vo.darkColor);
            listItemTitle1.setTextColor(vo.darkColor);
            listItemTitle2.setTextColor(vo.darkColor);
            listItemTitle3.setTextColor(vo.darkColor);
            listItemTitle4.setTextColor(vo.darkColor);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The guard only rejects a null or empty list, yet indexes 0 to 6 are read. A shorter list
     * fills the cells up to its last index and then throws into the catch below, leaving the
     * remaining cells unchanged. These views exist only in the 4x2 layout, so with 2x2 the first
     * setText throws and nothing is bound.
     */
    public final void bindWeatherData(WeatherData cityWeather) {
        try {
            if (cityWeather.forecastList != null && cityWeather.forecastList.size() > 0) {

                // yesterday
                yesterdayTemp.setText(cityWeather.forecastList.get(0).range);
                // today
                todayTemp.setText(cityWeather.forecastList.get(1).range);
                weekTemp0.setText(cityWeather.forecastList.get(2).range);
                weekTemp1.setText(cityWeather.forecastList.get(3).range);
                weekTemp2.setText(cityWeather.forecastList.get(4).range);
                weekTemp3.setText(cityWeather.forecastList.get(5).range);
                weekTemp4.setText(cityWeather.forecastList.get(6).range);

                // icon
                setWeatherIcon(yesterdayIcon, cityWeather, 0);
                setWeatherIcon(todayIcon, cityWeather, 1);
                setWeatherIcon(weekIcon0, cityWeather, 2);
                setWeatherIcon(weekIcon1, cityWeather, 3);
                setWeatherIcon(weekIcon2, cityWeather, 4);
                setWeatherIcon(weekIcon3, cityWeather, 5);
                setWeatherIcon(weekIcon4, cityWeather, 6);

            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
