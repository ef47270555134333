/*
 * Extends the base widget config with two lists, apps and cards, which round-trip through the JSON
 * keys appList and cardList. applyJson lets the base class read its fields first and then replaces
 * each list only when its key holds an array. toJson does the reverse on top of the base JSON, and
 * CardItem reads and writes one card entry.
 */
package app.widget.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Configuration for widget types 103 and 104, the types createConfig maps to HomeConfig. It adds
 * an app list and a card list to the base fields.
 */
public class HomeConfig extends WidgetConfig{
    public List<AppEntry> apps = new ArrayList<AppEntry>();
    public List<CardItem> cards = new ArrayList<CardItem>();

    /**
     * One card entry; parseJson sets every field, using org.json defaults for missing keys: empty
     * string, 0, or NaN for nameSize.
     */
    public static class CardItem {
        public String icon;
        public String wechatIcon;
        public String zfbIcon;
        public String provider = "wechat";
        public String name;
        public float nameSize;
        public int nameColor;
        public int healthCode;

        public  boolean parseJson(JSONObject json){
            icon = json.optString("icon");
            wechatIcon = json.optString("wechatIcon");
            zfbIcon = json.optString("zfbIcon");
            name = json.optString("name");
            nameSize = (float) json.optDouble("nameSize");
            nameColor = json.optInt("nameColor");
            // A missing provider key yields an empty string in place of the wechat initializer, so
            // only items that are never parsed keep it.
            provider = json.optString("provider");
            healthCode = json.optInt("healthCode");
            return true;
        }

        public  JSONObject toJson(){
            JSONObject json = new JSONObject();
            try {
                json.put("icon",icon);
                json.put("wechatIcon",wechatIcon);
                json.put("zfbIcon",zfbIcon);
                json.put("name",name);
                // A missing nameSize parses as NaN, and JSONObject.put throws on NaN. Without this
                // guard, that throw would skip nameColor, provider and healthCode.
                if (!Float.isNaN(nameSize)) json.put("nameSize",nameSize);
                json.put("nameColor",nameColor);
                json.put("provider",provider);
                json.put("healthCode",healthCode);

            }catch (Throwable e){
                e.printStackTrace();
            }
            return json;
        }
    }
    @Override
    public boolean applyJson(JSONObject dataJson) {
        super.applyJson(dataJson);
        try {
            JSONArray appsArray = dataJson.optJSONArray("appList");
            if(null != appsArray) {
                // Cleared only when appList is present, so input without that key leaves the
                // current apps untouched.
                apps.clear();
                for (int i = 0; i < appsArray.length(); i++) {
                    JSONObject jsonObject = appsArray.optJSONObject(i);
                    AppEntry appEntry = new AppEntry();
                    appEntry.fromJson(jsonObject);
                    apps.add(appEntry);
                }
            }

            JSONArray cardArr = dataJson.optJSONArray("cardList");
            if(null != cardArr){
                cards.clear();
                for(int i=0;i<cardArr.length();i++){
                    JSONObject cardJson = cardArr.optJSONObject(i);
                    CardItem ci = new CardItem();
                    // A null element still adds a default CardItem, keeping card positions aligned
                    // with the array.
                    if(null != cardJson){
                        ci.parseJson(cardJson);
                    }
                    cards.add(ci);
                }
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
        // Returns true even when parsing threw; an error midway leaves a list cleared and only
        // partly refilled.
        return true;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            // Empty lists write no key, so applying this output to another config leaves that
            // config's lists as they were.
            if(apps.size()>0) {
                JSONArray appsArray = new JSONArray();
                for (AppEntry appEntry : apps) {
                    appsArray.put(appEntry.toJson());
                }
                json.put("appList", appsArray);
            }

            if(cards.size()>0){
                JSONArray cardJson = new JSONArray();
                for(CardItem ci:cards){
                    cardJson.put(ci.toJson());
                }
                json.put("cardList",cardJson);
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
        return json;
    }
}
