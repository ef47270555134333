/*
 * Configures a widget holding several news groups and an int selectPos. applyJson reads the base
 * keys and the index. When "itemList" is an array, it replaces the list with one NewsGroup per
 * element. toJson writes selectPos always and the list only when it is non-empty.
 */
package app.widget.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectableListConfig extends WidgetConfig {

    public int selectPos;

    public List<NewsGroup> itemList = new ArrayList<>();

    @Override
    public boolean applyJson(JSONObject obj) {
        super.applyJson(obj);
        // A missing selectPos reads as 0, and the value is not checked against the size of
        // itemList.
        selectPos = obj.optInt("selectPos");
        JSONArray arr = obj.optJSONArray("itemList");
        if (null != arr) {
            try {
                // Clearing inside the try means a non-object element makes getJSONObject throw and
                // leaves only the groups read before it.
                itemList.clear();
                for (int j = 0; j < arr.length(); j++) {
                    JSONObject item = arr.getJSONObject(j);
                    NewsGroup p = new NewsGroup();
                    p.fromJson(item);
                    itemList.add(p);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    @Override
    public JSONObject toJson(){
        JSONObject result = super.toJson();
        try {
            result.put("selectPos", selectPos);
            if (itemList.size() >0) {
                JSONArray arr = new JSONArray();
                for (NewsGroup p: itemList){
                    arr.put(p.toJson());
                }
                result.put("itemList",arr);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }
}
