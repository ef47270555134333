/*
 * Holds one app shortcut's look and launch target, and converts it to and from a JSON object. Some
 * keys differ from the field names: bgPath is stored under "bg" and iconPath under "icon". Launch
 * details are read and written through IntentInfo.
 */
package app.widget.model;

import org.json.JSONException;
import org.json.JSONObject;

public class AppEntry {
    public String bgPath;
    public String iconPath;
    public String name;
    public float nameSize;
    public int nameColor;
    public IntentInfo intentInfo;

    public boolean fromJson(JSONObject json) {

        this.bgPath = json.optString("bg");
        this.iconPath = json.optString("icon");
        this.name = json.optString("name");
        // optDouble yields NaN when nameSize is absent or not numeric, and toJson then leaves the
        // key out.
        this.nameSize = (float) json.optDouble("nameSize");
        this.nameColor = json.optInt("nameColor");
        JSONObject intentObt = json.optJSONObject("intentInfo");
        // A fresh IntentInfo is assigned even when "intentInfo" is missing, so earlier launch
        // values never carry over.
        intentInfo = new IntentInfo();
        if (null != intentObt) {
            intentInfo.fromJson(intentObt);
        }
        return true;
    }

    public JSONObject toJson() {
        JSONObject result = new JSONObject();
        try {
            result.put("bg", bgPath);
            result.put("icon", iconPath);
            result.put("name", name);
            // put(String, double) throws JSONException for NaN, which would jump past nameColor
            // and intentInfo in this try block.
            if (!Float.isNaN(nameSize)) {
                result.put("nameSize", nameSize);
            }
            result.put("nameColor", nameColor);
            result.put("intentInfo", intentInfo.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
