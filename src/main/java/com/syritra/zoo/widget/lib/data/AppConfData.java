/*
 * Holds three page addresses for the app, a tutorial, an about page and a privacy page, filled
 * from a JSON object by readFromJson and read back through the getters.
 */
package com.syritra.zoo.widget.lib.data;

import com.syritra.zoo.widget.core.data.IDataBase;

import org.json.JSONObject;

/**
 * @Description: app配置
 */
public class AppConfData implements IDataBase {
    private String urlTutorial;
    private String urlAbout;
    private String urlPrivacy;

    public String getUrlTutorial() {
        return urlTutorial;
    }

    public String getUrlAbout() {
        return urlAbout;
    }

    public String getUrlPrivacy() {
        return urlPrivacy;
    }

    @Override
    public boolean readFromJson(JSONObject data) {
        if (data != null) {
            urlTutorial = data.optString("app_course_url");
            urlAbout = data.optString("app_abount_url");
            urlPrivacy = data.optString("app_privacy_url");
        }
        return true;
    }

    @Override
    public String toString() {
        return "AppConfData{" +
                "mUrlTutorial='" + urlTutorial + '\'' +
                ", mUrlAbout='" + urlAbout + '\'' +
                ", mUrlPrivacy='" + urlPrivacy + '\'' +
                '}';
    }
}
