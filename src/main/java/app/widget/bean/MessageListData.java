/*
 * Parses message groups into NewsGroup objects. Each group gets a headline from "title" and a list
 * of NewsItem entries from its "msg" array. messages is cleared first, so each parse that finds
 * "data" replaces the whole list.
 */
package app.widget.bean;

import app.net.repo.ResponseParser;
import app.widget.model.NewsGroup;
import app.widget.model.NewsItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageListData implements ResponseParser {
    public ArrayList<NewsGroup> messages = new ArrayList<>();

    @Override
    public boolean parse(JSONObject json) {
        JSONArray array = json.optJSONArray("data");
        // Without a "data" array, the previous messages are kept and parse returns false.
        if (array != null) {
            messages.clear();
            try {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject ng = array.optJSONObject(i);
                    if (ng != null) {
                        NewsGroup group = new NewsGroup();
                        group.headline = ng.optString("title");
                        JSONArray ingArray = ng.optJSONArray("msg");
                        if (ingArray != null) {
                            for (int j = 0; j < ingArray.length(); j++) {
                                // getJSONObject throws for a non-object element. The catch below
                                // then ends the whole loop and drops the group being built. parse
                                // still returns true, with the groups added so far.
                                JSONObject newsJ = ingArray.getJSONObject(j);
                                if (newsJ != null) {
                                    // Overwritten for each message, so group.from ends up holding
                                    // the "from" of the last message in the group.
                                    group.from = newsJ.optString("from");
                                    NewsItem item = new NewsItem();
                                    item.title = newsJ.optString("title");
                                    item.uri = newsJ.optString("url");
                                    item.source = newsJ.optString("source");
                                    item.itemFrom = newsJ.optString("from");
                                    item.type = newsJ.optString("type");
                                    // optDouble gives NaN when read_count is missing or not
                                    // numeric.
                                    item.readCount = newsJ.optDouble("read_count");
                                    group.itemList.add(item);
                                }
                            }
                        }
                        messages.add(group);
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }
}
