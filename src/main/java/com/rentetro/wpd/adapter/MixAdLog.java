/*
 * Static logging helper that writes every level through Log.e under one shared tag, and only after
 * enable() has been called. Each method puts an optional per-call tag in front of the message as
 * "tag:/". logLongWithTag also splits long messages into 2048-character pieces, each written as
 * its own entry.
 */
package com.rentetro.wpd.adapter;

import android.util.Log;

public class MixAdLog {

    /**
     * This is the Android log tag for every entry; a caller's tag only goes into the message text.
     * setDefaultTag changes it for all later calls.
     */
    public static String defaultTag = "MixAd";

    /**
     * Off by default. Every log method returns early while it is false, and no method here sets it
     * back to false.
     */
    public static boolean enabled = false;

    public static void enable() {
        enabled = true;
    }

    public static void logLong(String msg) {
        logLongWithTag(null, msg);
    }

    public static void logLongWithTag(String tag, String msg) {
        if( !enabled ) {
            return;
        }

        // Only this method skips a null message; the other methods pass null on to formatMessage,
        // which appends it as "null".
        if( msg == null) {
            return;
        }

        final int SEGMENT_LENGTH = 2048;

        int len = msg.length();

        if(len < SEGMENT_LENGTH) {
            Log.e(defaultTag, formatMessage(tag, msg));
        } else {

            // Example: 5000 characters gives 5000/2048+1 = 3 parts, covering 0-2048, 2048-4096 and
            // 4096-5000. For an exact multiple such as 4096, the last part has begin equal to end,
            // so an entry with only the prefix is written.
            int partNum = (len / SEGMENT_LENGTH) + 1;

            for (int index = 0; index < partNum; index++) {
                int begin = index * SEGMENT_LENGTH;
                int end = begin + SEGMENT_LENGTH;
                if( end > len) {
                    end = len;
                }

                String s = msg.substring(begin, end);

                Log.e(defaultTag, formatMessage(tag, s));
            }

        }

    }

    public static void logError(String msg) {
        logErrorWithTag(null, msg);
    }

    public static void logErrorWithTag(String tag, String msg) {
        if( !enabled ) {
            return;
        }

        Log.e(defaultTag, formatMessage(tag, msg));
    }

    public static void logWarn(String msg) {
        logWarnWithTag(null, msg);
    }

    public static void logWarnWithTag(String tag, String msg) {
        if( !enabled ) {
            return;
        }

        Log.e(defaultTag, formatMessage(tag, msg));
    }

    public static void logInfo(String msg) {
        logInfoWithTag(null, msg);
    }

    public static void logInfoWithTag(String tag, String msg) {
        if( !enabled ) {
            return;
        }

        Log.e(defaultTag, formatMessage(tag, msg));
    }

    public static void logDebug(String msg) {
        logDebugWithTag(null, msg);
    }

    public static void logDebugWithTag(String tag, String msg) {
        if( !enabled ) {
            return;
        }

        Log.e(defaultTag, formatMessage(tag, msg));
    }


    /**
     * A null tag adds no prefix. For example, ("CsjSdkConfig", "x") gives "CsjSdkConfig:/x", and
     * (null, "x") gives "x".
     */
    public  static String formatMessage(String tag, String msg) {
        StringBuilder  sb = new StringBuilder();

        if(tag != null) {
            sb.append(tag).append(":/");
        }

        sb.append(msg);

        return sb.toString();
    }

    public static void setDefaultTag(String name) {
        defaultTag = name;
    }

}
