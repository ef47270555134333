/*
 * Parses a list of pages into PageSubInfoData objects; each page holds a title, a description, an
 * optional specs summary and a list of widget items. Each item becomes a PageItemData, with
 * defaults for missing keys. Its require_login value is recorded in the statusMap held by
 * ZooWgtApplication.instance, keyed by component id. A page takes its category id from its first
 * item, and a page whose item array is missing or empty is left out.
 */
package app.widget.bean;

import app.net.repo.ResponseParser;
import app.widget.zoo.WidgetData;
import com.syritra.zoo.widget.lib.ZooWgtApplication;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 页部数据
 * <p>
 * {
 * "data":[    //分页
 * {
 * "data": [  //一个分页的构件
 * {
 * "category_id": 1,
 * "component_id": 12,
 * "file_url": "...",
 * "name": "卡通猫咪",
 * "prev_url": "...",
 * "layout_id": 1,
 * "lock_status": 0,
 * "require_login": 1
 * }
 * ],
 * "title": "卡通微件",
 * "desc":"这是描述个随机的文字",
 * "specs_sum": {}
 * }
 * ]
 * }
 */
public class PageInfoData implements ResponseParser {
    /**
     * Appended to by parse and never cleared.
     */
    public final ArrayList<PageSubInfoData> subInfoList = new ArrayList<>();

    public static class PageSubInfoData {
        public final ArrayList<PageItemData> itemList = new ArrayList<>();
        public String title = "";
        public String desc;
        /**
         * Holds the "specs_sum" object as JSON text, or null when that key is absent or its value
         * is not an object.
         */
        public String specsSum;
        /**
         * -1 marks that no item has set the page's category yet.
         */
        public int categoryId = -1;

        @Override
        public String toString() {
            return "PageSubInfoData{" +
                    "mTitle='" + title + '\'' +
                    ", mDesc='" + desc + '\'' +
                    ", mCategoryId=" + categoryId +
                    ", mItemList=" + itemList +
                    ", mSpecsSumData=" + specsSum +
                    '}';
        }
    }

    public static class PageItemData extends WidgetData {
        public int lockStatus;
        public int requireLogin;
    }

    @Override
    public boolean parse(JSONObject json) {
        if (json != null) {
            JSONArray jsonArray = json.optJSONArray("data");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); ++i) {
                    JSONObject object = jsonArray.optJSONObject(i);
                    PageSubInfoData subInfoData = new PageSubInfoData();
                    boolean add = true;
                    // A null page element skips all reading but leaves add true. It therefore adds
                    // a PageSubInfoData with an empty item list, title "" and categoryId -1.
                    if (object != null) {
                        JSONArray subJsonArray = object.optJSONArray("data");
                        if (subJsonArray != null && subJsonArray.length() > 0) {

                            for (int si = 0; si < subJsonArray.length(); ++si) {
                                JSONObject subItemObj = subJsonArray.optJSONObject(si);
                                if (subItemObj == null) {
                                    continue;
                                }
                                PageItemData itemData = new PageItemData();

                                // Missing keys default to -1 for the component and layout ids, 0
                                // for category and lock status, and 1 for require_login.
                                itemData.zooWidgetId = subItemObj.optLong("component_id", -1L);
                                itemData.name = subItemObj.optString("name");
                                itemData.prevUrl = subItemObj.optString("prev_url");
                                itemData.fileUrl = subItemObj.optString("file_url");
                                itemData.layoutId = subItemObj.optLong("layout_id", -1L);
                                itemData.categoryId = subItemObj.optInt("category_id", 0);
                                itemData.lockStatus = subItemObj.optInt("lock_status", 0);
                                itemData.requireLogin = subItemObj.optInt("require_login", 1);
                                // remember the login requirement per component id
                                ZooWgtApplication.instance.statusMap.put(itemData.zooWidgetId, itemData.requireLogin);

                                // Only the first stored item sets the page's category: items with
                                // category_id 3 and then 5 give the page categoryId 3.
                                if (subInfoData.categoryId < 0) {
                                    subInfoData.categoryId = itemData.categoryId;
                                }
                                subInfoData.itemList.add(itemData);
                            }

                            // title and desc are read only for pages that have an item array. A
                            // page whose item elements are all null is still added, with no items
                            // and categoryId -1.
                            subInfoData.title = object.optString("title");
                            subInfoData.desc = object.optString("desc");

                            try {
                                // Because optJSONObject returns null for a non-object value, a
                                // "specs_sum" given as a string leaves specsSum null.
                                if (object.has("specs_sum")) {
                                    JSONObject specsJson = object.optJSONObject("specs_sum");
                                    if (specsJson != null) {
                                        subInfoData.specsSum = specsJson.toString();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            add = false;
                        }

                    }
                    if (add) {
                        subInfoList.add(subInfoData);
                    }
                }
            }
            // Returns true for any non-null object, even one without "data".
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return "PageInfoData{" +
                "mSubInfoList=" + subInfoList +
                '}';
    }
}
