/*
 * Carries the parts of an Android intent as strings and converts them to and from a JSON object
 * whose keys match the field names.
 */
package com.syritra.zoo.widget.lib.bean;

import org.json.JSONObject;

/**
 * Intent意图
 */
public class IntentInfo {
    public String action;
    public String pckName;
    public String className;
    public String uri;
    public String type;
    public String category;

    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        // A null field is left out, because JSONObject.put with a null value removes the key.
        try {
            object.put("action", action);
            object.put("pckName", pckName);
            object.put("className", className);
            object.put("uri", uri);
            object.put("type", type);
            object.put("category", category);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return object;
    }

    public void readFromJson(JSONObject json) {
        // Missing keys become empty strings, so a round trip turns null fields into empty strings.
        action = json.optString("action");
        pckName = json.optString("pckName");
        className = json.optString("className");
        uri = json.optString("uri");
        type = json.optString("type");
        category = json.optString("category");
    }
}
