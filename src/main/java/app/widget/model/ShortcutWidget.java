/*
 * Holds a shortcut widget's app list and card list and converts them to and from JSON under
 * "appList" and "cardList", on top of the keys WidgetInfo handles. Each entry is parsed by AppItem
 * or AppCard and written back with that entry's own toJson. The lists are public, are kept across
 * parses and are refilled in place.
 */
package app.widget.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShortcutWidget extends WidgetInfo {
    public List<AppItem> apps = new ArrayList<>();
    public List<AppCard> cards = new ArrayList<>();

    @Override
    public boolean fromJson(JSONObject obj) {
        super.fromJson(obj);

        try {
            JSONArray appArray = obj.optJSONArray("appList");
            // Without an "appList" array the old apps stay, so parsing JSON that omits the key
            // keeps whatever the widget held before.
            if (appArray != null) {
                apps.clear();
                for (int i = 0; i < appArray.length(); i++) {
                    JSONObject appItem = appArray.optJSONObject(i);
                    AppItem item = new AppItem();
                    item.fromJson(appItem);
                    apps.add(item);
                }
            }

            JSONArray cardArray = obj.optJSONArray("cardList");
            if (cardArray != null) {
                cards.clear();
                for (int i = 0; i < cardArray.length(); i++) {
                    JSONObject cardItem = cardArray.optJSONObject(i);
                    AppCard card = new AppCard();
                    // A non-object entry still adds a default AppCard, so cards ends with as many
                    // entries as the array has.
                    if (cardItem != null) {
                        card.fromJson(cardItem);
                    }
                    cards.add(card);
                }
            }
        } catch (Throwable e) {
            // One try covers both lists: an exception partway through appList leaves apps partly
            // filled and cardList unread.
            e.printStackTrace();
        }

        return true;
    }

    @Override
    public JSONObject toJson() {
        JSONObject obj = super.toJson();

        try {
            // Empty lists write no key at all, and fromJson then keeps its current lists when it
            // reads that JSON back.
            if (apps.size() > 0) {
                JSONArray appArray = new JSONArray();
                for (AppItem item : apps) {
                    appArray.put(item.toJson());
                }
                obj.put("appList", appArray);
            }

            if (cards.size() > 0) {
                JSONArray cardArray = new JSONArray();
                for (AppCard card : cards) {
                    cardArray.put(card.toJson());
                }
                obj.put("cardList", cardArray);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }

        return obj;
    }

    public static class AppCard {
        public String icon;
        public String wechatIcon;
        public String zfbIcon;
        public String name;
        public float nameSize;
        public int nameColor;
        /**
         * "wechat" holds only until fromJson runs, because optString replaces it with an empty
         * string when "provider" is absent.
         */
        public String provider = "wechat";
        public int healthCode;

        public boolean fromJson(JSONObject obj) {
            icon = obj.optString("icon");
            wechatIcon = obj.optString("wechatIcon");
            zfbIcon = obj.optString("zfbIcon");
            name = obj.optString("name");
            // nameSize becomes NaN when the key is missing.
            nameSize = (float) obj.optDouble("nameSize");
            nameColor = obj.optInt("nameColor");
            provider = obj.optString("provider");
            healthCode = obj.optInt("healthCode");

            return true;
        }

        public JSONObject toJson() {
            JSONObject obj = new JSONObject();
            try {
                obj.put("icon", icon);
                obj.put("wechatIcon", wechatIcon);
                obj.put("zfbIcon", zfbIcon);
                obj.put("name", name);
                obj.put("nameSize", nameSize);
                obj.put("nameColor", nameColor);
                obj.put("provider", provider);
                obj.put("healthCode", healthCode);
            } catch (Throwable e) {
                e.printStackTrace();
            }

            return obj;
        }
    }
}
