/*
 * md5 delegates to WidgetUtilsKt.md5String, and toIvBytes fits a string into a 16-byte IV.
 */
package com.update.sdk.crypto;

import java.nio.charset.StandardCharsets;

import zoo.widget.util.WidgetUtilsKt;

/** Digest and IV helpers of the update protocol. */
public final class CryptoUtils {
    private CryptoUtils() {
    }

    /** The MD5 of the text as 32 lower-case hex digits. */
    public static String md5(String text) {
        return WidgetUtilsKt.md5String(text);
    }

    /** The IV's UTF-8 bytes in 16 bytes: cut to 16, or filled with zeros up to 16. */
    public static byte[] toIvBytes(String iv) {
        byte[] bytes = new byte[16];
        byte[] text = iv.getBytes(StandardCharsets.UTF_8);
        // "abc" gives its 3 bytes then 13 zeros, and a 20-byte text keeps its first 16, which may
        // split a multi-byte character; a null iv throws.
        System.arraycopy(text, 0, bytes, 0, Math.min(text.length, bytes.length));
        return bytes;
    }
}
