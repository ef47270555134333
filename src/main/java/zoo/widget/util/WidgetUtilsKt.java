/*
 * Static helpers shared across the app: consent-gated Umeng start-up and event forwarding, hashing
 * and Base64, a resumable HTTP download, widget RemoteViews styling, pin-widget requests,
 * preferences, date counts, and static and live wallpaper setup. Each widget update method
 * replaces the shared bitmapHelper with one for its config's resPath before drawing, so
 * setCardItem and setAppIcon, which read bitmapHelper without setting it, must run after one of
 * them or after a handler has set it. downloadWallpaper feeds applyLiveWallpaper, which stores the
 * picture for ZooWallpaperService and opens the system's preview. The only other state is the
 * scaled-bitmap cache and loggingEnabled.
 */
package zoo.widget.util;

import static com.syritra.zoo.widget.lib.config.ZooWgtConfig.*;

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
import android.appwidget.AppWidgetManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.RemoteViews;

import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.wgt.MyWgtAddBroadcastReceiver;
import com.syritra.zoo.widget.lib.wgt.ZooWgtPvd2x2;
import com.syritra.zoo.widget.lib.wgt.ZooWgtPvd4x2;
import com.syritra.zoo.widget.lib.wgt.ZooWgtPvd4x4;
import com.syritra.zoo.widget.lib.wgt.ZooWgtPvdFull;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.syritra.zoo.widget.lib.wallpaper.render.WallpaperConfig;
import com.syritra.zoo.widget.lib.wallpaper.apply.WallpaperCallback;
import com.syritra.zoo.widget.lib.wallpaper.service.ZooWallpaperService;
import zoo.widget.download.FileDownloader;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.widget.data.WidgetUtils;
import app.widget.model.AppEntry;
import app.widget.model.DigitalClockConfig;
import app.widget.model.HomeConfig;
import app.widget.model.ImageWidgetConfig;
import app.widget.model.NoteWidgetConfig;
import app.widget.model.WeatherWidgetConfig;
import app.widget.model.WeekDateTimeConfig;
import app.widget.parse.WidgetResources;

/**
 * The app's shared helpers, which its classes import under this name (and under the other names
 * that point here): preferences, sizes, bitmaps, files and widget drawing. Only the members that
 * callers call.
 */
public final class WidgetUtilsKt {
    private WidgetUtilsKt() {
    }

    /** Set once the ad SDK has been set up in this process; AdSdkManager.initSdk reads it. */
    public static boolean loggingEnabled;

    /** The MD5 digest of the string's UTF-8 bytes, as 32 lower-case hex digits. */
    public static String md5String(String text) {
        try {
            // Hashes the UTF-8 bytes into 16 bytes, which toHexString prints as 32 digits; a null
            // text throws.
            return toHexString(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    /** The Umeng keys of this build: placeholders, like the WeChat app id. */
    private static final String UMENG_APP_KEY = "UMENG_APP_KEY_PLACEHOLDER";
    private static final String UMENG_MESSAGE_SECRET = "UMENG_MESSAGE_SECRET_PLACEHOLDER";

    /** Whether the user has agreed to the privacy policy (zoo_config.privacy). */
    private static boolean privacyAgreed(Context context) {
        // Read on each call, defaulting to false, so a fresh install counts as not agreed.
        return context.getSharedPreferences("zoo_config", Context.MODE_PRIVATE).getBoolean("privacy", false);
    }

    /** Starts Umeng for the given channel and registers for push; nothing before consent. */
    public static void initUmengSdk(Context context, String channel) {
        // Returns without a trace before consent, so the caller must call again once the user
        // agrees.
        if (!privacyAgreed(context)) {
            return;
        }
        // The application context is used so the SDK does not keep an activity alive.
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
        // One DeviceInfo object serves as both the device-info provider and the common parameters.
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
                    // The event's JSON is parsed again so each top-level key becomes one Umeng
                    // parameter; nested objects stay as JSONObject values.
                    JSONObject json = new JSONObject(trackInfo.toJsonString());
                    for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        params.put(key, json.get(key));
                    }
                } catch (JSONException e) {
                    // A parse failure leaves params empty or partly filled, and the event is still
                    // sent.
                    e.printStackTrace();
                }
                MobclickAgent.onEventObject(app, trackInfo.event, params);
            }
        };
        ZooTrackCenter center = new ZooTrackCenter(app);
        center.init(app, false);
        center.setAllowPrivatePolicy(true);
        // The center is published through ZTrackCenter only after its init and privacy flag are
        // set, so callers that reach it there find it configured.
        ZTrackCenter.setImpl(center);
    }

    /** android.util.Base64 with the given flags. */
    public static byte[] base64Encode(byte[] data, int flags) {
        return Base64.encode(data, flags);
    }

    public static byte[] base64Decode(String text, int flags) {
        // Android's Base64.decode throws IllegalArgumentException on text that is not valid
        // base-64.
        return Base64.decode(text, flags);
    }

    /** The bytes as lower-case hex, two digits each. */
    public static String toHexString(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            // b & 0xff turns a negative byte into 0 to 255, so the byte -1 prints as "ff" rather
            // than a sign-extended value.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    /** Deletes the file, or the folder with all it holds. */
    public static boolean deleteFile(File file) {
        return com.rentetro.wpd.ad.FileUtils.deleteRecursively(file);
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
            // 30 s to connect and 60 s allowed between reads; a timeout throws and the method
            // returns false.
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(60000);
            if (headers != null) {
                for (java.util.Map.Entry<String, String> header : headers.entrySet()) {
                    // Headers are set before the resume header, so when resuming a caller's Range
                    // is replaced.
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            // The resume point is the file's current length, only when append is set; 4000 bytes
            // on disk give "Range: bytes=4000-".
            long done = append && file.exists() ? file.length() : 0;
            if (done > 0) {
                conn.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = conn.getResponseCode();
            // Any status outside 200 to 299 fails without touching the file.
            if (code / 100 != 2) {
                return false;
            }
            // A 200 answer to a Range request carries the whole body, so counting restarts at 0
            // and the file is overwritten instead of appended.
            boolean resumed = done > 0 && code == HttpURLConnection.HTTP_PARTIAL;
            if (!resumed) {
                done = 0;
            }
            long length = conn.getContentLengthLong();
            // Resumed at 4000 with a Content-Length of 6000, the total is 10000; with no length,
            // the caller's size is used for progress only.
            long total = length >= 0 ? done + length : size;
            File parent = file.getParentFile();
            if (parent != null) {
                // The mkdirs result is not checked; a missing folder makes the FileOutputStream
                // throw, so the call returns false.
                parent.mkdirs();
            }
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file, resumed)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (listener != null) {
                        // Progress is reported after every read of up to 8192 bytes, on the thread
                        // that called downloadFile.
                        listener.onProgress(done, total);
                    }
                }
            }
            // With a known length the byte count must reach the total, so 9000 of 10000 returns
            // false; with no length only the md5, when given, can catch a short body.
            return (length < 0 || done == total) && (md5 == null || checkMd5(file, md5));
        } catch (Exception e) {
            // Any failure returns false and leaves what was written on disk, so a later call with
            // append can resume it.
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
            // Without permission to read it the call throws, and the catch returns "".
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return imei == null ? "" : imei;
        } catch (Throwable e) {
            return "";
        }
    }

    /** The Wi-Fi MAC address, or "" where the app may not read it. */
    public static String getMacAddress(Context context) {
        try {
            // A null WifiManager or connection info throws inside the try and gives "".
            String mac = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
                    .getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Throwable e) {
            return "";
        }
    }

    /** The style package the widget drawing below reads its images from; handlers set it too. */
    public static WidgetResources bitmapHelper;

    /**
     * Fifteen icons indexed by weatherCodeToIndex's results 0 to 14; their order must match that
     * mapping.
     */
    private static final int[] WEATHER_ICONS = {
            R.drawable.zoo_wgt_weather_0, R.drawable.zoo_wgt_weather_1, R.drawable.zoo_wgt_weather_2,
            R.drawable.zoo_wgt_weather_3, R.drawable.zoo_wgt_weather_4, R.drawable.zoo_wgt_weather_5,
            R.drawable.zoo_wgt_weather_6, R.drawable.zoo_wgt_weather_7, R.drawable.zoo_wgt_weather_8,
            R.drawable.zoo_wgt_weather_9, R.drawable.zoo_wgt_weather_10, R.drawable.zoo_wgt_weather_11,
            R.drawable.zoo_wgt_weather_12, R.drawable.zoo_wgt_weather_13, R.drawable.zoo_wgt_weather_14};

    /**
     * Weather code (QWeather style: 1xx sky, 3xx rain, 4xx snow, 5xx fog, haze and dust) to icon
     * index: 0 clear, 1 cloudy, 2 overcast, 3 shower, 4 thunder shower, 5 light rain, 6 rain,
     * 7 heavy rain, 8 sleet, 9 light snow, 10 snow, 11 heavy snow, 12 fog, 13 haze, 14 other.
     */
    public static int weatherCodeToIndex(int code) {
        // The tests run in order and the first match wins, which matters where ranges overlap.
        if (code == 100 || code == 150) return 0;
        if ((code >= 101 && code <= 103) || (code >= 151 && code <= 153)) return 1;
        if (code == 104 || code == 154) return 2;
        if (code == 300 || code == 301 || code == 350 || code == 351) return 3;
        if (code >= 302 && code <= 304) return 4;
        if (code == 305 || code == 309 || code == 314 || code == 399) return 5;
        if (code == 306 || code == 315) return 6;
        // Codes 309, 314 and 315 in this range were taken above, so 309 gives 5 and 315 gives 6,
        // while 310 lands here as 7; any unlisted code, such as 900, falls through to 14.
        if (code >= 307 && code <= 318) return 7;
        if ((code >= 404 && code <= 406) || code == 456) return 8;
        if (code == 400 || code == 408) return 9;
        if (code == 401 || code == 409 || code == 499) return 10;
        if (code == 402 || code == 403 || code == 407 || code == 410 || code == 457) return 11;
        if (code == 500 || code == 501 || code == 509 || code == 510 || code == 514 || code == 515) return 12;
        if (code == 502 || (code >= 511 && code <= 513)) return 13;
        return 14;
    }

    public static int weatherCodeToIcon(int code) {
        // Always in bounds, since weatherCodeToIndex returns only 0 to 14.
        return WEATHER_ICONS[weatherCodeToIndex(code)];
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds a positive value to the nearest pixel; 10 dp at
        // density 2.75 gives 27.5 + 0.5, so 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The dial clock's images from its style: background, dial face and the two centre dots. */
    public static void bindDialViews(android.app.Activity activity, WidgetResources loader, app.widget.model.ClockDialConfig c) {
        ((android.widget.ImageView) activity.findViewById(R.id.wgt_dial_bg)).setImageBitmap(loader.loadBitmap(c.bgImgPath));
        ((android.widget.ImageView) activity.findViewById(R.id.zoo_custom_dial)).setImageBitmap(loader.loadBitmap(c.dialIconPath));
        ((android.widget.ImageView) activity.findViewById(R.id.wgt_dial_big_spot)).setImageBitmap(loader.loadBitmap(c.bigDotPath));
        ((android.widget.ImageView) activity.findViewById(R.id.wgt_dial_small_spot)).setImageBitmap(loader.loadBitmap(c.smallDotPath));
    }

    /** A width x height bitmap holding a disc of the colour ("#RRGGBB"); empty when the colour is. */
    public static Bitmap createCircleAvatar(int width, int height, String color) {
        // A new ARGB_8888 bitmap starts fully transparent, so an empty colour leaves a clear
        // bitmap.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        if (!TextUtils.isEmpty(color)) {
            android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
            paint.setColor(com.syritra.zoo.widget.lib.view.ZooCircleImage.parseColor(color));
            // Centred, with a radius of half the shorter side; 100 by 60 gives a circle of radius
            // 30 at (50, 30) touching top and bottom.
            new android.graphics.Canvas(bitmap).drawCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, paint);
        }
        return bitmap;
    }

    /** Whole days between the date ("yyyy-MM-dd" or "yyyy/MM/dd") and today; "0" if none. */
    public static CharSequence daysSince(String date) {
        try {
            // Slashes become dashes so both forms parse with one pattern; unreadable text, or a
            // null date, lands in the catch as "0".
            Date start = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date.replace('/', '-'));
            Calendar today = Calendar.getInstance();
            Calendar from = Calendar.getInstance();
            from.setTime(start);
            for (Calendar c : new Calendar[]{today, from}) {
                // Both days are set to noon so a daylight-saving hour cannot turn a day count into
                // a fraction that rounds wrongly.
                c.set(Calendar.HOUR_OF_DAY, 12);
                c.set(Calendar.MINUTE, 0);
            }
            // The absolute value makes a date two days ahead give "2", the same as one two days
            // back.
            return String.valueOf(Math.abs(Math.round((today.getTimeInMillis() - from.getTimeInMillis()) / 86400000d)));
        } catch (Exception e) {
            return "0";
        }
    }

    /** Stored text sizes are three times the dip size; a 0 size or colour keeps the layout's. */
    private static void styleText(RemoteViews rv, int id, float size, int color) {
        if (size > 0) {
            // Stored sizes are divided by 3, so a stored 42 gives 14 dip text.
            rv.setTextViewTextSize(id, TypedValue.COMPLEX_UNIT_DIP, size / 3f);
        }
        // A colour of 0, fully transparent, cannot be set through here, since 0 means keep the
        // layout's.
        if (color != 0) {
            rv.setTextColor(id, color);
        }
    }

    public static void updateDigitalClockWidget(RemoteViews rv, DigitalClockConfig c, int lid) {
        // The shared helper is replaced first, so the bitmaps below and any later setCardItem or
        // setAppIcon read from this config's style.
        bitmapHelper = new WidgetResources(c.resPath, lid);
        // The 2x2 layout id picks the 2x2 background view; every other id draws into the 4x2 one.
        rv.setImageViewBitmap(lid == ZOO_DIGITAL_CLOCK_2X2 ? R.id.wgt_digitalclock_bg_2x2 : R.id.wgt_digitalclock_bg_4x2, bitmapHelper.loadBitmap(c.bgImgPath));
        rv.setImageViewBitmap(R.id.zoo_digital_hour_bg, bitmapHelper.loadBitmap(c.hourBgPath));
        rv.setImageViewBitmap(R.id.zoo_digital_min_bg, bitmapHelper.loadBitmap(c.minBgPath));
        styleText(rv, R.id.zoo_digital_hour, c.hourTextSize, c.hourTextColor);
        styleText(rv, R.id.zoo_digital_min, c.minTextSize, c.minTextColor);
        styleText(rv, R.id.zoo_digital_am, c.amTextSize, c.amTextColor);
        styleText(rv, R.id.zoo_digital_week, c.weekTextSize, c.weekTextColor);
        styleText(rv, R.id.zoo_digital_date, c.dateTextSize, c.dateTextColor);
    }

    public static void updateCalendarWidget(RemoteViews rv, WeekDateTimeConfig c, int lid) {
        bitmapHelper = new WidgetResources(c.resPath, lid);
        // Calendar A 2x2 and B 2x2 have their own background views; any other id uses the 4x2
        // view.
        int bg = lid == ZOO_CALENDAR_A_2X2 ? R.id.wgt_calendar_a_bg_2x2 : lid == ZOO_CALENDAR_B_2X2 ? R.id.wgt_calendar_b_bg_2x2 : R.id.wgt_calendar_bg_4x2;
        rv.setImageViewBitmap(bg, bitmapHelper.loadBitmap(c.bgImgPath));
        styleText(rv, R.id.zoo_calendar_week, c.weekSize, c.weekColor);
        styleText(rv, R.id.zoo_calendar_date, c.dateSize, c.dateColor);
        styleText(rv, R.id.zoo_calendar_time, c.timeSize, c.timeColor);
    }

    public static void updateNoteWidget(RemoteViews rv, Context context, NoteWidgetConfig c, int lid) {
        bitmapHelper = new WidgetResources(c.resPath, lid);
        // Only the 2x2 note id picks the small views; any other id draws into the 4x2 ones.
        boolean small = lid == ZOO_NOTE_2X2;
        rv.setImageViewBitmap(small ? R.id.note_wgt_bg_2x2 : R.id.note_wgt_bg_4x2, bitmapHelper.loadBitmap(c.bgImgPath));
        rv.setImageViewBitmap(small ? R.id.note_wgt_edit_button_bg_2x2 : R.id.note_wgt_edit_button_bg_4x2, bitmapHelper.loadBitmap(c.note.editIcon));
        rv.setImageViewBitmap(R.id.zoo_note_title_bg, bitmapHelper.loadBitmap(c.title.bg));
        styleText(rv, R.id.zoo_note_md, c.title.mdSize, c.title.mdColor);
        styleText(rv, R.id.zoo_note_week, c.title.weekSize, c.title.weekColor);
        rv.setTextViewText(R.id.zoo_note_text1, c.note.text1);
        rv.setTextViewText(R.id.zoo_note_text2, c.note.text2);
        // Both note lines share one text size and colour.
        styleText(rv, R.id.zoo_note_text1, c.note.textSize, c.note.textColor);
        styleText(rv, R.id.zoo_note_text2, c.note.textSize, c.note.textColor);
    }

    public static void updatePicWidget(RemoteViews rv, ImageWidgetConfig c, int lid) {
        bitmapHelper = new WidgetResources(c.resPath, lid);
        // 2x2 and 4x2 have their own image views; any other id draws into the 4x4 one.
        int img = lid == ZOO_PIC_2X2 ? R.id.wgt_pic_img_2x2 : lid == ZOO_PIC_4X2 ? R.id.wgt_pic_img_4x2 : R.id.wgt_pic_img_4x4;
        // The chosen picture is shown when set, otherwise the style's background image.
        rv.setImageViewBitmap(img, bitmapHelper.loadBitmap(TextUtils.isEmpty(c.src) ? c.bgImgPath : c.src));
    }

    public static void updateWeatherWidget(Context context, RemoteViews rv, WeatherWidgetConfig c, int lid) {
        bitmapHelper = new WidgetResources(c.resPath, lid);
        boolean small = lid == ZOO_WEATHER_2X2;
        rv.setImageViewBitmap(small ? R.id.wgt_weather_bg_2x2 : R.id.wgt_weather_bg_4x2, bitmapHelper.loadBitmap(c.bgImgPath));
        rv.setImageViewBitmap(small ? R.id.wgt_weather_update_2x2 : R.id.wgt_weather_update_4x2, bitmapHelper.loadBitmap(c.updateIcon));
        int[] texts = small
                ? new int[]{R.id.wgt_weather_temp_2x2, R.id.wgt_weather_type_2x2, R.id.wgt_weather_max_temp_2x2, R.id.wgt_weather_min_temp_2x2}
                : new int[]{R.id.wgt_weather_temp_4x2, R.id.wgt_weather_type_4x2, R.id.wgt_weather_max_temp_4x2, R.id.wgt_weather_min_temp_4x2, R.id.wgt_weather_city_4x2};
        for (int id : texts) {
            // Size 0 applies only the colour, so weather text keeps the layout's sizes; the 4x2
            // list adds the city view.
            styleText(rv, id, 0, c.textColor);
        }
    }

    /** Card pos of a daily-shortcut widget: the icon of its provider (Alipay or WeChat), and its name. */
    public static void setCardItem(RemoteViews rv, HomeConfig c, int imgId, int textId, int pos) {
        // A position past the end of the list leaves the views as they are.
        if (pos >= c.cards.size()) {
            return;
        }
        HomeConfig.CardItem card = c.cards.get(pos);
        // Provider "Ali" picks zfbIcon and any other provider, null included, wechatIcon; an empty
        // choice falls back to card.icon.
        String icon = "Ali".equals(card.provider) ? card.zfbIcon : card.wechatIcon;
        rv.setImageViewBitmap(imgId, bitmapHelper.loadBitmap(TextUtils.isEmpty(icon) ? card.icon : icon));
        rv.setTextViewText(textId, card.name);
        styleText(rv, textId, card.nameSize, card.nameColor);
    }

    public static void setAppIcon(RemoteViews rv, HomeConfig c, int bgId, int iconId, int textId, int pos) {
        // A position past the end of the list leaves the views as they are.
        if (pos >= c.apps.size()) {
            return;
        }
        AppEntry app = c.apps.get(pos);
        rv.setImageViewBitmap(bgId, bitmapHelper.loadBitmap(app.bgPath));
        rv.setImageViewBitmap(iconId, bitmapHelper.loadBitmap(app.iconPath));
        rv.setTextViewText(textId, app.name);
        styleText(rv, textId, app.nameSize, app.nameColor);
    }

    /** The slot provider of a layout id's size, for a pin request. */
    private static Class<?> slotFor(long lid) {
        int level = WidgetUtils.getSizeLevel(lid);
        // Size level 1 gives the 2x2 provider, 2 the 4x2 and 3 the 4x4; any other level gives the
        // full-size provider.
        return level == 1 ? ZooWgtPvd2x2.class : level == 2 ? ZooWgtPvd4x2.class : level == 3 ? ZooWgtPvd4x4.class : ZooWgtPvdFull.class;
    }

    public static boolean supportsPinWidget(Context context) {
        // Pinning needs Android 8 and a launcher that supports the request.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && AppWidgetManager.getInstance(context).isRequestPinAppWidgetSupported();
    }

    /**
     * Asks the launcher to pin a widget of the layout's size. Once placed, the launcher sends
     * MyWgtAddBroadcastReceiver the new appWidgetId with the saved widget's uuid and ids.
     */
    public static boolean requestPinWidget(Context context, String uuid, long lid, int zwid) {
        if (!supportsPinWidget(context)) {
            return false;
        }
        Intent confirm = new Intent(context, MyWgtAddBroadcastReceiver.class);
        confirm.putExtra("uuid", uuid);
        confirm.putExtra("layoutId", lid);
        confirm.putExtra("zooWidgetId", zwid);
        // On Android 12 and later the callback must be mutable, because the launcher adds the new
        // widget id to this intent before sending it.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0);
        // The uuid's hash is the request code so each widget gets its own PendingIntent; with
        // FLAG_UPDATE_CURRENT a repeat for the same uuid refreshes its extras, and a null uuid
        // uses 0.
        PendingIntent callback = PendingIntent.getBroadcast(context, uuid == null ? 0 : uuid.hashCode(), confirm, flags);
        // The result says whether the launcher took the request, not whether the user placed the
        // widget.
        return AppWidgetManager.getInstance(context).requestPinAppWidget(new ComponentName(context, slotFor(lid)), new Bundle(), callback);
    }

    /** The install channel, from the manifest's UMENG_CHANNEL meta-data; null without one. */
    public static String getZooChannel(Context context) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getString gives null when the value is not a string, as well as when the key
            // is missing.
            return ai.metaData == null ? null : ai.metaData.getString("UMENG_CHANNEL");
        } catch (Exception e) {
            return null;
        }
    }

    public static void putPrefLong(Context context, String file, String key, long value) {
        // apply updates the in-memory value at once and writes to disk in the background; the
        // other put helpers below do the same.
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }

    public static void putPrefInt(Context context, String file, String key, int value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    public static void putPrefBoolean(Context context, String file, String key, boolean value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public static void putPrefString(Context context, String file, String key, String value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /** The stored string, or null when none is stored. */
    public static String getSharedString(Context context, String file, String key) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, null);
    }

    /** The installed version name, or "" when the package manager does not know it. */
    public static String getAppVersionName(Context context) {
        try {
            // Any failure, such as the package not being found, gives "".
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    public static int getPrefInt(Context context, String file, String key, int def) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getInt(key, def);
    }

    public static boolean getPrefBoolean(Context context, String file, String key, boolean def) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getBoolean(key, def);
    }

    /**
     * Whole days from today until a "yyyy-MM-dd" date (the server's online time; a time after the
     * date is ignored): negative once it has passed, 0 when it cannot be read.
     */
    public static long daysUntilDate(String date) {
        try {
            java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US);
            // The first ten characters keep only the date from "yyyy-MM-dd HH:mm:ss"; a shorter
            // text throws and gives 0.
            long target = format.parse(date.substring(0, 10)).getTime();
            // Today is formatted and parsed back to get today's local midnight, matching the
            // target's.
            long today = format.parse(format.format(new java.util.Date())).getTime();
            // Rounding absorbs the 23 or 25 hour days of a daylight-saving change; tomorrow gives
            // 1, a date two days past gives -2.
            return Math.round((target - today) / 86400000.0);
        } catch (Exception e) {
            return 0;
        }
    }

    /** Dark status-bar icons on a light bar (from Android 6), or light icons when light is false. */
    public static void setLightStatusBar(android.view.Window window, boolean light) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            android.view.View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            // OR sets and AND-NOT clears only the light-status-bar bit, so the other visibility
            // flags survive.
            flags = light ? flags | android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decor.setSystemUiVisibility(flags);
        }
    }

    /** The status bar's height in pixels, from the system dimension; 0 where there is none. */
    public static void postToMainThread(Runnable runnable) {
        // The runnable is posted even when called on the main thread, so it runs later and not
        // inline.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the system has no such dimension, which gives 0 here.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int pxToDp(Context context, float px) {
        // Adding 0.5 rounds to the nearest dp; 45 px at density 2 gives 22.5 + 0.5, so 23 dp.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    // the last picture scaled and its result: the live wallpaper scales the same picture each frame
    private static Bitmap lastScaledSource;
    /**
     * Holds one result at a time; scaling another source replaces both fields.
     */
    private static Bitmap lastScaled;

    /**
     * The picture cut to the screen's proportions around its centre and scaled to the screen
     * size; the same bitmap when it already has that size, null for null.
     */
    public static Bitmap scaleBitmapToScreen(Context context, Bitmap src, boolean filter) {
        WallpaperConfig.measureScreen(context);
        int w = WallpaperConfig.screenWidth;
        int h = WallpaperConfig.screenHeight;
        if (src == null || (src.getWidth() == w && src.getHeight() == h)) {
            return src;
        }
        Bitmap last = lastScaled;
        // The cache is reused only for the same bitmap object and the current screen size, so a
        // new screen size forces a new scale.
        if (src == lastScaledSource && last != null && last.getWidth() == w && last.getHeight() == h) {
            return last;
        }
        // The larger ratio makes the picture cover the screen; a 1000 by 1000 picture on a 1000 by
        // 2000 screen gives scale 2, a 500 by 1000 crop starting at x 250, then a stretch to 1000
        // by 2000.
        float scale = Math.max(w / (float) src.getWidth(), h / (float) src.getHeight());
        int cropW = Math.min(src.getWidth(), Math.round(w / scale));
        int cropH = Math.min(src.getHeight(), Math.round(h / scale));
        Bitmap crop = Bitmap.createBitmap(src, (src.getWidth() - cropW) / 2, (src.getHeight() - cropH) / 2, cropW, cropH);
        last = Bitmap.createScaledBitmap(crop, w, h, filter);
        lastScaledSource = src;
        lastScaled = last;
        return last;
    }

    /**
     * Sets the picture at path as the static wallpaper: type 0 the desktop, 1 the lock screen,
     * 2 both. The callback, when given, hears the result.
     */
    public static void setWallpaperFromFile(Context context, String path, int type, WallpaperCallback callback) {
        try {
            // decodeFile gives null for a missing or unreadable file, which the throw below turns
            // into a failure callback.
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap == null) {
                throw new IllegalArgumentException("no picture at " + path);
            }
            WallpaperManager manager = WallpaperManager.getInstance(context);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Type 0 sets the desktop, 1 the lock screen, and any other value both.
                int which = type == 0 ? WallpaperManager.FLAG_SYSTEM
                        : type == 1 ? WallpaperManager.FLAG_LOCK
                        : WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK;
                // A null crop hint uses the whole picture.
                manager.setBitmap(bitmap, null, true, which);
            } else {
                // Before Android 7 only the desktop can be set, yet success still reports the
                // given type.
                manager.setBitmap(bitmap);
            }
            if (callback != null) {
                callback.onSettingSucceeded(type);
            }
        } catch (Throwable e) {
            if (callback != null) {
                // String.valueOf turns a null message into "null".
                callback.onSettingFailed(String.valueOf(e.getMessage()));
            }
        }
    }

    /**
     * Makes the picture at source (a URL is downloaded first) the live wallpaper with the effect
     * type (1 bubble, 2 snow, 3 sakura): stores both for the service, hands it the callback and
     * asks the system to show the service's wallpaper.
     */
    public static void downloadWallpaper(Context context, String source, int type, WallpaperCallback callback) {
        // Any source not starting with "http", which https also does, is taken as a local path and
        // applied at once.
        if (!source.startsWith("http")) {
            applyLiveWallpaper(context, source, type, callback);
            return;
        }
        String dir = context.getExternalFilesDir("wallpaper").getAbsolutePath();
        // The file is named after the URL's MD5, so the same URL always saves to the same name in
        // the wallpaper folder.
        new FileDownloader().download(source, dir, md5String(source), new FileDownloader.DownloadListener2() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onError(Exception e) {
                // Both outcomes are posted to the main thread, where the callback and
                // applyLiveWallpaper run.
                postToMainThread(() -> {
                    if (callback != null) {
                        callback.onSettingFailed("onDownloadFailed");
                    }
                });
            }

            @Override
            public void onComplete(File file) {
                postToMainThread(() -> applyLiveWallpaper(context, file.getAbsolutePath(), type, callback));
            }
        });
    }

    private static void applyLiveWallpaper(Context context, String path, int type, WallpaperCallback callback) {
        // commit writes before returning, so the stored path and type are on disk before the
        // system starts the service.
        context.getSharedPreferences("dy_wallpapar", Context.MODE_PRIVATE).edit()
                .putString("wallpapar_path", path).putInt("wallpapar_type", type).commit();
        WallpaperConfig.wallpaperPath = path;
        WallpaperConfig.type = type;
        if (ZooWallpaperService.instance != null) {
            // the running service's engines take the new painter when they are shown again
            WallpaperConfig.init(ZooWallpaperService.instance);
        } else {
            // With no service running the painter is cleared, leaving nothing set up from the old
            // picture.
            WallpaperConfig.painter = null;
        }
        // The service receives the callback so it can report the outcome once the wallpaper is
        // set.
        ZooWallpaperService.controller = callback;
        // Opens the system preview for this service's wallpaper; the user still has to confirm it.
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
                .putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(context, ZooWallpaperService.class));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            try {
                // Without that preview, the general live wallpaper chooser opens, where the user
                // has to find this wallpaper.
                context.startActivity(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER));
            } catch (ActivityNotFoundException e2) {
                // With neither screen available, the service's callback is cleared and the failure
                // is reported here instead.
                ZooWallpaperService.controller = null;
                if (callback != null) {
                    callback.onSettingFailed(String.valueOf(e2.getMessage()));
                }
            }
        }
    }

    /**
     * Asks RenteTro for the edit pages' interstitial (the code id of the install channel, as the
     * editor asks). The wallpaper screen keeps a loaded ad and shows it once a wallpaper is set.
     */
    public static void loadEditInterstitialAd(android.app.Activity activity, app.widget.util.EmptyMarker holder) {
        String channel = getZooChannel(activity);
        // Huawei and Oppo store channels get their own code ids; the plain, Meizu and Vivo
        // channels share one, and any other channel asks with an empty code id.
        String codeId = "AD_N1040_HUAWEI_STORE".equals(channel) ? "EDIT_INTERSTITIAL_CODE_ID_HUAWEI"
                : "AD_N1040_OPPO_STORE".equals(channel) ? "EDIT_INTERSTITIAL_CODE_ID_OPPO"
                : "AD_N1040".equals(channel) || "AD_N1040_MEIZU_STORE".equals(channel) || "AD_N1040_VIVO_STORE".equals(channel)
                ? "EDIT_INTERSTITIAL_CODE_ID" : "";
        com.rentetro.wpd.sdk.QAdSlot slot = new com.rentetro.wpd.sdk.QAdSlot.Builder().setCodeId(codeId)
                .setWidth(828).setHeight(1242).setTimeout(6000L).build();
        com.rentetro.wpd.sdk.RenteTro.getAdManager().createAdLoader(activity).loadInterstitialAd(slot,
                new com.rentetro.wpd.sdk.QAdLoader.InterstitialAdListener() {
                    @Override
                    public void onError(int code, String msg) {
                        // A failed load is only logged, so the page simply shows no ad.
                        android.util.Log.e("AdLoadManager", "loadEditInterstitialAd onError errorCode=" + code + " errorMsg=" + msg);
                    }

                    @Override
                    public void onInterstitialAdLoad(com.rentetro.wpd.sdk.QInterstitialAd ad) {
                        // Only a WallpaperDetailHolder keeps the loaded ad; for any other holder
                        // it is dropped.
                        if (holder instanceof app.callback.WallpaperDetailHolder) {
                            ((app.callback.WallpaperDetailHolder) holder).activity.interstitialAd = ad;
                        }
                    }
                });
    }
}
