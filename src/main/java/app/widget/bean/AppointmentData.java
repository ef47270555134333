/*
 * Turns one appointment JSON object into public fields. Every value except the numeric id is kept
 * as a string, including status and the deletion flag. toString lists all the fields.
 */
package app.widget.bean;

import app.net.repo.ResponseParser;

import org.json.JSONObject;

public class AppointmentData implements ResponseParser {
    public String tag;
    public int id;
    public String info;
    public String prevUrl;
    public String onlineTime;
    public String createAt;
    public String updateAt;
    public String status;
    public String isDel;

    @Override
    public boolean parse(JSONObject json) {
        // Only a null object makes parse fail. Missing keys are tolerated and give 0 for id and an
        // empty string for each text field.
        if (json != null) {
            id = json.optInt("id");
            info = json.optString("info");
            prevUrl = json.optString("prev_url");
            onlineTime = json.optString("online_time");
            createAt = json.optString("create_at");
            updateAt = json.optString("update_at");
            status = json.optString("status");
            isDel = json.optString("is_del");
            tag = json.optString("tag");
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        // The preview URL is labelled prev_url here, the same as its JSON key, while the other
        // fields use their field names.
        return "AppointmentData{" +
                "id=" + id +
                ", info='" + info + '\'' +
                ", prev_url='" + prevUrl + '\'' +
                ", onlineTime='" + onlineTime + '\'' +
                ", createAt='" + createAt + '\'' +
                ", updateAt='" + updateAt + '\'' +
                ", status='" + status + '\'' +
                ", isDel='" + isDel + '\'' +
                ", tag='" + tag + '\'' +
                '}';
    }
}
