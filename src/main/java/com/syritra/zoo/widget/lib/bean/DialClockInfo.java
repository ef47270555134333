/*
 * Adds three image paths for a dial clock (dial, big dot and small dot) to the shared widget
 * fields and serializes them next to the base keys. Missing keys read back as empty strings.
 */
package com.syritra.zoo.widget.lib.bean;

import org.json.JSONObject;

/**
 * 钟表小部件数据结构
 */
public class DialClockInfo extends BaseInfo {
    public String dialIconPath; // 表盘图标
    public String bigDotPath; // 大点图标
    public String smallDotPath; // 小点图标

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            json.put("dialIconPath", dialIconPath);
            json.put("bigDotPath", bigDotPath);
            json.put("smallDotPath", smallDotPath);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return json;
    }

    @Override
    public boolean fromJson(JSONObject json) {
        // Fills the base fields first from the same object.
        super.fromJson(json);
        dialIconPath = json.optString("dialIconPath");
        bigDotPath = json.optString("bigDotPath");
        smallDotPath = json.optString("smallDotPath");
        return true;
    }
}
