/*
 * Holds styling for a digital clock on top of the shared widget fields: the AM marker, the
 * weekday, hour and minute digits with their backgrounds and cross bars, the date, and a second
 * date line. toJson and fromJson extend the base JSON object with one key per field, named as the
 * field.
 */
package com.syritra.zoo.widget.lib.bean;

import org.json.JSONObject;

/**
 * 数字时钟小部件数据结构
 */
public class DigitalClockInfo extends BaseInfo {
    public int amTextSize;
    public int amTextColor;
    public int weekTextSize;
    public int weekTextColor;
    /**
     * After fromJson, a missing String field is an empty string rather than null, and a missing
     * int field is 0.
     */
    public String weekTextBg;
    public String hourBgPath;
    public int hourTextSize;
    public int hourTextColor;
    public String minBgPath;
    public int minTextSize;
    public int minTextColor;
    public String hourCrossBar;
    public String minCrossBar;
    public int dateTextSize;
    public int dateTextColor;
    public String dateTextBg;
    public int dateYTextSize;
    public int dateYTextColor;


    @Override
    public JSONObject toJson() {
        // Keys are added to the base object. A key that repeated a base key name would overwrite
        // the base value.
        JSONObject json = super.toJson();
        try {
            json.put("amTextSize", amTextSize);
            json.put("amTextColor", amTextColor);
            json.put("weekTextSize", weekTextSize);
            json.put("weekTextColor", weekTextColor);
            json.put("weekTextBg", weekTextBg);
            json.put("hourBgPath", hourBgPath);
            json.put("hourTextSize", hourTextSize);
            json.put("hourTextColor", hourTextColor);
            json.put("minBgPath", minBgPath);
            json.put("minTextSize", minTextSize);
            json.put("minTextColor", minTextColor);
            json.put("hourCrossBar", hourCrossBar);
            json.put("minCrossBar", minCrossBar);
            json.put("dateTextSize", dateTextSize);
            json.put("dateTextColor", dateTextColor);
            json.put("dateTextBg", dateTextBg);
            json.put("dateYTextSize", dateYTextSize);
            json.put("dateYTextColor", dateYTextColor);
        } catch (Throwable t) {
            // A failing put is printed, and the keys already added stay in the returned object.
            t.printStackTrace();
        }
        return json;
    }

    @Override
    public boolean fromJson(JSONObject json) {
        // Runs first, so the base fields come from the same JSON object.
        super.fromJson(json);
        amTextSize = json.optInt("amTextSize");
        amTextColor = json.optInt("amTextColor");
        weekTextSize = json.optInt("weekTextSize");
        weekTextColor = json.optInt("weekTextColor");
        weekTextBg = json.optString("weekTextBg");
        hourBgPath = json.optString("hourBgPath");
        hourTextSize = json.optInt("hourTextSize");
        hourTextColor = json.optInt("hourTextColor");
        minBgPath =json.optString("minBgPath");
        minTextSize = json.optInt("minTextSize");
        minTextColor = json.optInt("minTextColor");
        hourCrossBar = json.optString("hourCrossBar");
        minCrossBar = json.optString("minCrossBar");
        dateTextSize = json.optInt("dateTextSize");
        dateTextColor = json.optInt("dateTextColor");
        dateTextBg = json.optString("dateTextBg");
        dateYTextSize = json.optInt("dateYTextSize");
        dateYTextColor = json.optInt("dateYTextColor");

        // Always returns true; missing keys never cause a failure.
        return true;
    }
}
