package zoo.widget.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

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
}
