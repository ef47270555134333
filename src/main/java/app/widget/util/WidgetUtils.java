/*
 * Static helpers for the widget screens: naming and sizing widget types, toasts and clipboard
 * access, WeChat sign-in state and sharing, file paths for style packages and edited icons, and
 * bitmap drawing. The size functions chain together: getSizeLevel turns a widget id into a level
 * from 1 to 4, which getWidgetSize turns into pixel dimensions and getSizeLabel into display text.
 * saveBitmapToCache writes a bitmap to the same path that getIconCachePath builds for a colour key
 * and layout, and hasIconCache then checks that path. wxApi must be set before
 * shareWebpageToWeChat runs.
 */
package app.widget.util;

import static com.syritra.zoo.widget.lib.config.ZooWgtConfig.*;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import app.track.TrackManager;
import zoo.widget.util.WidgetUtilsKt;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.io.IOException;

import com.syritra.zoo.widget.lib.R;

public class WidgetUtils {
    /**
     * One id for each value getComponentName names, 0 to 4.
     */
    public static final int[] TYPE_IDS = {
            0,
            1,
            2,
            3,
            4
    };

    /**
     * The four levels getSizeLevel can return and getSizeLabel names.
     */
    public static final int[] SIZE_IDS = {
            1,
            2,
            3,
            4
    };

    public static String getComponentName(int type) {
        switch (type) {
            case 0:
                return "全部组件";
            case 1:
                return "小号";
            case 2:
                return "中号";
            case 3:
                return "大号";
            case 4:
                return "特大";
        }

        // Unknown types fall back to the type-1 label, so 7 reads the same as 1.
        return "小号";
    }

    /**
     * Returns {width, height} in pixels from dimension resources, truncated from float by the int
     * cast. For example, ZOO_PIC_4X4 is level 3, which gives zoo_wgt_size_4 by zoo_wgt_size_4_2.
     */
    public static int[] getWidgetSize(Context context, int id) {
        int[] size = new int[2];
        int sizeLevel = getSizeLevel(id);
        int width = 0, height = 0;
        // getSizeLevel returns only 1 to 4, so one branch always sets both values and the starting
        // zeros never reach the caller.
        if (sizeLevel == 1) {
            width = (int) context.getResources().getDimension(R.dimen.zoo_wgt_size_2);
            height = width;
        } else if (sizeLevel == 2) {
            width = (int) context.getResources().getDimension(R.dimen.zoo_wgt_size_4);
            height = (int) context.getResources().getDimension(R.dimen.zoo_wgt_size_2);
        } else if (sizeLevel == 3) {
            width = (int) context.getResources().getDimension(R.dimen.zoo_wgt_size_4);
            height = (int) context.getResources().getDimension(R.dimen.zoo_wgt_size_4_2);
        } else if (sizeLevel == 4) {
            width = (int) context.getResources().getDimension(R.dimen.zoo_wgt_size_4);
            height = (int) context.getResources().getDimension(R.dimen.zoo_wgt_size_6);
        }

        size[0] = width;
        size[1] = height;

        return size;
    }

    /**
     * Every size of a family shares one label; ids not listed give 其他.
     */
    public static String getTypeName(int type) {
        switch (type) {
            case ZOO_DIAL_CLOCK_2X2:
                return "时间";
            case ZOO_DIGITAL_CLOCK_2X2:
                return "时间";
            case ZOO_DIGITAL_CLOCK_4X2:
                return "时间";
            case ZOO_SHORTCUT_A_4X2:
                return "快捷方式";
            case ZOO_SHORTCUT_B_4X2:
                return "快捷方式";
            case ZOO_WEATHER_2X2:
                return "天气";
            case ZOO_WEATHER_4X2:
                return "天气";
            case ZOO_NOTE_2X2:
                return "便签";
            case ZOO_NOTE_4X2:
                return "便签";
            case ZOO_CALENDAR_A_2X2:
                return "日历";
            case ZOO_CALENDAR_B_2X2:
                return "日历";
            case ZOO_CALENDAR_4X2:
                return "日历";
            case ZOO_FAVINFO_2X2:
                return "优惠信息";
            case ZOO_HOTNEWS_2X2:
                return "热点资讯";
            case ZOO_PIC_2X2:
                return "照片";
            case ZOO_PIC_4X2:
                return "照片";
            case ZOO_PIC_4X4:
                return "照片";
            case ZOO_FULL_SCREEN_A_4X6:
                return "整屏组件";
            case ZOO_FULL_SCREEN_B_4X6:
                return "整屏组件";
            case ZOO_FULL_SCREEN_C_4X6:
                return "整屏组件";
            case 120:
                return "倒计时";
            case 121:
                return "恋爱";
        }

        return "其他";
    }

    /**
     * Ids with no case, among them ZOO_CALENDAR_B_2X2, ZOO_FAVINFO_2X2, ZOO_HOTNEWS_2X2 and 120,
     * fall to the default level 1; 121 is placed at level 2.
     */
    public static int getSizeLevel(long id) {
        // The cast keeps the low 32 bits of the long, without a range check like the one in
        // getWidgetName.
        switch ((int) id) {
            case ZOO_DIAL_CLOCK_2X2:
            case ZOO_DIGITAL_CLOCK_2X2:
            case ZOO_WEATHER_2X2:
            case ZOO_NOTE_2X2:
            case ZOO_CALENDAR_A_2X2:
            case ZOO_PIC_2X2:
                return 1;
            case ZOO_DIGITAL_CLOCK_4X2:
            case ZOO_SHORTCUT_A_4X2:
            case ZOO_SHORTCUT_B_4X2:
            case ZOO_WEATHER_4X2:
            case ZOO_NOTE_4X2:
            case ZOO_CALENDAR_4X2:
            case ZOO_PIC_4X2:
            case 121:
                return 2;
            case ZOO_PIC_4X4:
                return 3;
            case ZOO_FULL_SCREEN_A_4X6:
            case ZOO_FULL_SCREEN_B_4X6:
            case ZOO_FULL_SCREEN_C_4X6:
                return 4;
        }

        return 1;
    }

    public static String getSizeLabel(int sizeLevel) {
        switch (sizeLevel) {
            case 1:
                return "小号 2x2尺寸";
            case 2:
                return "中号 4x2尺寸";
            case 3:
                return "大号 4x4尺寸";
            case 4:
                return "大号 4x6尺寸";
        }

        // Levels outside 1 to 4 give null. Levels 3 and 4 share the 大号 prefix and differ only in
        // the grid size.
        return null;
    }

    public static int counter;

    /** The WeChat API that the application registers at start. */
    public static IWXAPI wxApi;

    /** Receives the result of a WeChat share; WXEntryActivity reads it. */
    public static lib.app.core.base.api.util.ShareCallback shareCallback;

    public static void showToastText(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Looks up the string resource first, then shows it like plain text.
     */
    public static void showToastRes(Context context, int resId) {
        showToastText(context, context.getString(resId));
    }

    public static void showCustomToast(Context context, String text) {
        // Shows the same plain short toast as showToastText.
        showToastText(context, text);
    }

    /** Puts the text on the clipboard under the label and shows the given message. */
    public static void copyToClipboard(Context context, String label, String text, int toastRes) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Without a clipboard service nothing is copied and no message appears.
        if (manager != null) {
            manager.setPrimaryClip(ClipData.newPlainText(label, text));
            showToastRes(context, toastRes);
        }
    }

    /** Opens QQ on the join page of the group with the given key; false when QQ cannot open it. */
    public static boolean openQqScan(Context context, String key) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url="
                + Uri.encode("http://qm.qq.com/cgi-bin/qm/qr?from=app&p=android&jump_from=webapi&k=" + key)));
        // A new task is needed because the context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Deletes everything inside the folder; the folder itself stays. */
    public static void clearDirectory(File dir) {
        com.rentetro.wpd.adapter.FileUtils.clearDirectory(dir);
    }

    /** Signed in with WeChat: a token is stored under zoo_login. */
    public static boolean isWeChatLoggedIn(Context context) {
        // A missing key reads as an empty string, which counts as signed out.
        return !TextUtils.isEmpty(context.getSharedPreferences("zoo_login", Context.MODE_PRIVATE).getString("wechat_token", ""));
    }

    /** Shares a link to a WeChat chat through the registered WeChat API. */
    public static boolean shareWebpageToWeChat(Context context, String url, ListenerMarker marker) {
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(page);
        message.title = context.getString(R.string.app_name);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The time suffix gives each request its own transaction string.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        // Returns what the WeChat API reports for sending the request, not whether the user
        // completed the share.
        return wxApi.sendReq(req);
    }

    /** Drops the stored WeChat token, name, avatar and open id. */
    public static void clearWeChatLogin(Context context) {
        // clear() removes every key in the zoo_login file, after which isWeChatLoggedIn returns
        // false; apply writes to disk in the background.
        context.getSharedPreferences("zoo_login", Context.MODE_PRIVATE).edit().clear().apply();
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Having no service and having no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws when the package is unknown, and the catch turns that into not
            // installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Saves an app's icon as a PNG named by its key under edited_widget_icon (the folder whose
     * files the style loader reads by path) and returns the file's path.
     */
    public static String saveDrawableIcon(Context context, Drawable icon, String key) throws IOException {
        // getIntrinsicWidth and getIntrinsicHeight return -1 for drawables without a size, and
        // createBitmap rejects sizes below 1, so both are clamped to at least 1.
        int w = Math.max(1, icon.getIntrinsicWidth());
        int h = Math.max(1, icon.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        icon.setBounds(0, 0, w, h);
        icon.draw(canvas);
        // The same key always writes to the same file, replacing the earlier icon.
        File file = new File(context.getExternalFilesDir("edited_widget_icon"), key + ".png");
        // The stream closes even when compress fails; an IOException from opening or closing it
        // reaches the caller.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    public static int[] getScreenSize(Context context) {
        return AppUtil.getScreenSize(context);
    }

    /** The folder of downloaded widget style packages. */
    public static String getResDirPath(Context context) {
        return context.getExternalFilesDir("res").getAbsolutePath();
    }

    public static String getZipFileName(long componentId) {
        // For example, id 1005 gives "1005.zip", which getZipCachePath places under the res
        // folder.
        return componentId + ".zip";
    }

    public static String getZipCachePath(Context context, long componentId) {
        return getResDirPath(context) + "/" + getZipFileName(componentId);
    }

    public static boolean fileExists(String path) {
        // Null or empty paths return false without touching the file system.
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * The clipboard's text, or null when it holds none; with a prefix, only text that starts with
     * it.
     */
    public static String findClipboardText(Context context, String prefix) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = manager == null ? null : manager.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return null;
        }
        // Only the first clip item is read, and it is trimmed before the prefix test, so leading
        // spaces do not hide a match.
        String text = clip.getItemAt(0).getText().toString().trim();
        return prefix == null || text.startsWith(prefix) ? text : null;
    }

    public static void clearClipboard(Context context) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) {
            // Leaves an empty text clip behind, so findClipboardText then returns an empty string
            // when no prefix is given and null for any non-empty prefix.
            manager.setPrimaryClip(ClipData.newPlainText("", ""));
        }
    }

    /**
     * True on a day the appointment reminder has not been shown yet: the reminder stores the day
     * it showed as year-month-day in "appointment_show_date".
     */
    public static boolean shouldShowAppointmentToday(Context context) {
        Calendar now = Calendar.getInstance();
        // Calendar months start at 0, hence the +1. The parts are not zero-padded, so the stored
        // value must use the same format for the comparison to match.
        String today = now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.DATE);
        String shown = context.getSharedPreferences("zoo_config", Context.MODE_PRIVATE).getString("appointment_show_date", "");
        return !today.equals(shown);
    }

    public static String md5(String text) {
        return WidgetUtilsKt.md5String(text);
    }

    /** Reports how setting a wallpaper ended: result "1" or "0", the picture, its effect and screen. */
    public static void reportWallpaperSetting(String event, String result, String url, String effect, String tab) {
        // The last two tracking fields are passed as null.
        TrackManager.getInstance().trackDetail(event, result, url, effect, tab, null, null);
    }

    /** A drawable drawn onto a bitmap of its own size (1x1 when it has none). */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            // The drawable's own bitmap is returned, not a copy, so drawing on the result changes
            // what the drawable shows.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds match the canvas so the drawable fills the whole bitmap, which is clamped to
        // at least 1x1 as in saveDrawableIcon.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /** A copy of the bitmap with its four corners rounded by radius pixels. */
    public static Bitmap roundBitmap(Bitmap bitmap, float radius) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLAMP repeats edge pixels only outside the bitmap, which the rectangle never reaches.
        // The pixels cut from the corners stay transparent in the ARGB output, and the input
        // bitmap is left unchanged.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(output).drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
        return output;
    }

    /**
     * Writes an edited background as a PNG under the app's "edited_widget_icon" folder and returns
     * its path. The file is named fileName when given, else after the colour key and layout, else
     * after the time and layout. A null bitmap writes nothing and returns null.
     */
    public static String saveBitmapToCache(Context context, Bitmap bitmap, String fileName, String colorKey, int layoutId) {
        if (bitmap == null) {
            return null;
        }
        File file;
        if (!TextUtils.isEmpty(fileName)) {
            file = new File(context.getExternalFilesDir("edited_widget_icon"), fileName);
        } else if (!TextUtils.isEmpty(colorKey)) {
            // This branch writes to the path getIconCachePath builds, so hasIconCache finds the
            // file afterwards.
            file = new File(getIconCachePath(context, colorKey, layoutId));
        } else {
            // The file name has no extension, although the content is PNG.
            file = new File(context.getExternalFilesDir("edited_widget_icon"), System.currentTimeMillis() + "_" + layoutId);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            // Any write failure is printed and turned into null.
            e.printStackTrace();
            return null;
        }
    }

    /** Where the background drawn for a colour key and layout is kept. */
    public static String getIconCachePath(Context context, String colorKey, int layoutId) {
        // For example, colour key #FFFFFF and layout 7 give FFFFFF_7; the file has no extension.
        return new File(context.getExternalFilesDir("edited_widget_icon"), colorKey.replace("#", "") + "_" + layoutId).getAbsolutePath();
    }

    public static boolean hasIconCache(Context context, String colorKey, int layoutId) {
        // Checks only that the file exists, not that it holds a readable image.
        return new File(getIconCachePath(context, colorKey, layoutId)).exists();
    }

    /** A width x height bitmap of one colour (#RRGGBB or #AARRGGBB) with rounded corners. */
    public static Bitmap createColorRoundBitmap(int width, int height, String colorHex, int radius) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Color.parseColor throws IllegalArgumentException for strings it cannot read.
        bitmap.eraseColor(Color.parseColor(colorHex));
        return roundBitmap(bitmap, radius);
    }
}
