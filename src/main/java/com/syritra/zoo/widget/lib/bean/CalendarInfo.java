/*
 * Adds calendar week, date and time colors and sizes, two colors with an mv prefix and a today
 * background to the shared widget fields. They are written to and read from the same JSON object
 * as the base fields, each under a key equal to its field name.
 */
package com.syritra.zoo.widget.lib.bean;

import org.json.JSONObject;

/**
 * 日历小部件数据结构
 */
public class CalendarInfo extends BaseInfo {
    public int weekColor;
    public int weekSize;
    public int dateColor;
    public int dateSize;
    public int timeColor;
    public int timeSize;
    public int mvWeekColor;
    public int mvDateColor;
    public String todayBg;

    @Override
    public JSONObject toJson() {
        // Starts from the base object, so one JSON holds both the base keys and the calendar keys.
        JSONObject json = super.toJson();
        try {
            json.put("weekColor", weekColor);
            json.put("weekSize", weekSize);
            json.put("dateColor", dateColor);
            json.put("dateSize", dateSize);
            json.put("timeColor", timeColor);
            json.put("timeSize", timeSize);
            json.put("mvWeekColor", mvWeekColor);
            json.put("mvDateColor", mvDateColor);
            json.put("todayBg", todayBg);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return json;
    }

    @Override
    public boolean fromJson(JSONObject json) {
        // Base fields are read first. The base result needs no check, because it is always true.
        super.fromJson(json);
        weekColor = json.optInt("weekColor");
        weekSize = json.optInt("weekSize");
        dateColor = json.optInt("dateColor");
        dateSize = json.optInt("dateSize");
        timeColor = json.optInt("timeColor");
        timeSize = json.optInt("timeSize");
        mvWeekColor = json.optInt("mvWeekColor");
        mvDateColor = json.optInt("mvDateColor");
        // A missing todayBg becomes an empty string, and missing numbers become 0.
        todayBg = json.optString("todayBg");

        return true;
    }
}
