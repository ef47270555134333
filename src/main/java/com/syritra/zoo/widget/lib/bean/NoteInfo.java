/*
 * Holds a note widget's settings as two nested groups, title styling and note text styling, and
 * converts them to and from org.json objects on top of the fields BaseInfo handles. toJson starts
 * from the object super.toJson returns and adds each group as a nested object under "title" and
 * "note". fromJson lets BaseInfo read its part first, then fills fresh Title and Note objects.
 * Errors while writing are printed, and the partly filled object is still returned.
 */
package com.syritra.zoo.widget.lib.bean;

import org.json.JSONObject;

public class NoteInfo extends BaseInfo {
    private Title title;
    private Note note;

    public JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            json.put("title", title.toJson());
            json.put("note", note.toJson());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public boolean fromJson(JSONObject json) {
        super.fromJson(json);
        JSONObject titleJson = json.optJSONObject("title");
        JSONObject noteJson = json.optJSONObject("note");
        // Both groups are replaced by new objects on every call, even when their keys are missing,
        // so after fromJson title and note are never null; a missing group keeps Java defaults
        // (null strings, zero ints).
        title = new Title();
        note = new Note();
        if (titleJson != null)
            title.fromJson(titleJson);
        if (noteJson != null)
            note.fromJson(noteJson);
        // Returns true whatever the input held.
        return true;
    }

    public static class Title {
        String bg;
        int bgColor;
        int mdColor;
        int mdSize;
        int weekColor;
        int weekSize;

        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put("bg", bg);
                json.put("bgColor", bgColor);
                json.put("mdColor", mdColor);
                json.put("mdSize", mdSize);
                json.put("weekColor", weekColor);
                json.put("weekSize", weekSize);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return json;
        }

        /**
         * Missing keys read as an empty string for bg and 0 for the int fields, following the
         * optString and optInt defaults.
         */
        public void fromJson(JSONObject json) {
            bg = json.optString("bg");
            bgColor = json.optInt("bgColor");
            mdColor = json.optInt("mdColor");
            mdSize = json.optInt("mdSize");
            weekColor = json.optInt("weekColor");
            weekSize = json.optInt("weekSize");
        }
    }

    public static class Note {
        int textColor;
        int textSize;
        String editIcon;
        String text1;
        String text2;

        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put("textColor", textColor);
                json.put("textSize", textSize);
                json.put("editIcon", editIcon);
                json.put("text1", text1);
                json.put("text2", text2);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return json;
        }

        /**
         * Same defaults as Title: absent strings become empty strings and absent sizes and colors
         * become 0.
         */
        public void fromJson(JSONObject json) {
            textColor = json.optInt("textColor");
            textSize = json.optInt("textSize");
            editIcon = json.optString("editIcon");
            text1 = json.optString("text1");
            text2 = json.optString("text2");
        }
    }
}
