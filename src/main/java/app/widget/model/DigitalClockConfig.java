/*
 * Configures a digital clock widget. It holds a text size and color for the am, weekday, hour,
 * minute, date and dateY parts, background images for several of them, two cross-bar images and
 * four padding strings. applyJson reads the shared WidgetConfig keys first, then each field from
 * the key of the same name. toJson writes the same keys on top of the base object, so the two
 * directions stay symmetric.
 */
package app.widget.model;

import org.json.JSONObject;

public class DigitalClockConfig extends WidgetConfig {
    /**
     * Each float size is NaN when its key was absent, because optDouble returns NaN by default.
     * toJson uses that to omit the key rather than write a size that was never given.
     */
    public float amTextSize;
    public int amTextColor;

    public float weekTextSize;
    public int weekTextColor;
    public String weekTextBg;

    public String hourBgPath;
    public float hourTextSize;
    public int hourTextColor;

    public String minBgPath;
    public float minTextSize;
    public int minTextColor;

    public String hourCrossBar;
    public String minCrossBar;

    public float dateTextSize;
    public int dateTextColor;
    public String dateTextBg;

    public float dateYTextSize;
    public int dateYTextColor;

    /**
     * Padding values are kept as raw strings and are not parsed here. A missing key gives an empty
     * string.
     */
    public String amPadding;
    public String weekPadding;
    public String datePadding;
    public String yearPadding;

    @Override
    public boolean applyJson(JSONObject obj) {
        super.applyJson(obj);
        // The double is narrowed to float, and NaN survives the cast, which the isNaN checks in
        // toJson rely on.
        amTextSize = (float) obj.optDouble("amTextSize");
        amTextColor = obj.optInt("amTextColor");

        weekTextSize = (float) obj.optDouble("weekTextSize");
        weekTextColor = obj.optInt("weekTextColor");
        weekTextBg = obj.optString("weekTextBg");

        hourBgPath = obj.optString("hourBgPath");
        hourTextSize = (float) obj.optDouble("hourTextSize");
        hourTextColor = obj.optInt("hourTextColor");

        minBgPath = obj.optString("minBgPath");
        minTextSize = (float) obj.optDouble("minTextSize");
        minTextColor = obj.optInt("minTextColor");

        hourCrossBar = obj.optString("hourCrossBar");
        minCrossBar = obj.optString("minCrossBar");

        dateTextSize = (float) obj.optDouble("dateTextSize");
        dateTextColor = obj.optInt("dateTextColor");
        dateTextBg = obj.optString("dateTextBg");

        dateYTextSize = (float) obj.optDouble("dateYTextSize");
        dateYTextColor = obj.optInt("dateYTextColor");

        amPadding = obj.optString("amPadding");
        weekPadding = obj.optString("weekPadding");
        datePadding = obj.optString("datePadding");
        yearPadding = obj.optString("yearPadding");
        return true;
    }

    @Override
    public JSONObject toJson() {
        JSONObject result = super.toJson();
        try {
            // put(String, double) throws JSONException for NaN. Because all puts share one try
            // block, a single missing size would otherwise skip every key after it, for example
            // the colors and paddings.
            if (!Float.isNaN(amTextSize)) result.put("amTextSize", amTextSize);
            result.put("amTextColor", amTextColor);
            if (!Float.isNaN(weekTextSize)) result.put("weekTextSize", weekTextSize);
            result.put("weekTextColor", weekTextColor);
            result.put("weekTextBg", weekTextBg);
            result.put("hourBgPath", hourBgPath);
            if (!Float.isNaN(hourTextSize)) result.put("hourTextSize", hourTextSize);
            result.put("hourTextColor", hourTextColor);
            result.put("minBgPath", minBgPath);
            if (!Float.isNaN(minTextSize)) result.put("minTextSize", minTextSize);
            result.put("minTextColor", minTextColor);
            result.put("hourCrossBar", hourCrossBar);
            result.put("minCrossBar", minCrossBar);
            if (!Float.isNaN(dateTextSize)) result.put("dateTextSize", dateTextSize);
            result.put("dateTextColor", dateTextColor);
            result.put("dateTextBg", dateTextBg);
            if (!Float.isNaN(dateYTextSize)) result.put("dateYTextSize", dateYTextSize);
            result.put("dateYTextColor", dateYTextColor);
            result.put("amPadding", amPadding);
            result.put("weekPadding", weekPadding);
            result.put("datePadding", datePadding);
            result.put("yearPadding", yearPadding);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }
}
