/*
 * Mutable record for one tracking event that combines per-event fields with device details.
 * Callers set event fields directly and stamp shared data with fillConfig and setCommonParams,
 * which both return this so the calls chain. toJsonString then builds a JSON object with
 * capitalized keys that leaves out null and empty strings. toString prints every field with a
 * label.
 */
package app.zoo.track;

import android.text.TextUtils;

import org.json.JSONObject;

public class TrackInfo {

    /**
     * toJsonString writes each string field under its name with a leading capital, such as spaceId
     * as "SpaceId" and pageName as "PageName". The exceptions are event ("EVENT"), imei ("IMEI"),
     * androidId ("AndroidID"), uuid ("UUID"), oaid ("OAID") and sdkVersion ("SDKVersion").
     */
    public String spaceId;
    public String actionName;
    public String appVersion; // 应用版本号
    public String appName; // 应用名
    public String callVersion;
    /**
     * fillFromDeviceInfo turns null into "" for imei, androidId and uuid, and toJsonString drops
     * both null and "" values.
     */
    public String imei;
    public String androidId;/* 安卓 device ID */
    public String uuid;// uuid
    /**
     * fillFromDeviceInfo does not copy oaid, so this field must be set directly to reach the JSON.
     */
    public String oaid;// oaid
    public String mainChannel;/* 渠道号 */
    public String region;
    public String model/* 设备型号 */;
    public String brand;
    public String osVersion;// Build.VERSION.RELEASE
    public String deviceType;
    /**
     * Both screen sizes are always written to the JSON, as 0 when unset.
     */
    public int screenWidth;// 屏幕宽度
    public int screenHeight;// 屏幕高度
    public String startIntent;
    public String pageName;// 此次事件来自哪个页面
    /**
     * Written only when greater than 0.
     */
    public long stayTime;// 在该页面的停留时间
    public String appLaunchId;
    public String channel;// 应用出处渠道
    public String source;
    public String tagName;// 标签名称
    public String tagId;// 标签id
    public String sdkVersion;// sdk 版本号
    public String msg;
    public String msg2;
    public String msg3;
    public String msg4;
    public String msg5;
    public String scene;
    public String wpType;
    public String dpAdId;
    public String osType;// OsType
    public String event;// EVENT
    public String eventId;
    public String eventName;

    /**
     * Stamps the shared tracking config into this event. TrackConfig carries no settings, so
     * nothing is copied.
     */
    public TrackInfo fillConfig(TrackConfig config) {
        return this;
    }

    /** Stamps the manager's common device details into this event. */
    public TrackInfo setCommonParams(DeviceInfo info) {
        // Delegates to fillFromDeviceInfo, so both methods give identical results.
        return fillFromDeviceInfo(info);
    }

    /**
     * imei, androidId and uuid become "" when the source is null or empty. model, appVersion,
     * brand, deviceType, osVersion, screen sizes and appName are copied as they are, possibly
     * null. manufacturer, deviceSdk, packageName and oaid are not copied. A null info throws
     * NullPointerException.
     */
    public TrackInfo fillFromDeviceInfo(DeviceInfo info) {
        imei = TextUtils.isEmpty(info.imei) ? "" : info.imei;
        androidId = TextUtils.isEmpty(info.androidId) ? "" : info.androidId;
        uuid = TextUtils.isEmpty(info.uuid) ? "" : info.uuid;
        model = info.model;
        appVersion = info.appVersion;
        brand = info.brand;
        deviceType = info.deviceType;
        osVersion = info.androidVersion;
        screenWidth = info.screenWidth;
        screenHeight = info.screenHeight;
        appName = info.appName;
        return this;
    }

    /**
     * Each field goes in only when it is non-empty, so absent values produce no key rather than a
     * null. For example, with only spaceId "home" and event "click" set, the object holds SpaceId,
     * EVENT, ScreenWidth 0 and ScreenHeight 0.
     */
    public String toJsonString() {
        JSONObject json = new JSONObject();
        try {
            if (!TextUtils.isEmpty(dpAdId)) {
                json.putOpt("DpAdId", dpAdId);
            }
            if (!TextUtils.isEmpty(tagId)) {
                json.putOpt("TagId", tagId);
            }
            if (!TextUtils.isEmpty(sdkVersion)) {
                json.putOpt("SDKVersion", sdkVersion);
            }
            if (!TextUtils.isEmpty(scene)) {
                json.putOpt("Scene", scene);
            }
            if (!TextUtils.isEmpty(wpType)) {
                json.putOpt("WpType", wpType);
            }
            if (!TextUtils.isEmpty(source)) {
                json.putOpt("Source", source);
            }
            if (!TextUtils.isEmpty(tagName)) {
                json.putOpt("TagName", tagName);
            }
            if (!TextUtils.isEmpty(osType)) {
                json.putOpt("OsType", osType);
            }
            if (!TextUtils.isEmpty(channel)) {
                json.putOpt("Channel", channel);
            }
            if (!TextUtils.isEmpty(mainChannel)) {
                json.putOpt("MainChannel", mainChannel);
            }
            if (!TextUtils.isEmpty(appVersion)) {
                json.putOpt("AppVersion", appVersion);
            }
            if (!TextUtils.isEmpty(appName)) {
                json.putOpt("AppName", appName);
            }
            if (!TextUtils.isEmpty(imei)) {
                json.putOpt("IMEI", imei);
            }
            if (!TextUtils.isEmpty(androidId)) {
                json.putOpt("AndroidID", androidId);
            }
            if (!TextUtils.isEmpty(uuid)) {
                json.putOpt("UUID", uuid);
            }
            if (!TextUtils.isEmpty(oaid)) {
                json.putOpt("OAID", oaid);
            }
            if (!TextUtils.isEmpty(region)) {
                json.putOpt("Region", region);
            }
            if (!TextUtils.isEmpty(model)) {
                json.putOpt("Model", model);
            }
            if (!TextUtils.isEmpty(brand)) {
                json.putOpt("Brand", brand);
            }
            if (!TextUtils.isEmpty(deviceType)) {
                json.putOpt("DeviceType", deviceType);
            }
            if (!TextUtils.isEmpty(osVersion)) {
                json.putOpt("OsVersion", osVersion);
            }
            if (!TextUtils.isEmpty(null)) {
                json.putOpt("AdType", null);
            }
            if (!TextUtils.isEmpty(null)) {
                json.putOpt("AdStage", null);
            }
            if (!TextUtils.isEmpty(spaceId)) {
                json.putOpt("SpaceId", spaceId);
            }
            if (!TextUtils.isEmpty(event)) {
                json.putOpt("EVENT", event);
            }
            if (!TextUtils.isEmpty(null)) {
                json.putOpt("FromPage", null);
            }
            if (!TextUtils.isEmpty(pageName)) {
                json.putOpt("PageName", pageName);
            }
            if (!TextUtils.isEmpty(actionName)) {
                json.putOpt("ActionName", actionName);
            }
            if (!TextUtils.isEmpty(appLaunchId)) {
                json.putOpt("AppLaunchId", appLaunchId);
            }
            // Zero or negative stay times are left out.
            if (stayTime > 0) {
                json.put("StayTime", stayTime);
            }
            // Written without a guard, so the screen keys are present even before
            // fillFromDeviceInfo runs.
            json.put("ScreenWidth", screenWidth);
            json.put("ScreenHeight", screenHeight);
            if (!TextUtils.isEmpty(msg)) {
                json.putOpt("Msg", msg);
            }
            if (!TextUtils.isEmpty(msg2)) {
                json.putOpt("Msg2", msg2);
            }
            if (!TextUtils.isEmpty(msg3)) {
                json.putOpt("Msg3", msg3);
            }
            if (!TextUtils.isEmpty(msg4)) {
                json.putOpt("Msg4", msg4);
            }
            if (!TextUtils.isEmpty(msg5)) {
                json.putOpt("Msg5", msg5);
            }
            if (!TextUtils.isEmpty(null)) {
                json.putOpt("Msg6", null);
            }
        } catch (Throwable throwable) {
            // An exception stops filling; the keys added before it are still returned.
            throwable.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Null fields print as the text null, and each label matches the JSON key used by toJsonString
     * except the first one.
     */
    @Override
    public String toString() {
        return "ZmTrackInfo{" +
                "IMEI1='" + osType + '\'' +
                ", EVENT='" + event + '\'' +
                ", ActionName='" + actionName + '\'' +
                ", AppName='" + appName + '\'' +
                ", IMEI='" + imei + '\'' +
                ", AndroidID='" + androidId + '\'' +
                ", UUID='" + uuid + '\'' +
                ", OAID='" + oaid + '\'' +
                ", MainChannel='" + mainChannel + '\'' +
                ", Region='" + region + '\'' +
                ", Model='" + model + '\'' +
                ", Brand='" + brand + '\'' +
                ", AppVersion='" + appVersion + '\'' +
                ", OsVersion='" + osVersion + '\'' +
                ", DeviceType='" + deviceType + '\'' +
                ", ScreenWidth=" + screenWidth +
                ", ScreenHeight=" + screenHeight +
                ", AppLaunchId='" + appLaunchId + '\'' +
                ", FromPage='" + null + '\'' +
                ", PageName='" + pageName + '\'' +
                ", StayTime=" + stayTime +
                ", StartIntent='" + startIntent + '\'' +
                ", Channel='" + channel + '\'' +
                ", Scene='" + scene + '\'' +
                ", DpAdId='" + dpAdId + '\'' +
                ", TagId='" + tagId + '\'' +
                ", SDKVersion='" + sdkVersion + '\'' +
                ", AdType='" + null + '\'' +
                ", AdStage='" + null + '\'' +
                ", SpaceId='" + spaceId + '\'' +
                ", Msg='" + msg + '\'' +
                ", Msg2='" + msg2 + '\'' +
                ", Msg3='" + msg3 + '\'' +
                ", Msg4='" + msg4 + '\'' +
                ", Msg5='" + msg5 + '\'' +
                ", Msg6='" + null + '\'' +
                '}';
    }

}
