/*
 * Configures an image widget by adding one "src" string to the shared WidgetConfig fields; it is
 * read after the base keys, and a missing key gives an empty string.
 */
package app.widget.model;

import org.json.JSONObject;

public class ImageWidgetConfig extends WidgetConfig {

    public String src;

    @Override
    public boolean applyJson(JSONObject obj) {
        super.applyJson(obj);
        src = obj.optString("src");
        return true;
    }

    @Override
    public JSONObject toJson() {
        JSONObject result = super.toJson();
        try {
            result.put("src", src);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }
}
