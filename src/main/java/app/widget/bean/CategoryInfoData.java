/*
 * Parses one category, its paging numbers and its components from the nested shape shown below.
 * parse reads the category id and name, then the inner "data" object, and hands each component
 * element to ComponentInfo.parse, keeping only those that succeed. ComponentInfo.parse also
 * records each component's require_login value in the statusMap held by
 * ZooWgtApplication.instance, keyed by component id. Parsing here therefore changes state that is
 * shared beyond this object.
 */
package app.widget.bean;

import app.net.repo.ResponseParser;
import com.syritra.zoo.widget.lib.ZooWgtApplication;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 分类数据
 * {
 * "category_id": 0,
 * "category_name": "string",
 * "data": {
 * "total": 1,
 * "page": 0,
 * "limit": 0,
 * "data": [
 * {
 * "name": "string",
 * "prev_url": "string",
 * "file_url": "string",
 * "layout_id": 0,
 * "category_id": 0,
 * "component_id": 0,
 * "lock_status": 0,
 * "require_login": 1
 * }
 * ]
 * }
 * }
 */
public class CategoryInfoData implements ResponseParser {
    public int total;
    public int page;
    public int limit;
    public int categoryId;
    public String categoryName;
    /**
     * Final and only appended to; parse never clears it.
     */
    public final ArrayList<ComponentInfo> items = new ArrayList<>();

    @Override
    public boolean parse(JSONObject json) {
        if (json != null) {
            try {
                // The category id and name are set before anything that can throw, so they stay
                // filled even when parse later returns false.
                categoryId = json.optInt("category_id");
                categoryName = json.optString("category_name");
                JSONObject jsonData = json.optJSONObject("data");
                if (jsonData != null) {
                    // Unlike the opt calls above, getInt and getJSONArray throw when a key is
                    // absent. The catch then returns false, and items may be partly filled. For
                    // example, an inner object without "limit" sets total, then fails and adds no
                    // items.
                    total = jsonData.getInt("total");
                    limit = jsonData.getInt("limit");
                    page = jsonData.getInt("page");
                    JSONArray jsonArrayData = jsonData.getJSONArray("data");
                    if (jsonArrayData != null) {
                        for (int i = 0; i < jsonArrayData.length(); i++) {
                            JSONObject componentJson = jsonArrayData.optJSONObject(i);
                            ComponentInfo item = new ComponentInfo();
                            // A component that fails to parse is left out instead of failing the
                            // whole category, so items can be shorter than the JSON array.
                            if (item.parse(componentJson)) {
                                items.add(item);
                            }
                        }
                    }
                }
                return true;
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return false;
        }

        // A null object returns false.
        return false;
    }

    @Override
    public String toString() {
        return "CategoryInfoData{" +
                "total=" + total +
                ", page=" + page +
                ", limit=" + limit +
                ", categoryId=" + categoryId +
                ", categoryName='" + categoryName + '\'' +
                ", items=" + items +
                '}';
    }

    public static class ComponentInfo {
        public long layoutId;
        public String name;
        public String prevUrl;
        public String fileUrl;
        public int categoryId;
        /**
         * Filled from the "component_id" key.
         */
        public int zooWidgetId;

        public int lockStatus;
        public int requireLogin;

        /**
         * name, prev_url, file_url, layout_id, category_id, component_id and lock_status are all
         * required. If any one is missing, the exception is caught and parse returns false. Only
         * require_login is optional, and it defaults to 1.
         */
        public boolean parse(JSONObject json) {
            if (json != null) {
                try {
                    name = json.getString("name");
                    prevUrl = json.getString("prev_url");
                    fileUrl = json.getString("file_url");
                    layoutId = json.getLong("layout_id");
                    categoryId = json.getInt("category_id");
                    zooWidgetId = json.getInt("component_id");
                    lockStatus = json.getInt("lock_status");
                    requireLogin = json.optInt("require_login", 1);
                    // remember the login requirement per component id
                    ZooWgtApplication.instance.statusMap.put((long) zooWidgetId, requireLogin);
                    // Reaching this point means every required key was read, so only components
                    // that parse fully leave an entry in statusMap.
                    return true;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                return false;
            }
            return false;
        }

        @Override
        public String toString() {
            return "ComponentInfo{" +
                    "zooWidgetId=" + zooWidgetId +
                    ", name='" + name + '\'' +
                    ", prevUrl='" + prevUrl + '\'' +
                    ", fileUrl='" + fileUrl + '\'' +
                    ", layoutId=" + layoutId +
                    ", categoryId=" + categoryId +
                    '}';
        }
    }

}
