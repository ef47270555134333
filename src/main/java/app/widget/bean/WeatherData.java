/*
 * Parses a weather response into display strings and icon codes. It takes the current temperature
 * and text from "now", the day's summary from "last", and builds a list of forecast rows. Each
 * temperature gets a degree sign appended, and each icon code goes through AppUtil.parseIntSafe.
 * Day or night text and icons are chosen by whether AppUtil.isAfterTime reports the "sunset" time
 * from "last" as passed. forecastList is rebuilt on every call: first a row from "last", then one
 * row per "forecast_day" entry.
 */
package app.widget.bean;

import app.net.repo.ResponseParser;
import app.widget.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Zoo 天气数据
 */
public class WeatherData implements ResponseParser {
    public String tempMin;
    public String tempMax;
    public String temp;
    public String text;
    public String dayText;
    public String forecastMin;
    public String forecastMax;
    public int dayIcon;
    public int nowIcon;

    public List<WeatherForecastItem> forecastList = new ArrayList<>();

    /**
     * {
     * "forecast_day": [
     * {
     * "date": "...",
     * "tempMin": "20",
     * "tempMax": "29",
     * "textDay": "雷阵雨",
     * "textNight": "晴",
     * "iconDay": "300",
     * "iconNight": "150",
     * "precip": "0.0"
     * },
     * ],
     * "last":{
     * "tempMin": "11",
     * "tempMax": "22",
     * "textDay": "晴",
     * "textNight": "晴",
     * "iconDay": "150",
     * "iconNight": "150",
     * "sunrise": "...",
     * "sunset": "..."
     * },
     * "now": {"temp": "24","text": "阴", "icon": "150"}
     * }
     */
    @Override
    public boolean parse(JSONObject json) {
        JSONObject jsonNow = json.optJSONObject("now");
        if (jsonNow != null) {
            // For example, "temp":"24" gives "24°", while a missing temp still gives "°".
            this.temp = jsonNow.optString("temp") + "°";
            this.text = jsonNow.optString("text");
            int iconNow = AppUtil.parseIntSafe(jsonNow.optString("icon"));
            // If "now" is missing, nowIcon keeps its previous value, and the first forecast_day
            // row below still uses it.
            this.nowIcon = iconNow;
        }

        // Clearing first keeps repeated parses from piling up rows.
        forecastList.clear();
        JSONObject jsonLast = json.optJSONObject("last");
        if (jsonLast != null) {
            String sunset = jsonLast.optString("sunset");
            dayText = jsonLast.optString("textDay");
            dayIcon = AppUtil.parseIntSafe(jsonLast.optString("iconDay"));
            // The day values are replaced by the night values once the sunset time is reported as
            // passed.
            if (AppUtil.isAfterTime(sunset)) {
                dayText = jsonLast.optString("textNight");
                dayIcon = AppUtil.parseIntSafe(jsonLast.optString("iconNight"));
            }

            this.tempMax = jsonLast.optString("tempMax") + "°";
            this.tempMin = jsonLast.optString("tempMin") + "°";

            WeatherForecastItem item = new WeatherForecastItem();
            // For example, tempMin "11" and tempMax "22" give the row range "11°/22°".
            item.range = tempMin + '/' + tempMax;
            item.icon = dayIcon;

            forecastList.add(item);
        }
        JSONArray jsonForecast = json.optJSONArray("forecast_day");
        if (jsonForecast != null) {
            for (int i = 0; i < jsonForecast.length(); i++) {
                JSONObject jo = jsonForecast.optJSONObject(i);
                if (jo != null) {
                    String tMax, tMin;
                    // Without "last" the sunset string is empty, and whatever isAfterTime returns
                    // for it decides day or night for the later rows.
                    String sunset = jsonLast != null ? jsonLast.optString("sunset") : "";
                    int icon;

                    // The first forecast_day row shows the current icon from "now" instead of its
                    // own day or night icon.
                    if (i == 0) {
                        icon = nowIcon;
                    } else {
                        if (AppUtil.isAfterTime(sunset)) {
                            jo.optString("textNight");
                            icon = AppUtil.parseIntSafe(jo.optString("iconNight"));
                        } else {
                            jo.optString("textDay");
                            icon = AppUtil.parseIntSafe(jo.optString("iconDay"));
                        }
                    }
                    tMax = jo.optString("tempMax") + "°";
                    tMin = jo.optString("tempMin") + "°";

                    WeatherForecastItem item = new WeatherForecastItem();
                    item.icon = icon;
                    item.range = tMin + '/' + tMax;
                    forecastList.add(item);

                    // forecastMin and forecastMax come from the first forecast_day entry only. For
                    // example, with "last" at 11 and 22 plus two forecast_day entries,
                    // forecastList has three rows, the first being "11°/22°".
                    if (i == 0) {
                        forecastMax = tMax;
                        forecastMin = tMin;
                    }
                }
            }
        }

        return true;
    }

    /**
     * One forecast row: the range as "min°/max°" and an icon code.
     */
    public static class WeatherForecastItem {
        public String range;
        public int icon;
    }

}
