/*
 * Parses one page of components together with its paging numbers and a list of category names.
 * Each element of "data" is handed to ComponentDetail.parse, and each element of "category" is
 * kept as a string.
 */
package app.widget.bean;

import app.net.repo.ResponseParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryComponentsData implements ResponseParser {
    public int total;
    public int page;
    public int limit;
    public ArrayList<ComponentDetail> components = new ArrayList<>();
    public ArrayList<String> categoryNames = new ArrayList<>();

    @Override
    public boolean parse(JSONObject json) {
        // Missing paging keys fall back to total 1, page 1 and limit 10, so a bare response still
        // reads as a single first page.
        total = json.optInt("total", 1);
        page = json.optInt("page", 1);
        limit = json.optInt("limit", 10);
        JSONArray jsonArrayData = json.optJSONArray("data");
        // Both lists are appended to and are never cleared, so a second parse on the same instance
        // adds to the earlier results.
        if (jsonArrayData != null && jsonArrayData.length() > 0) {
            for (int i = 0; i < jsonArrayData.length(); i++) {
                ComponentDetail item = new ComponentDetail();
                item.parse(jsonArrayData.optJSONObject( i));
                components.add(item);
            }
        }
        JSONArray categoryInfo = json.optJSONArray("category");
        if (categoryInfo != null && categoryInfo.length() > 0) {
            for (int i = 0; i < categoryInfo.length(); i++) {
                this.categoryNames.add(categoryInfo.optString( i));
            }
        }
        return true;
    }


}
