/*
 * Configures a clock-dial widget by adding three image paths and a hand id to the shared
 * WidgetConfig fields; they are read after, and written on top of, the base class's keys.
 */
package app.widget.model;

import org.json.JSONObject;

public class ClockDialConfig extends WidgetConfig {

    public String dialIconPath;
    public String bigDotPath;
    public String smallDotPath;
    public int handID;

    @Override
    public boolean applyJson(JSONObject obj) {
        super.applyJson(obj);
        dialIconPath = obj.optString("dialIconPath");
        bigDotPath = obj.optString("bigDotPath");
        smallDotPath = obj.optString("smallDotPath");
        // A missing handID reads as 0, and missing paths as empty strings.
        handID = obj.optInt("handID");
        return true;
    }

    @Override
    public JSONObject toJson() {
        JSONObject result = super.toJson();
        try {
            result.put("dialIconPath", dialIconPath);
            result.put("bigDotPath", bigDotPath);
            result.put("smallDotPath", smallDotPath);
            result.put("handID", handID);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }
}
