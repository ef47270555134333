/*
 * Configures a widget showing a title and a date string, each with its own text size and color,
 * plus sizes and colors for day and unit text. Each field maps to the JSON key of the same name.
 * It is read after, and written over, the shared WidgetConfig keys.
 */
package app.widget.model;

import org.json.JSONObject;

public class TitleDateConfig extends WidgetConfig {

    public String title;

    public float titleSize;

    public int titleColor;

    public String date;

    public float dateSize;

    public int dateColor;

    public float daySize;

    public int dayColor;

    public float unitSize;

    public int unitColor;


    @Override
    public boolean applyJson(JSONObject obj) {
        super.applyJson(obj);
        title = obj.optString("title");
        // Sizes become NaN when their key is absent, and toJson then omits them, so a round trip
        // keeps them absent rather than writing 0.
        titleSize = (float) obj.optDouble("titleSize");
        titleColor = obj.optInt("titleColor");
        // date is kept as raw text and is not parsed here.
        date = obj.optString("date");
        dateSize = (float) obj.optDouble("dateSize");
        dateColor = obj.optInt("dateColor");
        daySize = (float) obj.optDouble("daySize");
        dayColor = obj.optInt("dayColor");
        unitSize = (float) obj.optDouble("unitSize");
        unitColor = obj.optInt("unitColor");

        return true;
    }

    @Override
    public JSONObject toJson() {
        JSONObject result = super.toJson();
        try {
            result.put("title", title);
            if (!Float.isNaN(titleSize)) result.put("titleSize", titleSize);
            result.put("titleColor", titleColor);
            result.put("date", date);
            if (!Float.isNaN(dateSize)) result.put("dateSize", dateSize);
            result.put("dateColor", dateColor);
            if (!Float.isNaN(daySize)) result.put("daySize", daySize);
            result.put("dayColor", dayColor);
            if (!Float.isNaN(unitSize)) result.put("unitSize", unitSize);
            result.put("unitColor", unitColor);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }
}
