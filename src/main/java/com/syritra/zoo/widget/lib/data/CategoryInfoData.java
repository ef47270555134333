/*
 * Parses one category's paged listing: the category id and name come from the top object, then the
 * total, page size, page number and item array from a nested "data" object. Each array element
 * becomes a ComponentInfo, and only elements that parse fully are kept in the items list.
 * readFromJson fills the object and the getters then expose the result; items keeps growing if
 * readFromJson runs again on the same instance.
 */
package com.syritra.zoo.widget.lib.data;

import com.syritra.zoo.widget.core.data.IDataBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description: 分类下的详情数据
 */
public class CategoryInfoData implements IDataBase {
    private int total;
    private int page;
    private int limit;
    private int categoryId;
    private String categoryName;
    private final ArrayList<ComponentInfo> items = new ArrayList<>();

    public int getTotal() {
        return total;
    }

    public int getPage() {
        return page;
    }

    public int getLimit() {
        return limit;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    /**
     * Returns the list itself, so changes made by the caller show up in this object.
     */
    public ArrayList<ComponentInfo> getItems() {
        return items;
    }

    @Override
    public boolean readFromJson(JSONObject data) {
        if (data != null) {
            try {
                categoryId = data.optInt("category_id");
                categoryName = data.optString("category_name");
                JSONObject jsonObject = data.optJSONObject("data");
                if (jsonObject != null) {
                    total = jsonObject.getInt("total");
                    limit = jsonObject.getInt("limit");
                    page = jsonObject.getInt("page");
                    JSONArray array = jsonObject.getJSONArray("data");
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            // An element that is not an object gives null here, which
                            // ComponentInfo.readFromJson rejects, so it is skipped.
                            JSONObject itemObj = array.optJSONObject(i);
                            ComponentInfo item = new ComponentInfo();
                            if (item.readFromJson(itemObj)) {
                                items.add(item);
                            }
                        }
                    }
                }
                return true;
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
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
        private int zooWidgetId;
        private String name;
        private String prevUrl;
        private String fileUrl;
        private long layoutId;
        private int categoryId;


        /**
         * Every one of the six keys is required; the first missing one throws, is caught and gives
         * false, leaving the fields read before it assigned.
         */
        public boolean readFromJson(JSONObject data) {
            if (data != null) {
                try {
                    zooWidgetId = data.getInt("component_id");
                    name = data.getString("name");
                    prevUrl = data.getString("prev_url");
                    fileUrl = data.getString("file_url");
                    layoutId = data.getLong("layout_id");
                    categoryId = data.getInt("category_id");
                    return true;
                } catch (Throwable th) {
                    th.printStackTrace();
                }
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
