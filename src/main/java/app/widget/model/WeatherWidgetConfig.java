/*
 * Adds two colors and two icon strings to the base widget config, and copies them to and from JSON
 * under their field names after the base class handles its own fields.
 */
package app.widget.model;

import org.json.JSONObject;

public class WeatherWidgetConfig extends WidgetConfig{
    public int textColor;
    public int darkColor;
    public String updateIcon;
    public String weatherIconPath;

    @Override
    public boolean applyJson(JSONObject dataJson) {
        super.applyJson(dataJson);
        // Missing keys become 0 for the colors and an empty string for the icons, overwriting
        // earlier values.
        textColor = dataJson.optInt("textColor");
        darkColor = dataJson.optInt("darkColor");
        updateIcon = dataJson.optString("updateIcon");
        weatherIconPath = dataJson.optString("weatherIconPath");
        return true;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        try{
            json.put("textColor",textColor);
            json.put("darkColor",darkColor);
            json.put("updateIcon",updateIcon);
            json.put("weatherIconPath",weatherIconPath);
        }catch (Throwable e){
            e.printStackTrace();
        }
        return json;
    }
}
