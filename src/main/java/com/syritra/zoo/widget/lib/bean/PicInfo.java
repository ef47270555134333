/*
 * Adds one src string to the fields BaseInfo serializes, writing it after the base fields in
 * toJson and reading it back after the base read in fromJson.
 */
package com.syritra.zoo.widget.lib.bean;

import org.json.JSONObject;

public class PicInfo extends BaseInfo {

    public String src;


    public JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            json.put("src", src);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public boolean fromJson(JSONObject json) {
        super.fromJson(json);
        // A missing src key yields an empty string, not null.
        src = json.optString("src");
        return true;
    }

}
