/*
 * Companion logger with its own static tag and enabled flag, separate from MixLog, that writes
 * debug, info, verbose, warning and error lines through android.util.Log. Debug, info, verbose and
 * warning output waits for enable(), while the error methods write even when disabled. Only
 * logDebugChunked splits long text. The tagged aliases at the end, including the ones named
 * Chunked, forward to the plain tagged methods.
 */
package com.rentetro.wpd.ad;

import android.util.Log;

public class MixLogLevels {
    public static void enable() {
        MixLogLevels.enabled = true;
    }

    public static void logDebug(String msg) {
        logDebugChunked(null, msg);
    }

    // Splits long messages into 2048-character pieces
    public static void logDebugChunked(String tag, String msg) {
        // Splits at debug level the same way MixLog.logErrorChunked does: a 3000-character message
        // logs as 0 to 2048 and 2048 to 3000. A null message logs nothing.
        if (!enabled) {
            return;
        }
        if (msg != null) {
            if (msg.length() < 2048) {
                Log.d(logTag, formatMessage(tag, msg));
            } else {
                int i = 0;
                int j = msg.length();
                int k = j / 2048 + 1;
                while (true) {
                    if (i >= k)
                        return;
                    int n = i * 2048;
                    int m = (i + 1) * 2048;
                    if (m > j) {
                        m = j;
                    }
                    String chunk = msg.substring(n, m);
                    Log.d(logTag, formatMessage(tag, chunk));
                    i++;
                }
            }
        }
    }

    public static void logError(String msg) {
        logErrorTagged(null, msg);
    }

    /**
     * Skips the enabled check, so errors reach the log even before enable(); DeviceInfoHandler
     * reports its failures through here.
     */
    public static void logErrorTagged(String tag, String msg) {
        Log.e(logTag, formatMessage(tag, msg));
    }

    public static void logInfo(String msg) {
        logInfoTagged(null, msg);
    }

    public static void logInfoTagged(String tag, String msg) {
        if (!enabled) {
            return;
        }
        Log.i(logTag, formatMessage(tag, msg));
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Builds "tag:/msg", or msg alone when tag is null.
     */
    public static String formatMessage(String tag, String msg) {
        StringBuilder builder = new StringBuilder();
        String prefix = "";
        if (tag != null) {
            prefix = tag + ":/";
        }
        return builder.append(prefix).append(msg).toString();
    }

    /**
     * Affects only this class's output.
     */
    public static void setTag(String tag) {
        logTag = tag;
    }

    public static void logVerbose(String msg) {
        logVerboseTagged(null, msg);
    }

    public static void logVerboseTagged(String tag, String msg) {
        if (!enabled) {
            return;
        }
        Log.v(logTag, formatMessage(tag, msg));
    }

    public static void logWarn(String msg) {
        logWarnTagged(null, msg);
    }

    public static void logWarnTagged(String tag, String msg) {
        if (!enabled) {
            return;
        }
        Log.w(logTag, formatMessage(tag, msg));
    }

    // Tagged forms under the names the callers use.
    public static void log(String tag, String msg) {
        logDebugChunked(tag, msg);
    }

    public static void logError(String tag, String msg) {
        logErrorTagged(tag, msg);
    }

    /**
     * Despite the name, this method and logError2Chunked write one unsplit line through
     * logErrorTagged.
     */
    public static void logErrorChunked(String tag, String msg) {
        logErrorTagged(tag, msg);
    }

    public static void logError2Chunked(String tag, String msg) {
        logErrorTagged(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        logInfoTagged(tag, msg);
    }

    public static void logInfoChunked(String tag, String msg) {
        logInfoTagged(tag, msg);
    }

    public static void logWarn(String tag, String msg) {
        logWarnTagged(tag, msg);
    }

    public static void logWarnChunked(String tag, String msg) {
        logWarnTagged(tag, msg);
    }

    public static String logTag = "MixAd";
    /**
     * Independent of MixLog.enabled, so each class must be enabled on its own.
     */
    public static boolean enabled;
}
