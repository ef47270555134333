/*
 * newBuilder starts a log text, and logThrowable appends the throwable's message and sends the
 * line to MixLog under the tag.
 */
package common.util.text.format;

import com.rentetro.wpd.ad.MixLog;

/**
 * Log text helpers of the ad SDK shell.
 */
public final class StringUtils {
    private StringUtils() {
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    /**
     * Logs the text with the throwable's message appended, as an error under the tag.
     */
    public static void logThrowable(Throwable e, StringBuilder text, String tag) {
        // The caller's builder is changed in place, and a message of null is appended as "null".
        MixLog.logErrorChunked(tag, text.append(e.getMessage()).toString());
    }
}
