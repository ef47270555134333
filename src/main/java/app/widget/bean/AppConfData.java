/*
 * Holds the app's configuration links, parsed from one JSON object: tutorial, about and privacy
 * page URLs, a guide video URL and a guide page URL. parse copies each key with optString, so a
 * missing key becomes an empty string. toString prints all five values.
 */
package app.widget.bean;

import app.net.repo.ResponseParser;

import org.json.JSONObject;

public class AppConfData implements ResponseParser {
    public String mUrlTutorial;
    public String mUrlAbout;
    public String mUrlPrivacy;
    public String urlTutorialVideo;
    public String urlGuideH5;

    /**
     * {
     * "app_course_url":"......",
     * "app_abount_url":"......",
     * "app_privacy_url":"......",
     * "guide_video": "......m3u8",
     * "guide_url": "......"
     * }
     */
    @Override
    public boolean parse(JSONObject json) {
        // A null object leaves every field unchanged, yet parse still returns true, so the result
        // cannot be used to detect a missing payload.
        if (json != null) {
            mUrlTutorial = json.optString("app_course_url");
            mUrlAbout = json.optString("app_abount_url");
            mUrlPrivacy = json.optString("app_privacy_url");
            urlTutorialVideo = json.optString("guide_video");
            urlGuideH5 = json.optString("guide_url");
        }
        return true;
    }

    @Override
    public String toString() {
        return "AppConfData{" +
                "mUrlTutorial='" + mUrlTutorial + '\'' +
                ", mUrlAbout='" + mUrlAbout + '\'' +
                ", mUrlPrivacy='" + mUrlPrivacy + '\'' +
                ", urlTutorialVideo='" + urlTutorialVideo + '\'' +
                ", urlGuideH5='" + urlGuideH5 + '\'' +
                '}';
    }
}
