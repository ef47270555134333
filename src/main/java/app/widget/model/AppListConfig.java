/*
 * Configures a widget that shows a list of app shortcuts plus a header block, on top of the shared
 * WidgetConfig fields. applyJson first lets the base class read the common keys. It then appends
 * one AppEntry per object in "appList" and rebuilds the header from "favTitle". toJson mirrors
 * this: it starts from the base object and adds the array and the header object.
 */
package app.widget.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppListConfig extends WidgetConfig {

    /**
     * applyJson only appends to this list and does not clear it, so applying JSON twice to one
     * instance repeats every entry.
     */
    public List<AppEntry> appList = new ArrayList<>();
    public FavTitle favTitle = new FavTitle();

    @Override
    public boolean applyJson(JSONObject obj) {
        super.applyJson(obj);
        JSONArray appObt = obj.optJSONArray("appList");
        if (null != appObt) {
            for (int i = 0; i < appObt.length(); i++) {
                // optJSONObject returns null for array items that are not objects, and those items
                // are skipped; for example [{...}, 5] yields one entry.
                JSONObject a = appObt.optJSONObject(i);
                AppEntry p = new AppEntry();
                if (null != a) {
                    p.fromJson(a);
                    appList.add(p);
                }
            }
        }
        JSONObject fav = obj.optJSONObject("favTitle");
        // The header is replaced on every call. When "favTitle" is missing, its strings and
        // intentInfo stay null, colors 0 and sizes 0f.
        favTitle = new FavTitle();
        if (null != fav) {
            favTitle.bgPath = fav.optString("bg");
            favTitle.titleIcon = fav.optString("titleIcon");
            favTitle.title = fav.optString("title");
            favTitle.titleColor = fav.optInt("titleColor");
            // A missing size reads as NaN, which FavTitle.toJson then omits instead of writing.
            favTitle.titleSize = (float)fav.optDouble("titleSize");
            favTitle.subTitle = fav.optString("subTitle");
            favTitle.subTitleColor = fav.optInt("subTitleColor");
            favTitle.subTitleSize = (float)fav.optDouble("subTitleSize");
            final JSONObject intentObt = fav.optJSONObject("intentInfo");
            favTitle.intentInfo = new IntentInfo();
            if (null != intentObt) {
                favTitle.intentInfo.fromJson(intentObt);
            }
        }
        return true;
    }

    @Override
    public JSONObject toJson() {
        JSONObject result = super.toJson();
        try {
            JSONArray arr = new JSONArray();
            for (AppEntry p : appList) {
                arr.put(p.toJson());
            }
            result.put("appList", arr);
            result.put("favTitle", favTitle.toJson());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Header with title and subtitle text, their colors and sizes, a title icon, a background and
     * a launch target. It is written back under the keys applyJson reads, with bgPath as "bg".
     */
    public static class FavTitle {
        public String bgPath;
        public String titleIcon;
        public String title;
        public int titleColor;
        public float titleSize;
        public String subTitle;
        public int subTitleColor;
        public float subTitleSize;
        public IntentInfo intentInfo;
        public FavTitle() {
        }

        public JSONObject toJson() {
            JSONObject result = new JSONObject();
            try {
                result.put("bg", bgPath);
                result.put("titleIcon", titleIcon);
                result.put("title", title);
                result.put("titleColor", titleColor);
                // Sizes are guarded because put rejects NaN with an exception, which would end the
                // block early and drop every key after it.
                if (!Float.isNaN(titleSize)) result.put("titleSize", titleSize);
                result.put("subTitle", subTitle);
                result.put("subTitleColor", subTitleColor);
                if (!Float.isNaN(subTitleSize)) result.put("subTitleSize", subTitleSize);
                result.put("intentInfo", intentInfo.toJson());
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return result;
        }
    }
}
