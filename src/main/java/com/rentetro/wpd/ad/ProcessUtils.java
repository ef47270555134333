/*
 * Finds the current process's name by matching this pid against the running app processes, and
 * tells whether the caller is on the main thread by comparing loopers.
 */
package com.rentetro.wpd.ad;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.Process;

/**
 * Process and thread checks for the SDK shell.
 */
public class ProcessUtils {
    /**
     * The name of the calling process, or null when the system does not list it.
     */
    public static String getProcessName(Application app) {
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return null;
        }
        int pid = Process.myPid();
        // The list is fetched again here; if no entry has this pid the loop ends and null is
        // returned.
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }

    public static boolean isMainThread() {
        // A thread without a looper gets null from myLooper, which never equals the main looper,
        // so the answer is false.
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
