/*
 * Writes to Logcat under the tag ZooLog, and stays silent until debugEnabled is set. Both levels
 * prefix the caller name through formatMessage, and debug also splits long text into pieces.
 */
package app.zoo.ads;

import android.util.Log;

public class AdLog {

    public static boolean debugEnabled = false;

    /**
     * Null messages are dropped. Messages of 2048 chars or more go out in 2048-char slices: a
     * 5000-char message gives loop 3 and slices 0–2048, 2048–4096 and 4096–5000.
     */
    public static void debug(String from, String message) {
        if (!debugEnabled) {
            return;
        }
        if (message == null) {
            return;
        }
        if (message.length() < 2048) {
            Log.d("ZooLog", formatMessage(from, message));
            return;
        }
        int length = message.length();
        int loop = (length / 2048) + 1;
        for (int i = 0; i < loop; i++) {
            int begin = i * 2048;
            int end = begin + 2048;
            if (end > length) {
                end = length;
            }
            Log.d("ZooLog", formatMessage(from, message.substring(begin, end)));
        }
    }

    public static void error(String from, String message) {
        if (!debugEnabled) {
            return;
        }
        Log.e("ZooLog", formatMessage(from, message));
    }

    /**
     * ("Ad", "hi") gives "Ad:/hi", while a null from gives just "hi".
     */
    public static String formatMessage(String from, String message) {
        StringBuilder builder = new StringBuilder();
        if (from != null) {
            from = from + ":/";
        } else {
            from = "";
        }
        builder.append(from).append(message);
        return builder.toString();
    }
}
