/*
 * Configures a note widget from two nested JSON objects. "title" holds a background, a background
 * color, and the colors and sizes of md and week text. "note" holds text styling, an edit icon
 * with its color and two text strings. applyJson reads the shared WidgetConfig keys, then replaces
 * both holders with new ones before filling them. toJson writes each holder back under the key it
 * was read from.
 */
package app.widget.model;

import org.json.JSONObject;

public class NoteWidgetConfig extends WidgetConfig {

    public TitleBgInfo title = new TitleBgInfo();

    public NoteInfo note = new NoteInfo();

    @Override
    public boolean applyJson(JSONObject obj) {
        super.applyJson(obj);
        JSONObject t = obj.optJSONObject("title");
        JSONObject n = obj.optJSONObject("note");
        // Fresh holders mean a missing nested object resets that part instead of keeping old
        // values. Its strings become null, its colors 0 and its sizes 0f rather than NaN, so
        // toJson would then write, for example, "mdSize": 0.
        title = new TitleBgInfo();
        note = new NoteInfo();
        if (null != t) {
            title.bg = t.optString("bg");
            title.bgColor = t.optInt("bgColor");
            title.mdColor = t.optInt("mdColor");
            title.mdSize = (float) t.optDouble("mdSize");
            title.weekColor = t.optInt("weekColor");
            title.weekSize = (float) t.optDouble("weekSize");
        }
        if (null != n) {
            note.textColor = n.optInt("textColor");
            note.textSize = (float) n.optDouble("textSize");
            note.editIcon = n.optString("editIcon");
            // editIconColor is read as a string, unlike the int colors elsewhere, so a numeric
            // JSON value comes back as its decimal text.
            note.editIconColor = n.optString("editIconColor");
            note.text1 = n.optString("text1");
            note.text2 = n.optString("text2");
        }
        return true;
    }

    @Override
    public JSONObject toJson() {
        JSONObject obj = super.toJson();
        try {
            obj.put("title", title.toJson());
            obj.put("note", note.toJson());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return obj;
    }


    public static class TitleBgInfo {

        public String bg;

        public int bgColor;

        public int mdColor;

        public float mdSize;

        public int weekColor;

        public float weekSize;

        public JSONObject toJson() {
            JSONObject result = new JSONObject();
            try {
                result.put("bg", bg);
                result.put("bgColor", bgColor);
                result.put("mdColor", mdColor);
                // Only the float sizes are NaN-guarded, since put rejects NaN doubles and the
                // exception would skip the keys after it.
                if (!Float.isNaN(mdSize)) result.put("mdSize", mdSize);
                result.put("weekColor", weekColor);
                if (!Float.isNaN(weekSize)) result.put("weekSize", weekSize);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    public static class NoteInfo {
        public int textColor;
        public float textSize;
        public String editIcon;
        public String editIconColor;
        public String text1;
        public String text2;

        public JSONObject toJson() {
            JSONObject result = new JSONObject();
            try {
                result.put("textColor", textColor);
                if (!Float.isNaN(textSize)) result.put("textSize", textSize);
                result.put("editIcon", editIcon);
                result.put("editIconColor", editIconColor);
                result.put("text1", text1);
                result.put("text2", text2);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return result;
        }
    }
}
