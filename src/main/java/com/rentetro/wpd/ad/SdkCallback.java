/*
 * Host-side contract an ad platform adapter uses to report the outcome of initialization and to
 * query the app id, device identifiers, location, permission and privacy switches.
 */
package com.rentetro.wpd.ad;

import java.util.List;

public interface SdkCallback {
    void onInitFinished(AdSdk platform, boolean success,int errcode, String errmsg);

    String getAppId();

    boolean isCanUseLocation();
    boolean isCanUsePhoneState();
    boolean isCanUseStorage();
    String getImei();
    boolean isPersonalized();
    String getAndroidId();
    String getOaid();
    double getLatitude();
    double getLongitude();
    boolean isCanUseWifi();
    boolean isCanReadAppList();
    boolean isDebug();
    List<String> getInstalledApps();
}
