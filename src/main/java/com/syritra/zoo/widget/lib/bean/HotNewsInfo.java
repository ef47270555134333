/*
 * Holds a hot-news widget on top of the shared fields: a title image, an update icon and a list of
 * items, each with a title and a uri. Items are serialized as a JSON array, written only when the
 * list is non-empty, and appended to itemList when read.
 */
package com.syritra.zoo.widget.lib.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 热点新闻小部件数据结构
 */
public class HotNewsInfo extends BaseInfo {
    public String titleImg; // 标题图标
    public String updateIcon; // 更新图标
    public List<Item> itemList = new ArrayList<>(); // 热点新闻item列表

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            json.put("titleImg", titleImg);
            json.put("updateIcon", updateIcon);
            if (itemList.size() > 0) {
                JSONArray array = new JSONArray();
                for (Item item : itemList) {
                    array.put(item.toJson());
                }
                json.put("itemList", array);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return json;
    }

    @Override
    public boolean fromJson(JSONObject json) {
        super.fromJson(json);
        titleImg = json.optString("titleImg");
        updateIcon = json.optString("updateIcon");

        JSONArray array = json.optJSONArray("itemList");
        if (array != null) {
            // getJSONObject throws on a non-object element. The catch then stops reading at that
            // point, and the items added before it are kept.
            try {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    Item item = new Item();
                    item.fromJson(object);
                    itemList.add(item);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        return true;
    }


    /**
     * Fields are package-private and are stored under keys equal to their names; missing keys read
     * back as empty strings.
     */
    public static class Item {
        String title;
        String uri;   // 热点新闻Item点击时跳转的uri

        public JSONObject toJson() {
            JSONObject object = new JSONObject();
            try {
                object.put("title", title);
                object.put("uri", this.uri);
            } catch (Throwable t) {
                t.printStackTrace();
            }
            return object;
        }

        public boolean fromJson(JSONObject json) {
            title = json.optString("title");
            uri = json.optString("uri");
            return true;
        }
    }

}
