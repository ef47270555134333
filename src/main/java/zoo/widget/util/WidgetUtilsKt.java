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

import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.rentetro.wpd.adapter.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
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

    /** android.util.Base64 with the given flags. */
    public static byte[] base64Encode(byte[] data, int flags) {
        return Base64.encode(data, flags);
    }

    public static byte[] base64Decode(String text, int flags) {
        return Base64.decode(text, flags);
    }

    /** The bytes as lower-case hex, two digits each. */
    public static String toHexString(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    /** Deletes the file, or the folder with all it holds. */
    public static boolean deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    /** Whether the file's MD5 is the given one (a null one always matches). */
    public static boolean checkMd5(File file, String md5) {
        return FileUtils.checkMd5(file, md5);
    }

    /** Progress of downloadFile: bytes written so far, of total (0 when unknown). */
    public interface DownloadListener {
        void onProgress(long current, long total);
    }

    /**
     * Downloads url into file with the given request headers (may be null). With append, the
     * download resumes after the bytes the file holds. size is the total that progress reports when
     * the server gives no length. Returns whether the whole body came and, when md5 is set, matches it.
     */
    public static boolean downloadFile(String url, java.util.Map<String, String> headers, File file,
                                       String md5, boolean append, long size, DownloadListener listener) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(60000);
            if (headers != null) {
                for (java.util.Map.Entry<String, String> header : headers.entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            long done = append && file.exists() ? file.length() : 0;
            if (done > 0) {
                conn.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = conn.getResponseCode();
            if (code / 100 != 2) {
                return false;
            }
            boolean resumed = done > 0 && code == HttpURLConnection.HTTP_PARTIAL;
            if (!resumed) {
                done = 0;
            }
            long length = conn.getContentLengthLong();
            long total = length >= 0 ? done + length : size;
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file, resumed)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (listener != null) {
                        listener.onProgress(done, total);
                    }
                }
            }
            return (length < 0 || done == total) && (md5 == null || checkMd5(file, md5));
        } catch (Exception e) {
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** The device's IMEI, or "" where the app may not read it. */
    public static String getImei(Context context) {
        try {
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return imei == null ? "" : imei;
        } catch (Throwable e) {
            return "";
        }
    }

    /** The Wi-Fi MAC address, or "" where the app may not read it. */
    public static String getMacAddress(Context context) {
        try {
            String mac = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
                    .getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Throwable e) {
            return "";
        }
    }
}
