/*
 * Writes error, warning, debug and info lines to android.util.Log under one shared tag, default
 * "MixAd", and stays silent until enable() is called. Each message is prefixed with "tag:/" when a
 * tag is given. Several names lead to the same output: the untagged forms pass a null tag, and e
 * and logError2Chunked route to logErrorChunked. logErrorChunked is the only method that splits
 * long text and the only one that skips a null message.
 */
package com.rentetro.wpd.ad;

import android.util.Log;

public class MixLog {
    public static void enable() {
        MixLog.enabled = true;
    }

    public static void logError(String msg) {
        logErrorChunked(null, msg);
    }

    public static void logError2(String msg) {
        logError2Tagged(null, msg);
    }

    public static void logError3(String msg) {
        logError3Tagged(null, msg);
    }

    public static void logError4(String msg) {
        logError4Tagged(null, msg);
    }

    public static void logError5(String msg) {
        logError5Tagged(null, msg);
    }

    // Splits long messages into 2048-character pieces
    public static void logErrorChunked(String tag, String msg) {
        // A message of 2048 characters or more is cut into k = length / 2048 + 1 pieces. For
        // length 5000, k is 3, and the pieces are 0 to 2048, 2048 to 4096 and 4096 to 5000, each
        // logged with the tag prefix. A null message logs nothing.
        if (!enabled) {
            return;
        }
        if (msg != null) {
            if (msg.length() < 2048) {
                Log.e(logTag, formatMessage(tag, msg));
            } else {
                int i = 0;
                int j = msg.length();
                int k = j / 2048 + 1;
                while (true) {
                    if (i >= k)
                        return;
                    int n = i * 2048;
                    int m = (i + 1) * 2048;
                    // Clamps the last piece to the end of the message.
                    if (m > j) {
                        m = j;
                    }
                    String chunk = msg.substring(n, m);
                    Log.e(logTag, formatMessage(tag, chunk));
                    i++;
                }
            }
        }
    }

    public static void logError2Tagged(String tag, String msg) {
        if (!enabled) {
            return;
        }
        // A null msg is printed as "null" here, unlike in logErrorChunked.
        Log.e(logTag, formatMessage(tag, msg));
    }

    public static void logError3Tagged(String tag, String msg) {
        if (!enabled) {
            return;
        }
        Log.e(logTag, formatMessage(tag, msg));
    }

    public static void logError4Tagged(String tag, String msg) {
        if (!enabled) {
            return;
        }
        Log.e(logTag, formatMessage(tag, msg));
    }

    public static void logError5Tagged(String tag, String msg) {
        if (!enabled) {
            return;
        }
        Log.e(logTag, formatMessage(tag, msg));
    }

    /**
     * Tag "Csj" with msg "x" gives "Csj:/x"; a null tag adds no prefix.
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
     * Changes the tag of every later call through this class; MixLogLevels keeps its own tag.
     */
    public static void setTag(String tag) {
        logTag = tag;
    }

    // The other levels, as the loaders call them; they go out through MixLogLevels' log tag.
    public static void d(String tag, String msg) {
        // Writes with MixLog.logTag and is gated by MixLog.enabled, not by anything in
        // MixLogLevels.
        if (enabled) {
            Log.d(logTag, formatMessage(tag, msg));
        }
    }

    public static void e(String tag, String msg) {
        logErrorChunked(tag, msg);
    }

    public static void logError2Chunked(String tag, String msg) {
        logErrorChunked(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (enabled) {
            Log.w(logTag, formatMessage(tag, msg));
        }
    }

    /**
     * logWarn and logWarning are aliases of w, and logInfoChunked below does not split; it just
     * calls logInfo.
     */
    public static void logWarn(String tag, String msg) {
        w(tag, msg);
    }

    public static void logWarning(String tag, String msg) {
        w(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        if (enabled) {
            Log.i(logTag, formatMessage(tag, msg));
        }
    }

    public static void logInfoChunked(String tag, String msg) {
        logInfo(tag, msg);
    }

    public static String logTag = "MixAd";
    /**
     * Static and false by default, so nothing in this class logs before enable().
     */
    public static boolean enabled;
}
