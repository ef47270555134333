/*
 * Maps a note widget's JSON to two nested style objects and back. fromJson lets WidgetInfo read
 * the shared keys, then fills TitleStyle from the "title" object and TextStyle from the "note"
 * object. toJson starts from WidgetInfo's JSON and adds both styles back under the same two keys.
 * Both style objects are public and are replaced on every parse, so a reference taken before
 * fromJson no longer reflects the widget afterwards.
 */
package app.widget.model;

import java.util.Objects;

import org.json.JSONObject;

public class NoteWidget extends WidgetInfo {
    public TitleStyle titleStyle = new TitleStyle();
    public TextStyle textStyle = new TextStyle();

    @Override
    public boolean fromJson(JSONObject obj) {
        super.fromJson(obj);

        JSONObject title = obj.optJSONObject("title");

        JSONObject note = obj.optJSONObject("note");

        // Fresh styles on each parse mean a section missing from the JSON leaves its fields at
        // Java defaults (null strings, zeros) rather than at the values from an earlier parse.
        titleStyle = new TitleStyle();
        textStyle = new TextStyle();

        if (title != null) {
            // optString gives an empty string for an absent key, optInt gives 0 and optDouble
            // gives NaN, so a title object without "mdSize" yields an mdSize of NaN.
            titleStyle.bg = title.optString("bg");
            titleStyle.bgColor = title.optInt("bgColor");

            titleStyle.mdColor = title.optInt("mdColor");
            titleStyle.mdSize = (float) title.optDouble("mdSize");

            titleStyle.weekColor = title.optInt("weekColor");
            titleStyle.weekSize = (float) title.optDouble("weekSize");
        }

        if (note != null) {
            Objects.requireNonNull(textStyle);
            textStyle.textColor = note.optInt("textColor");
            textStyle.textSize = (float) note.optDouble("textSize");
            textStyle.editIcon = note.optString("editIcon");
            textStyle.editIconColor = note.optString("editIconColor");
            textStyle.text1 = note.optString("text1");
            textStyle.text2 = note.optString("text2");
        }

        // Always true, whatever the JSON holds.
        return true;
    }

    @Override
    public JSONObject toJson() {
        JSONObject obj = super.toJson();

        JSONObject title = null, note = null;
        // Both puts share one try, so an exception while adding "title" also leaves "note" out.
        try {
            title = titleStyle.toJson();
            obj.put("title", title);
            note = textStyle.toJson();
            obj.put("note", note);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return obj;
    }

    public static class TitleStyle {
        public String bg;
        public int bgColor;
        public int mdColor;
        public float mdSize;
        public int weekColor;
        public float weekSize;

        /**
         * A field that is still null, as on a style never parsed, is dropped rather than written,
         * because JSONObject.put with a null value removes the key.
         */
        public JSONObject toJson() {
            JSONObject obj = new JSONObject();
            try {
                obj.put("bg", bg);
                obj.put("bgColor", bgColor);
                obj.put("mdColor", mdColor);
                obj.put("mdSize", mdSize);
                obj.put("weekColor", weekColor);
                obj.put("weekSize", weekSize);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return obj;
        }
    }

    public static class TextStyle {
        public int textColor;
        public float textSize;
        public String editIcon;
        public String editIconColor;
        public String text1;
        public String text2;

        public JSONObject toJson() {
            JSONObject obj = new JSONObject();
            try {
                obj.put("textColor", textColor);
                obj.put("textSize", textSize);
                obj.put("editIcon", editIcon);
                obj.put("editIconColor", editIconColor);
                obj.put("text1", text1);
                obj.put("text2", text2);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return obj;
        }
    }
}
