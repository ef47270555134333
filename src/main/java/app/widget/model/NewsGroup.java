/*
 * Holds a group of news items with a headline and a from label, and converts it to and from JSON.
 * fromJson replaces the item list only when "itemList" is an array, building one NewsItem per
 * element. toJson writes the list only when it has items, so an empty group round-trips without
 * the key.
 */
package app.widget.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsGroup {
    public String headline;

    public String from;

    public List<NewsItem> itemList = new ArrayList<>();

    public NewsGroup() {
    }

    public boolean fromJson(JSONObject obj) {
        headline = obj.optString("headline");
        from = obj.optString("from");
        JSONArray arr = obj.optJSONArray("itemList");
        if (null != arr) {
            try {
                // The list is cleared inside the try. If element j is not an object, getJSONObject
                // throws and the list keeps only the items before j; for example, a bad third
                // element leaves two items.
                itemList.clear();
                for (int j = 0; j < arr.length(); j++) {
                    JSONObject item = arr.getJSONObject(j);
                    NewsItem ni = new NewsItem();
                    ni.fromJson(item);
                    itemList.add(ni);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    public JSONObject toJson() {
        JSONObject result = new JSONObject();
        try {
            result.put("headline", headline);
            result.put("from", from);
            if (itemList.size() > 0) {
                JSONArray arr = new JSONArray();
                for (NewsItem ni : itemList) {
                    arr.put(ni.toJson());
                }
                result.put("itemList", arr);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }
}
