/*
 * Configures a full-screen layout made of an app list and nested widgets, where each nested widget
 * is itself a WidgetConfig. applyJson reads the base keys, then builds the app entries. For each
 * widget object it asks WidgetRegistry.createConfig for an instance by that object's "layoutId"
 * and lets the instance parse the object. toJson writes each list only when it is non-empty.
 */
package app.widget.model;

import java.util.ArrayList;
import java.util.List;

import app.widget.data.WidgetRegistry;
import org.json.JSONArray;
import org.json.JSONObject;

public class FullLayoutConfig extends WidgetConfig {

    public List<AppEntry> fullAppList = new ArrayList<>();

    /**
     * Each element is written through its own toJson, whose base part includes layoutId, the key
     * applyJson passes to WidgetRegistry when reading the list back.
     */
    public List<WidgetConfig> widgetList = new ArrayList<>();

    @Override
    public boolean applyJson(JSONObject obj) {
        super.applyJson(obj);
        JSONArray appObt = obj.optJSONArray("fullAppList");
        if (null != appObt) {
            for (int i = 0; i < appObt.length(); i++) {
                JSONObject a = appObt.optJSONObject(i);
                AppEntry p = new AppEntry();
                p.fromJson(a);
                fullAppList.add(p);
            }
        }
        JSONArray wgtObj = obj.optJSONArray("widgetList");
        if (null != wgtObj) {
            for (int i = 0; i < wgtObj.length(); i++) {
                JSONObject a = wgtObj.optJSONObject(i);
                WidgetConfig p = WidgetRegistry.createConfig(a.optInt("layoutId"));
                p.applyJson(a);
                widgetList.add(p);
            }
        }
        return true;
    }

    @Override
    public JSONObject toJson() {
        JSONObject result = super.toJson();
        try {
            // An empty list writes no key at all. Reading that output back leaves the list empty,
            // since optJSONArray returns null for the missing key.
            if (fullAppList.size() > 0) {
                JSONArray arr = new JSONArray();
                for (AppEntry p : fullAppList) {
                    arr.put(p.toJson());
                }
                result.put("fullAppList", arr);
            }
            if (widgetList.size() > 0) {
                JSONArray arr = new JSONArray();
                for (WidgetConfig p : widgetList) {
                    arr.put(p.toJson());
                }
                result.put("widgetList", arr);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }
}
