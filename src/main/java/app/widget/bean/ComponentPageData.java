/*
 * Parses a page of component summaries, with paging numbers and category labels, following the
 * sample JSON below. Each "data" element is parsed by ComponentSummary, and each "category_info"
 * element is kept as a string.
 */
package app.widget.bean;

import app.net.repo.ResponseParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComponentPageData implements ResponseParser {
    /*
    {
	"total": 6,
	"page": 1,
	"limit": 10,
	"data": [
		{
			"id": "6",
			"name": "计步器",
			"prev_url": "...",
			"file_url": "..."
		}
	],
	"category_info": [
		"运动健康"
	]
       }
     */
    public int total;
    public int page;
    public int limit;
    public ArrayList<ComponentSummary> items = new ArrayList<>();
    public ArrayList<String> categoryInfo = new ArrayList<>();

    @Override
    public boolean parse(JSONObject json) {
        // Missing paging keys default to total 1, page 1 and limit 10.
        total = json.optInt("total", 1);
        page = json.optInt("page", 1);
        limit = json.optInt("limit", 10);
        JSONArray jsonArrayData = json.optJSONArray("data");
        // Both lists are appended to and never cleared, so parsing the same instance twice adds to
        // the first results.
        if (jsonArrayData != null && jsonArrayData.length() > 0) {
            for (int i = 0; i < jsonArrayData.length(); i++) {
                ComponentSummary item = new ComponentSummary();
                item.parse(jsonArrayData.optJSONObject( i));
                items.add(item);
            }
        }
        // This local array shadows the field of the same name, which is why the list below is
        // reached through this.categoryInfo.
        JSONArray categoryInfo = json.optJSONArray("category_info");
        if (categoryInfo != null && categoryInfo.length() > 0) {
            for (int i = 0; i < categoryInfo.length(); i++) {
                this.categoryInfo.add(categoryInfo.optString( i));
            }
        }
        return true;
    }


}
