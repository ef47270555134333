/*
 * Holds a launch target as nine strings and maps it to and from JSON. packageName is stored under
 * the key "pckName"; every other field uses its own name. fromJson overwrites all nine fields, so
 * absent keys become empty strings rather than keeping earlier values.
 */
package app.widget.model;

import org.json.JSONObject;

public class IntentInfo {
    public String action;
    public String packageName;
    public String className;
    public String uri;
    public String type;
    public String category;
    public String extra;
    public String openType;
    public String pagePath;

    public void fromJson(JSONObject obj) {
        this.action = obj.optString("action");
        this.packageName = obj.optString("pckName");
        this.className = obj.optString("className");
        this.uri = obj.optString("uri");
        this.type = obj.optString("type");
        this.category = obj.optString("category");
        this.extra = obj.optString("extra");
        this.openType = obj.optString("openType");
        this.pagePath = obj.optString("pagePath");
    }

    public JSONObject toJson() {
        JSONObject result = new JSONObject();
        try {
            result.put("action", action);
            // This must stay "pckName" to match fromJson. A field left null is omitted from the
            // output, because put with null removes the key.
            result.put("pckName", packageName);
            result.put("className", className);
            result.put("uri", uri);
            result.put("type", type);
            result.put("category", category);
            result.put("extra", extra);
            result.put("openType", openType);
            result.put("pagePath", pagePath);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }
}
