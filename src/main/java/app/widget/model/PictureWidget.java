/*
 * Adds one image source string, "src", to the shared WidgetInfo JSON in both directions. A missing
 * key parses to an empty string.
 */
package app.widget.model;

import org.json.JSONObject;

public class PictureWidget extends WidgetInfo {
    public String src;

    @Override
    public boolean fromJson(JSONObject obj) {
        super.fromJson(obj);
        src = obj.optString("src");
        return true;
    }

    @Override
    public JSONObject toJson() {
        JSONObject obj = super.toJson();
        try {
            obj.put("src", src);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return obj;
    }
}
