/*
 * Takes one snapshot of device and app details from a Context in the constructor, and exposes it
 * as public fields and as a JSONObject through toJson. The android id, device id and subscriber id
 * pass through WidgetUtilsKt.md5String before being stored. Identifier, package-label, telephony
 * and version lookups each sit in their own try block, so a failing lookup leaves only its own
 * fields at their defaults. TrackInfo.fillFromDeviceInfo copies most of these fields into each
 * tracking event.
 */
package app.zoo.track;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;

import org.json.JSONObject;

import zoo.widget.util.WidgetUtilsKt;

public class DeviceInfo {
    /**
     * Hashed device id. It is empty or null when the lookup returns nothing, and null when the
     * lookup throws.
     */
    public String imei;
    public String imsi/* 国际移动用户识别码 */;
    public String androidId/* 安卓 device ID */;
    /**
     * The constructor sets neither oaid nor uuid, so both stay null unless assigned by other code.
     */
    public String oaid;
    public String uuid;
    /**
     * screenWidth always holds the shorter side and screenHeight the longer one, whatever the
     * orientation.
     */
    public int screenWidth;
    public int screenHeight;
    public String androidVersion;
    public String model/* 设备型号 */;
    public String manufacturer/* 手机厂商 */;
    public String brand;
    /**
     * Holds "phone", "pad", or null when the telephony probe fails.
     */
    public String deviceType;
    public int deviceSdk/* device sdk version */;

    public String packageName;
    public String appName;

    /**
     * Stays 0 when the package info lookup fails.
     */
    public int appVersionCode;
    public String appVersion/* 应用版本号 */;


    /**
     * A null context returns at once, leaving every field null or 0.
     */
    public DeviceInfo(Context context) {
        if (context == null) {
            return;
        }

        // ANDROID ID
        String id = "";
        try {
            // A non-empty id is hashed and an empty result is stored as is. A thrown exception
            // keeps the initial empty string, while a null result makes androidId null.
            id = Settings.Secure.getString(
                    context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        if (!TextUtils.isEmpty(id)) {
            id = WidgetUtilsKt.md5String(id);
        }
        this.androidId = id;

        // size
        {
            int[] result = new int[2];
            WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            int width = metrics.widthPixels;
            int height = metrics.heightPixels;

            // getRealSize is called through reflection; when it succeeds, its size replaces the
            // metrics size, which can leave out system decorations. Any failure keeps the metrics
            // values.
            try {
                Point point = new Point();
                Method method = Display.class.getMethod("getRealSize",
                        Point.class);
                method.invoke(display, point);
                width = point.x;
                height = point.y;
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 强制让长的为 screenHeight
            if (width > height) {
                result[0] = height;
                result[1] = width;
            } else {
                result[0] = width;
                result[1] = height;
            }

            this.screenWidth = result[0];
            this.screenHeight = result[1];
        }

        {
            androidVersion = Build.VERSION.RELEASE;
        }
        {
            model = Build.MODEL;
        }
        {
            manufacturer = Build.MANUFACTURER;
        }
        {
            brand = Build.BRAND;
        }
        {
            deviceSdk = Build.VERSION.SDK_INT;
        }

        // package info
        {
            packageName = context.getPackageName();
            try {
                PackageManager pm = context.getPackageManager();
                // 通过包名获取应用信息
                ApplicationInfo appInfo = pm.getApplicationInfo(packageName /*需要获取应用信息的包名*/, PackageManager.GET_META_DATA);
                // 通过应用信息获取应用名
                String appName = "app-" + appInfo.loadLabel(pm);
                appName = appName.toString();
                this.appName = appName;
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

        // 1.phone / pad
        try {
            TelephonyManager phone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            int phoneType = phone.getPhoneType();
            // Any phone type other than PHONE_TYPE_NONE counts as "phone". A missing telephony
            // service throws inside the try and leaves deviceType null.
            deviceType = phoneType != TelephonyManager.PHONE_TYPE_NONE ? "phone" : "pad";
        } catch (Exception exception) {
        }

        /// 2.Imei
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Any Throwable, such as one from a missing phone-state permission, is swallowed and
            // leaves imei null. An empty id is stored unhashed.
            String deviceId = manager.getDeviceId();
            if (!TextUtils.isEmpty(deviceId)) {
                deviceId = WidgetUtilsKt.md5String(deviceId);
            }
            imei = deviceId;
        } catch (Throwable throwable) {
        }

        /// 3.Imsi
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Same handling as imei, applied to the subscriber id.
            String deviceId = manager.getSubscriberId();
            if (!TextUtils.isEmpty(deviceId)) {
                deviceId = WidgetUtilsKt.md5String(deviceId);
            }
            imsi = deviceId;
        } catch (Throwable throwable) {
        }

        /// 4.App version
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = packageInfo.versionName;
            appVersionCode = packageInfo.versionCode;
        } catch (Exception e) {
            // appVersion falls back to "0" and appVersionCode stays 0.
            e.printStackTrace();
            appVersion = "0";
        }
    }

    /**
     * Keys follow the field names, except that deviceSdk is written as "deviceSDK" and packageName
     * as "appPackageName". Null fields are absent, since JSONObject.put with a null value removes
     * the key. An exception partway through returns the keys added so far.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("imei", imei);
            json.put("imsi", imsi);
            json.put("oaid", oaid);
            json.put("androidId", androidId);
            json.put("uuid", uuid);
            json.put("screenWidth", screenWidth);
            json.put("screenHeight", screenHeight);
            json.put("androidVersion", androidVersion);
            json.put("model", model);
            json.put("manufacturer", manufacturer);
            json.put("deviceType", deviceType);
            json.put("brand", brand);
            json.put("deviceSDK", deviceSdk);
            json.put("appVersion", appVersion);
            json.put("appVersionCode", appVersionCode);
            json.put("appPackageName", packageName);
            json.put("appName", appName);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return json
                ;
    }
}
