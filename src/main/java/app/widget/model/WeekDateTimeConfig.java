/*
 * Configures a widget showing weekday, date and time text, with a color and a size for each. It
 * also holds two further colors, mvWeekColor and mvDateColor, a todayBg string and three padding
 * strings. Fields map to JSON keys of the same name, read after and written on top of the shared
 * WidgetConfig keys.
 */
package app.widget.model;

import org.json.JSONObject;

public class WeekDateTimeConfig extends WidgetConfig {
    public int weekColor;
    public float weekSize;

    public int dateColor;
    public float dateSize;

    public int timeColor;
    public float timeSize;

    public int mvWeekColor;
    public int mvDateColor;
    public String todayBg;

    public String weekPadding;
    public String datePadding;
    public String timePadding;

    @Override
    public boolean applyJson(JSONObject obj) {
        super.applyJson(obj);
        weekColor = obj.optInt("weekColor");
        // Missing sizes read as NaN and missing colors as 0, so an absent color and an explicit 0
        // look the same after reading.
        weekSize = (float) obj.optDouble("weekSize");
        dateColor = obj.optInt("dateColor");
        dateSize = (float) obj.optDouble("dateSize");
        timeColor = obj.optInt("timeColor");
        timeSize = (float) obj.optDouble("timeSize");
        mvWeekColor = obj.optInt("mvWeekColor");
        mvDateColor = obj.optInt("mvDateColor");
        todayBg = obj.optString("todayBg");

        weekPadding = obj.optString("weekPadding");
        datePadding = obj.optString("datePadding");
        timePadding = obj.optString("timePadding");
        return true;
    }

    @Override
    public JSONObject toJson() {
        JSONObject result = super.toJson();
        try {
            result.put("weekColor", weekColor);
            // Only sizes need this guard, because put(String, double) throws for NaN. Ints never
            // make put throw, and a null string just drops its key.
            if (!Float.isNaN(weekSize)) result.put("weekSize", weekSize);
            result.put("dateColor", dateColor);
            if (!Float.isNaN(dateSize)) result.put("dateSize", dateSize);
            result.put("timeColor", timeColor);
            if (!Float.isNaN(timeSize)) result.put("timeSize", timeSize);
            result.put("mvWeekColor", mvWeekColor);
            result.put("mvDateColor", mvDateColor);
            result.put("todayBg", todayBg);
            result.put("weekPadding", weekPadding);
            result.put("datePadding", datePadding);
            result.put("timePadding", timePadding);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }
}
