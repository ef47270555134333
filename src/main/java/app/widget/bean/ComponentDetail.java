/*
 * Holds one component's detail fields parsed from JSON, and can write part of them back out as a
 * JSON object.
 */
package app.widget.bean;

import app.net.repo.ResponseParser;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComponentDetail implements ResponseParser {
    public String id;
    public String name;
    public String prevUrl;
    public String fileUrl;
    public String category;
    public JSONArray tags;
    public String lockStatus;
    public long layoutId;
    public long componentId;

    /**
     * Writes six keys back out. tags goes in as its JSON text rather than as an array; for
     * example, ["a","b"] becomes the string "[\"a\",\"b\"]". category, layoutId and componentId
     * are not written. Any exception while filling is printed, and the partly filled object is
     * still returned.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("name", name);
            json.put("prev_url", prevUrl);
            json.put("file_url", fileUrl);
            json.put("tags", tags.toString());
            json.put("lock_status", lockStatus);
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        return json;
    }

    /**
     * parse never fills layoutId or componentId and always returns true. Missing keys give empty
     * strings, and tags stays null when "tags" is absent.
     */
    @Override
    public boolean parse(JSONObject json) {
        id = json.optString("id");
        name = json.optString("name");
        prevUrl = json.optString("prev_url");
        fileUrl = json.optString("file_url");
        category = json.optString("category");
        tags = json.optJSONArray("tags");
        lockStatus = json.optString("lock_status");
        return true;
    }
}
