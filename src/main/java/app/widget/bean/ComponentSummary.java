/*
 * Serves as one row of a multi-type list. parse keeps the preview and file URLs from a component
 * JSON object, and getItemType reports viewType so the adapter can pick the row layout.
 */
package app.widget.bean;

import app.net.repo.ResponseParser;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import org.json.JSONObject;

public class ComponentSummary implements ResponseParser, MultiItemEntity {
    /*
    {
    "id": "6",
    "name": "计步器",
    "desc": "天气计步器",
    "prev_url": "...",
    "specs": "3*2",
    "file_url": "...",
    "category": "",
    "category_info": [
      "运动健康"
    ],
    "lock_status": "1"
   }
     */
    public String prevUrl;
    public String fileUrl;

    @Override
    public int getItemType() {
        return viewType;
    }

    /**
     * Defaults to 2 and is what getItemType() reports.
     */
    public int viewType = 2;

    @Override
    public boolean parse(JSONObject json) {
        // Of the keys read, only prev_url and file_url are stored, and parse returns true in every
        // case.
        json.optString("id");
        json.optString("name");
        json.optString("desc");
        prevUrl = json.optString("prev_url");
        json.optString("specs");
        fileUrl = json.optString("file_url");
        json.optString("category");
        json.optJSONArray("category_info");
        json.optString("lock_status");
        return true;
    }
}
