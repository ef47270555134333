/*
 * Holds one news entry and maps it to JSON keys that mostly match the field names. The exceptions
 * are itemFrom, stored as "itemfrom", and readCount, stored as "read_count", and both directions
 * use those same keys.
 */
package app.widget.model;

import org.json.JSONObject;

public class NewsItem {
    public String title;

    public String uri;

    public String source;

    public String itemFrom; // itemfrom

    public String type;

    public double readCount;   // read_count


    public NewsItem() {
    }

    public boolean fromJson(JSONObject obj) {
        title = obj.optString("title");
        uri = obj.optString("uri");
        source = obj.optString("source");
        itemFrom = obj.optString("itemfrom");
        type = obj.optString("type");
        // A missing or non-numeric read_count yields NaN, since optDouble returns NaN by default,
        // while the string fields become empty strings.
        readCount = obj.optDouble("read_count");
        return true;
    }

    public JSONObject toJson() {
        JSONObject result = new JSONObject();
        try {
            result.put("title", title);
            result.put("uri", uri);
            result.put("source", source);
            result.put("itemfrom", itemFrom);
            result.put("type", type);
            result.put("read_count", readCount);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }
}
