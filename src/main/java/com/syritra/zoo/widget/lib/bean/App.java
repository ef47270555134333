/*
 * Holds an app tile's look and the intent it opens, written to and read from JSON under the same
 * six keys.
 */
package com.syritra.zoo.widget.lib.bean;

import org.json.JSONObject;

/**
 * An app a shortcut, favourites or full-screen widget opens (APP element of the style's config).
 */
public class App {
    public String bg;
    public String icon;
    public String name;
    public int nameSize;
    public int nameColor;
    public IntentInfo intentInfo;

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("bg", bg);
            json.put("icon", icon);
            json.put("name", name);
            json.put("nameSize", nameSize);
            json.put("nameColor", nameColor);
            // A null intentInfo throws here; the catch swallows it, so the JSON comes back with
            // only the first five keys.
            json.put("intentInfo", intentInfo.toJson());
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return json;
    }

    public boolean fromJson(JSONObject json) {
        // optString gives an empty string and optInt gives 0 for a missing key, so reading never
        // fails and the result is always true.
        bg = json.optString("bg");
        icon = json.optString("icon");
        name = json.optString("name");
        nameSize = json.optInt("nameSize");
        nameColor = json.optInt("nameColor");
        // intentInfo is always a fresh object, left empty when the key is missing, so a later
        // toJson will not meet null.
        intentInfo = new IntentInfo();
        JSONObject intentInfoJson = json.optJSONObject("intentInfo");
        if (intentInfoJson != null) {
            intentInfo.readFromJson(intentInfoJson);
        }
        return true;
    }
}
