/*
 * Holds an all-in-one widget on top of the shared fields: a list of apps to open and a list of
 * nested widget entries. Each list is written only when it is non-empty and is read back by
 * appending one entry per array element.
 */
package com.syritra.zoo.widget.lib.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 全能分区部件数据结构
 */
public class FullAInfo extends BaseInfo {
    public List<App> fullAAppList = new ArrayList<>(); // 可设置打开app的列表
    public List<BaseInfo> widgetList = new ArrayList<>(); // 可设置部件的列表

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            // An empty list writes no key, and fromJson treats a missing key like an empty array.
            if (fullAAppList.size() > 0) {
                JSONArray array = new JSONArray();
                for (App app : fullAAppList) {
                    array.put(app.toJson());
                }
                json.put("fullAAppList", array);
            }
            if (widgetList.size() > 0) {
                JSONArray array = new JSONArray();
                for (BaseInfo item : widgetList) {
                    array.put(item.toJson());
                }
                json.put("widgetList", array);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return json;
    }

    @Override
    public boolean fromJson(JSONObject json) {
        super.fromJson(json);
        JSONArray appList = json.optJSONArray("fullAAppList");
        if (appList != null) {
            for (int i = 0; i < appList.length(); i++) {
                JSONObject item = appList.optJSONObject(i);
                App app = new App();
                app.fromJson(item);
                fullAAppList.add(app);
            }
        }
        // This local array shadows the field, so the field is reached through this.widgetList
        // below.
        JSONArray widgetList = json.optJSONArray("widgetList");
        if (widgetList != null) {
            for (int i = 0; i < widgetList.length(); i++) {
                JSONObject item = widgetList.optJSONObject(i);
                // Nested widgets are read back as plain BaseInfo, because toJson writes each
                // item's own keys but only the base keys are read here. Any subclass fields are
                // lost in a round trip.
                BaseInfo info = new BaseInfo();
                info.fromJson(item);
                this.widgetList.add(info);
            }
        }

        return true;
    }

}
