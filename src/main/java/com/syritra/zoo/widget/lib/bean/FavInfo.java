/*
 * Describes a favorites widget, made of a title block and a list of apps, on top of the shared
 * widget fields. toJson nests the apps as a JSON array and the title as an object, each converted
 * by its own toJson. fromJson builds one App per array entry and a FavTitle from the nested
 * object, using defaults where data is missing. The title block in turn nests an IntentInfo.
 */
package com.syritra.zoo.widget.lib.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 收藏夹小部件数据结构
 */
public class FavInfo extends BaseInfo {
    public FavTitle favTitle; // 收藏夹标题
    /**
     * fromJson appends to this list without clearing it, so reading into an already filled
     * instance keeps the old entries.
     */
    public List<App> appList = new ArrayList<>(); // 收藏夹可收藏的列表

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            JSONArray appListJsonArray = new JSONArray();
            for (App app : appList) {
                appListJsonArray.put(app.toJson());
            }
            json.put("appList", appListJsonArray);
            // If favTitle is null, the exception is caught below. favTitle is then left out, while
            // appList has already been written.
            json.put("favTitle", favTitle.toJson());
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return json;
    }

    @Override
    public boolean fromJson(JSONObject json) {
        super.fromJson(json);
        JSONArray appListArray = json.optJSONArray("appList");
        if (appListArray != null) {
            for (int i = 0; i < appListArray.length(); i++) {
                JSONObject item = appListArray.optJSONObject(i);
                App app = new App();
                // A non-object entry still adds a default App, so the list length matches the
                // array length.
                if (item != null) {
                    app.fromJson(item);
                }
                appList.add(app);
            }
        }

        JSONObject favTitleObj = json.optJSONObject("favTitle");
        // favTitle is always non-null after fromJson, even when the key is missing.
        favTitle = new FavTitle();
        if (favTitleObj != null) {
            favTitle.fromJson(favTitleObj);
        }

        return true;
    }

    /**
     * Fields are package-private, so only code in this package can set them directly.
     */
    public static class FavTitle {
        String bg; // 背景
        String titleIcon; // 标题icon
        String title; // 标题文字
        int titleColor; // 标题文字颜色
        int titleSize; // 标题文字大小
        String subTitle;  // 副标题文字
        int subTitleColor; // 副标题颜色
        int subTitleSize; // 副标题文字大小
        IntentInfo intentInfo;

        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put("bg", bg);
                json.put("titleIcon", titleIcon);
                json.put("title", title);
                json.put("titleColor", titleColor);
                json.put("titleSize", titleSize);
                json.put("subTitle", subTitle);
                json.put("subTitleColor", subTitleColor);
                json.put("subTitleSize", subTitleSize);
                // If intentInfo is null, the exception is caught below. intentInfo is then left
                // out, and the keys put before it stay.
                json.put("intentInfo", intentInfo.toJson());

            } catch (Throwable t) {
                t.printStackTrace();
            }
            return json;
        }

        public boolean fromJson(JSONObject json) {
            bg = json.optString("bg");
            titleIcon = json.optString("titleIcon");
            title = json.optString("title");
            titleColor = json.optInt("titleColor");
            titleSize = json.optInt("titleSize");
            subTitle = json.optString("subTitle");
            subTitleColor = json.optInt("subTitleColor");
            subTitleSize = json.optInt("subTitleSize");
            JSONObject intentInfoJson = json.optJSONObject("intentInfo");
            // As with favTitle, intentInfo is always created and is filled only when the nested
            // object exists.
            intentInfo = new IntentInfo();
            if (intentInfoJson != null) {
                intentInfo.readFromJson(intentInfoJson);
            }
            return true;
        }
    }
}
