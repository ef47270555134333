/*
 * Static, mutable and null until set; all readers in the process see the last values written.
 */
package com.update.sdk.crypto;

/** The keys of the update protocol, set by UpdateManager from its config. */
public final class CryptoKeys {
    public static String appKey;
    public static String appSecret;
    public static String appIv;

    private CryptoKeys() {
    }
}
