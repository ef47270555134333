/*
 * onSuccess and onFail report the overall init; the two third-SDK methods report each network
 * under its adn name.
 */
package com.rentetro.wpd.sdk;

/**
 * Result of RenteTro.init, and of each network the plugin sets up.
 */
public interface QSdkInitCallBack {
    void onSuccess();

    void onFail(int code, String msg);

    void onThirdSdkSuccess(String adn);

    void onThirdSdkFail(String adn, int code, String msg);
}
