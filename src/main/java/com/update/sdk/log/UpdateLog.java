/*
 * The level is added to Log.DEBUG, so level 2 gives priority 5, which is WARN; the debug flag is
 * not checked here.
 */
package com.update.sdk.log;

import android.util.Log;

/** The update code's log; callers write only when debug is set. Level 0 to 3 is debug to error. */
public final class UpdateLog {
    public static boolean debug;

    private UpdateLog() {
    }

    public static void log(String tag, String msg, int level) {
        Log.println(Log.DEBUG + level, tag, msg);
    }
}
