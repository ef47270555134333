package zoo.widget.util;

import android.content.Context;

import app.push.PushRegisterCallback;
import app.track.ActionTracker;
import app.track.ClickTracker;
import app.track.ExposureTracker;
import app.track.PageTracker;
import app.track.TrackManager;
import app.track.WidgetTracker;
import app.zoo.track.DeviceInfo;
import app.zoo.track.TrackInfo;

import com.syritra.zoo.widget.lib.track.ZTrackCenter;
import com.syritra.zoo.widget.lib.track.ZooTrackCenter;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's shared helpers, which its classes import under this name (and under the other names
 * that point here): preferences, sizes, bitmaps, files and widget drawing. Only the members that
 * callers call.
 */
public final class WidgetUtilsKt {
    private WidgetUtilsKt() {
    }

    /** The MD5 digest of the string's UTF-8 bytes, as 32 lower-case hex digits. */
    public static String md5String(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The Umeng keys of this build: placeholders, like the WeChat app id. */
    private static final String UMENG_APP_KEY = "UMENG_APP_KEY_PLACEHOLDER";
    private static final String UMENG_MESSAGE_SECRET = "UMENG_MESSAGE_SECRET_PLACEHOLDER";

    /** Whether the user has agreed to the privacy policy (zoo_config.privacy). */
    private static boolean privacyAgreed(Context context) {
        return context.getSharedPreferences("zoo_config", Context.MODE_PRIVATE).getBoolean("privacy", false);
    }

    /** Starts Umeng for the given channel and registers for push; nothing before consent. */
    public static void initUmengSdk(Context context, String channel) {
        if (!privacyAgreed(context)) {
            return;
        }
        Context app = context.getApplicationContext();
        UMConfigure.init(app, UMENG_APP_KEY, channel, UMConfigure.DEVICE_TYPE_PHONE, UMENG_MESSAGE_SECRET);
        TrackManager.getInstance().channel = channel;
        PushAgent.getInstance(app).register(new PushRegisterCallback());
    }

    /**
     * Gives TrackManager its trackers, the device details and a listener that hands each event to
     * Umeng, and starts the activity lifecycle tracker; nothing before consent.
     */
    public static void initAnalytics(Context context) {
        if (!privacyAgreed(context)) {
            return;
        }
        final Context app = context.getApplicationContext();
        TrackManager manager = TrackManager.getInstance();
        manager.deviceInfoProvider = manager.commonParams = new DeviceInfo(app);
        manager.pageTracker = new PageTracker();
        manager.clickTracker = new ClickTracker();
        manager.exposureTracker = new ExposureTracker();
        manager.widgetTracker = new WidgetTracker();
        manager.actionTracker = new ActionTracker();
        manager.listener = new TrackManager.TrackListener() {
            @Override
            public void onTrack(TrackInfo trackInfo) {
                HashMap<String, Object> params = new HashMap<>();
                try {
                    JSONObject json = new JSONObject(trackInfo.toJsonString());
                    for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        params.put(key, json.get(key));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                MobclickAgent.onEventObject(app, trackInfo.event, params);
            }
        };
        ZooTrackCenter center = new ZooTrackCenter(app);
        center.init(app, false);
        center.setAllowPrivatePolicy(true);
        ZTrackCenter.setImpl(center);
    }
}
