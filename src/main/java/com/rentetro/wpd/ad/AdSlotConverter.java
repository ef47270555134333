/*
 * Turns the app's ad requests and SDK settings into what goes to the plugin: convert passes the
 * slot through unchanged, and buildGlobalConfig copies six settings into one JSONObject.
 */
package com.rentetro.wpd.ad;

import com.rentetro.wpd.sdk.QAdSlot;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Packs the app's requests and settings for the plugin. The plugin's own keys are unknown, so the
 * slot goes as it is and the settings under their own names.
 */
public class AdSlotConverter {
    public static Object convert(QAdSlot slot) {
        return slot;
    }

    public static JSONObject buildGlobalConfig(String appId, String mediaId, String appName, boolean debug,
                                               String defaultSettings, boolean openLog) {
        JSONObject config = new JSONObject();
        // A null string argument leaves its key out of the object, since JSONObject.put with a
        // null value removes the name.
        try {
            config.put("appId", appId);
            config.put("mediaId", mediaId);
            config.put("appName", appName);
            config.put("debug", debug);
            config.put("defaultSettings", defaultSettings);
            config.put("openLog", openLog);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return config;
    }
}
