/*
 * Configures an info widget from three nested JSON objects. "title" holds title text, a start
 * date, and sizes and colors for title, day and unit text. "portrait" holds four icon paths.
 * "locationInfo" holds two city and district pairs with sizes and colors for temperature and
 * address text. applyJson copies each nested object into its holder after reading the shared
 * WidgetConfig keys, and toJson writes each holder back under the same top-level key. The holders
 * are created once with the instance and are not replaced, so a nested object missing from the
 * input leaves that holder's earlier values in place.
 */
package app.widget.model;

import org.json.JSONObject;

public class InfoWidgetConfig extends WidgetConfig {

    public TitleInfo titleInfo = new TitleInfo();

    public PortraitInfo portraitInfo = new PortraitInfo();

    public LocationInfo locationInfo = new LocationInfo();

    @Override
    public boolean applyJson(JSONObject obj) {
        super.applyJson(obj);
        JSONObject t = obj.optJSONObject("title");
        JSONObject p = obj.optJSONObject("portrait");
        JSONObject l = obj.optJSONObject("locationInfo");

        // A present nested object overwrites every field of its holder. Keys absent inside it
        // become "" for strings, 0 for colors and NaN for sizes.
        if (null != t) {
            titleInfo.title = t.optString("title");
            titleInfo.titleSize = (float) t.optDouble("titleSize");
            titleInfo.titleColor = t.optInt("titleColor");
            // The JSON key is lowercase "titlebg" while the field is titleBg. TitleInfo.toJson
            // writes the same lowercase key, so both directions match.
            titleInfo.titleBg = t.optString("titlebg");
            titleInfo.startDate = t.optString("startDate");
            titleInfo.daySize = (float) t.optDouble("daySize");
            titleInfo.dayColor = t.optInt("dayColor");
            titleInfo.unitSize = (float) t.optDouble("unitSize");
            titleInfo.unitColor = t.optInt("unitColor");
        }
        if (null != p) {
            portraitInfo.manIcon = p.optString("manIcon");
            portraitInfo.maleIcon = p.optString("maleIcon");
            portraitInfo.womanIcon = p.optString("womanIcon");
            portraitInfo.femaleIcon = p.optString("femaleIcon");
        }
        if (null != l) {
            locationInfo.city1 = l.optString("city1");
            locationInfo.city2 = l.optString("city2");
            locationInfo.district1 = l.optString("district1");
            locationInfo.district2 = l.optString("district2");
            locationInfo.temp1Size = (float) l.optDouble("temp1Size");
            locationInfo.temp1Color = l.optInt("temp1Color");
            locationInfo.address1Size = (float) l.optDouble("address1Size");
            locationInfo.address1Color = l.optInt("address1Color");
            locationInfo.temp2Size = (float) l.optDouble("temp2Size");
            locationInfo.temp2Color = l.optInt("temp2Color");
            locationInfo.address2Size = (float) l.optDouble("address2Size");
            locationInfo.address2Color = l.optInt("address2Color");
        }

        return true;
    }

    @Override
    public JSONObject toJson() {
        JSONObject result = super.toJson();
        try {
            result.put("title", titleInfo.toJson());
            result.put("portrait", portraitInfo.toJson());
            result.put("locationInfo", locationInfo.toJson());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Title block. Its float sizes hold NaN after reading an object that lacks them, and toJson
     * then leaves those keys out.
     */
    public static class TitleInfo {
        public String title;

        public float titleSize;

        public int titleColor;

        public String titleBg;

        public String startDate;

        public float daySize;

        public int dayColor;

        public float unitSize;

        public int unitColor;

        public JSONObject toJson() {
            JSONObject result = new JSONObject();
            try {
                result.put("title", title);
                // The NaN checks matter because put(String, double) throws for NaN. A throw here
                // would lose every later key in this object, such as titleColor and startDate.
                if (!Float.isNaN(titleSize)) result.put("titleSize", titleSize);
                result.put("titleColor", titleColor);
                result.put("titlebg", titleBg);
                result.put("startDate", startDate);
                if (!Float.isNaN(daySize)) result.put("daySize", daySize);
                result.put("dayColor", dayColor);
                if (!Float.isNaN(unitSize)) result.put("unitSize", unitSize);
                result.put("unitColor", unitColor);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    /**
     * Four icon paths written under keys equal to their field names. A null field is dropped,
     * since put with a null value removes the key.
     */
    public static class PortraitInfo {
        public String manIcon;
        public String maleIcon;
        public String womanIcon;
        public String femaleIcon;

        public JSONObject toJson() {
            JSONObject result = new JSONObject();
            try {
                result.put("manIcon", manIcon);
                result.put("maleIcon", maleIcon);
                result.put("womanIcon", womanIcon);
                result.put("femaleIcon", femaleIcon);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    /**
     * Two parallel sets of location fields, those ending in 1 and those ending in 2, each written
     * under a key identical to its field name.
     */
    public static class LocationInfo {
        public String city1;
        public String city2;
        public String district1;
        public String district2;
        public float temp1Size;
        public int temp1Color;
        public float address1Size;
        public int address1Color;
        public float temp2Size;
        public int temp2Color;
        public float address2Size;
        public int address2Color;

        public JSONObject toJson() {
            JSONObject result = new JSONObject();
            try {
                result.put("city1", city1);
                result.put("city2", city2);
                result.put("district1", district1);
                result.put("district2", district2);
                // Each size is guarded on its own, so a NaN temp1Size omits only that key while
                // temp1Color and the rest are still written.
                if (!Float.isNaN(temp1Size)) result.put("temp1Size", temp1Size);
                result.put("temp1Color", temp1Color);
                if (!Float.isNaN(address1Size)) result.put("address1Size", address1Size);
                result.put("address1Color", address1Color);
                if (!Float.isNaN(temp2Size)) result.put("temp2Size", temp2Size);
                result.put("temp2Color", temp2Color);
                if (!Float.isNaN(address2Size)) result.put("address2Size", address2Size);
                result.put("address2Color", address2Color);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return result;
        }
    }
}
