/*
 * Adds a text color, a dark color and an update icon name to BaseInfo's JSON; each is written
 * after the base fields and read back after the base read.
 */
package com.syritra.zoo.widget.lib.bean;

import org.json.JSONObject;

public class WeatherInfo extends BaseInfo {

    public int textColor;
    public int darkColor;
    public String updateIcon;

    public JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            json.put("textColor", textColor);
            json.put("darkColor", darkColor);
            json.put("updateIcon", updateIcon);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public boolean fromJson(JSONObject json) {
        super.fromJson(json);
        // Absent color keys read as 0, and an absent icon reads as an empty string.
        textColor = json.optInt("textColor");
        darkColor = json.optInt("darkColor");
        updateIcon = json.optString("updateIcon");
        return true;
    }
}
