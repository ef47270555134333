/*
 * Adds two colours and two icon strings to the shared WidgetInfo JSON, reading and writing them
 * under the same four keys.
 */
package app.widget.model;

import org.json.JSONObject;

public class WeatherWidget extends WidgetInfo {
    public int textColor;
    public int darkColor;
    public String updateIcon;
    public String weatherIconPath;

    @Override
    public boolean fromJson(JSONObject obj) {
        super.fromJson(obj);
        // Absent colour keys read as 0 and absent icon keys as empty strings; fromJson always
        // returns true.
        textColor = obj.optInt("textColor");
        darkColor = obj.optInt("darkColor");
        updateIcon = obj.optString("updateIcon");
        weatherIconPath = obj.optString("weatherIconPath");
        return true;
    }

    @Override
    public JSONObject toJson() {
        JSONObject obj = super.toJson();
        try {
            obj.put("textColor", textColor);
            obj.put("darkColor", darkColor);
            obj.put("updateIcon", updateIcon);
            obj.put("weatherIconPath", weatherIconPath);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return obj;
    }
}
