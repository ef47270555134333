/*
 * Parses the template home page: a "data" array of sections, each with its own "data" array of
 * widget items. PageInfoData keeps each section whose readFromJson succeeds, and each section
 * keeps a PageSubItemData per object element. A section can then be found by title and its items
 * narrowed to one widget type through ZooWgtConfig.getZooWidgetType.
 */
package com.syritra.zoo.widget.lib.data;

import android.text.TextUtils;

import com.syritra.zoo.widget.core.data.IDataBase;
import com.syritra.zoo.widget.core.wgt.ZooWidgetData;
import com.syritra.zoo.widget.lib.config.ZooWgtConfig;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description: 模板首页数据
 */
public class PageInfoData implements IDataBase {
    private final ArrayList<PageSubInfoData> mSubInfoList = new ArrayList<>();

    @Override
    public boolean readFromJson(JSONObject data) {
        if (data != null) {
            JSONArray dataArray = data.optJSONArray("data");
            if (dataArray != null) {
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject item = dataArray.optJSONObject(i);
                    PageSubInfoData pageSubInfoData = new PageSubInfoData();
                    if (pageSubInfoData.readFromJson(item)) {
                        mSubInfoList.add(pageSubInfoData);
                    }
                }
            }
            return true;
        }
        return false;
    }

    public ArrayList<PageSubInfoData> getSubInfoList() {
        return mSubInfoList;
    }

    /**
     * Linear scan returning the first section whose title matches, or null; TextUtils.equals
     * treats two nulls as equal.
     */
    public PageSubInfoData getSubInfoDataByTitle(String title) {
        for (int i = 0; i < mSubInfoList.size(); i++) {
            if (TextUtils.equals(mSubInfoList.get(i).getTitle(), title)) {
                return mSubInfoList.get(i);
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "PageInfoData{" +
                "mSubInfoList=" + mSubInfoList +
                '}';
    }

    public static class PageSubInfoData {
        private String mTitle = "";
        private String mDesc;
        private int mCategoryId = -1;
        private final ArrayList<PageSubItemData> mItemList = new ArrayList<>();

        public int getCategoryId() {
            return mCategoryId;
        }

        public String getTitle() {
            return mTitle;
        }
        public ArrayList<PageSubItemData> getItemList() {
            return mItemList;
        }

        /**
         * Makes a new list on each call, in item order, holding the items whose layout id maps to
         * layoutType; an empty section gives an empty list.
         */
        public ArrayList<PageSubItemData> getItemList(int layoutType) {
            //部件类型过滤
            ArrayList<PageSubItemData> result = new ArrayList<>();
            if (mItemList != null && mItemList.size() > 0) {
                for (int i = 0; i < mItemList.size(); i++) {
                    int type = ZooWgtConfig.getZooWidgetType(mItemList.get(i).layoutId);
                    if (type == layoutType) {
                        result.add(mItemList.get(i));
                    }
                }
            }
            return result;
        }

        /**
         * Returns false only for a non-null object whose data array is missing or empty, which
         * PageInfoData uses to drop the section; a null object returns true with nothing set.
         */
        public boolean readFromJson(JSONObject data) {
            if (data != null) {
                JSONArray array = data.optJSONArray("data");
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.optJSONObject(i);
                        PageSubItemData itemData = new PageSubItemData();
                        if (item != null && itemData.readFromJson(item)) {
                            // The section category comes from the first item whose category id is
                            // zero or more, e.g. items with ids 0 and 5 give 0, and a missing id
                            // reads as 0.
                            if (mCategoryId < 0) {
                                mCategoryId = itemData.categoryId;
                            }
                            mItemList.add(itemData);
                        }
                    }
                    mTitle = data.optString("title");
                    mDesc = data.optString("desc");
                } else {
                    return false;
                }
            }
            return true;
        }

        @Override
        public String toString() {
            return "PageSubInfoData{" +
                    "mTitle='" + mTitle + '\'' +
                    ", mDesc='" + mDesc + '\'' +
                    ", mItemList=" + mItemList +
                    '}';
        }
    }

    public static class PageSubItemData extends ZooWidgetData {
        /**
         * Expects a non-null object, which PageSubInfoData checks before calling; missing keys
         * fall back to -1 for both ids, 0 for the category and empty strings, and true is always
         * returned.
         */
        public boolean readFromJson(JSONObject data) {
            zooWidgetId = data.optLong("component_id", -1);
            name = data.optString("name");
            prevUrl = data.optString("prev_url");
            fileUrl = data.optString("file_url");
            layoutId = data.optLong("layout_id", -1);
            categoryId = data.optInt("category_id", 0);
            return true;
        }
    }
}
