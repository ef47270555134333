/*
 * The two can-use answers say whether phone state and the MAC may be read directly; the five
 * getters supply the ids from the app instead.
 */
package com.update.sdk;

/**
 * Lets the app decide which device ids the update request may read itself, and hands in the ids it
 * may not read.
 */
public interface DeviceInfoProvider {
    boolean canUsePhoneState();

    boolean canUseMacAddress();

    String getImei();

    String getImsi();

    String getAndroidId();

    String getMacAddress();

    String getOaid();
}
