/*
 * Keeps two lists, App entries and Card entries, and serializes them as JSON arrays under
 * "appList" and "cardList" beside BaseInfo's fields. toJson builds each array from the items' own
 * toJson, and fromJson walks the arrays back into new objects added to the lists. Card is defined
 * here with three icon strings, a display name, and that name's text size and color.
 */
package com.syritra.zoo.widget.lib.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShortCutInfo extends BaseInfo {

    /**
     * Both lists start empty and are never null; fromJson appends to them rather than replacing
     * them, so parsing twice into the same object doubles the entries.
     */
    public List<App> appList = new ArrayList<>();
    public List<Card> cardList = new ArrayList<>();

    public JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            // An empty list writes no key at all; fromJson then finds no array and leaves the list
            // as it was, so empty lists survive a round trip.
            if (appList.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                for (App app : appList) {
                    JSONObject jsonApp = app.toJson();
                    jsonArray.put(jsonApp);
                }
                json.put("appList", jsonArray);
            }
            if (cardList.size() > 0) {
                JSONArray jsonCardArray = new JSONArray();
                for (Card card : cardList) {
                    jsonCardArray.put(card.toJson());
                }
                json.put("cardList", jsonCardArray);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public boolean fromJson(JSONObject json) {
        super.fromJson(json);
        try {
            JSONArray jsonAppArray = json.optJSONArray("appList");
            if (jsonAppArray!=null){
                for (int i = 0; i < jsonAppArray.length(); i++) {
                    JSONObject jsonApp = jsonAppArray.optJSONObject(i);
                    App app = new App();
                    app.fromJson(jsonApp);
                    appList.add(app);
                }
            }

            JSONArray jsonCardArray =  json.optJSONArray("cardList");
            if (jsonCardArray!=null){
                for (int i = 0; i < jsonCardArray.length(); i++) {
                    // optJSONObject returns null for a slot that is not an object; such a slot
                    // still adds a Card with default fields, so the list keeps the same length as
                    // the array.
                    JSONObject jsonCard = jsonCardArray.optJSONObject(i);
                    Card card = new Card();
                    if (jsonCard != null) {
                        card.fromJson(jsonCard);
                    }
                    cardList.add(card);
                }
            }

        } catch (Throwable e) {
            // A failure stops parsing where it happened and keeps the items added so far; the
            // method still returns true.
            e.printStackTrace();
        }
        return true;
    }

    public static class Card{
        public String icon;
        public String wechatIcon;
        public String zfbIcon;
        public String name;
        public int nameSize;
        public int nameColor;

        public JSONObject toJson(){
            JSONObject json = new JSONObject();
            try {
                json.put("icon",icon);
                json.put("wechatIcon",wechatIcon);
                json.put("zfbIcon",zfbIcon);
                json.put("name",name);
                json.put("nameSize",nameSize);
                json.put("nameColor",nameColor);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return json;
        }

        public boolean fromJson(JSONObject json){
            // Missing keys read as empty strings and as zero sizes and colors.
            icon = json.optString("icon");
            wechatIcon = json.optString("wechatIcon");
            zfbIcon = json.optString("zfbIcon");
            name = json.optString("name");
            nameSize = json.optInt("nameSize");
            nameColor = json.optInt("nameColor");
            return true;
        }

    }

}
