/*
 * Static entry point that starts the ad SDK. init checks its arguments, may enable logging, then
 * registers the third-party adapter modules and an activity lifecycle tracker. It then starts
 * doInit only when no start is already in progress or has succeeded, guarded by initStarted.
 * doInit wraps the caller's callback so that initSuccess and initStarted record the outcome before
 * it is forwarded. All state lives in static fields shared by every caller.
 */
package com.rentetro.wpd.sdk;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.rentetro.wpd.ad.ActivityLifecycleTracker;
import com.rentetro.wpd.ad.AdAdapterControl;
import com.rentetro.wpd.ad.AdSdkManager;
import com.rentetro.wpd.ad.BdSdkManager;
import com.rentetro.wpd.ad.CsjSdkAdapter;
import com.rentetro.wpd.ad.GdtSdkConfig;
import com.rentetro.wpd.ad.MixLog;
import com.rentetro.wpd.ad.MixLogLevels;
import com.rentetro.wpd.ad.OppoSdkConfig;
import com.rentetro.wpd.ad.ProcessUtils;
import com.rentetro.wpd.ad.StorageModule;
import com.rentetro.wpd.ad.AdSdk;
import com.rentetro.wpd.ad.VivoAdSdk;

import java.util.concurrent.atomic.AtomicBoolean;

public class RenteTro {

    public static String TAG = "RenteTro";

    /**
     * Becomes true when an init begins; it is reset only on a failed start or onFail, so after
     * success, later init calls skip doInit.
     */
    public static final AtomicBoolean initStarted = new AtomicBoolean(false);

    /**
     * Set only by the wrapping callback that doInit creates.
     */
    public static final AtomicBoolean initSuccess = new AtomicBoolean(false);

    public static final QAdManager adManager = new QAdManager();

    public static AtomicBoolean isInitSuccessFlag() {
        return initSuccess;
    }

    /**
     * Delivers the argument-error callback on the main thread; doInit clears its pending posts.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void initModules(Context context) {
        AdSdk[] sdks = {
                new GdtSdkConfig(),
                new CsjSdkAdapter(),
                new BdSdkManager(),
                new StorageModule(),
                new VivoAdSdk(),
                new OppoSdkConfig()
        };
        AdAdapterControl.getInstance().prepareSdks(context, sdks);
    }

    public static boolean doInit(final Context context,
                                        final QAdConfig config,
                                        final QSdkInitCallBack callback) {
        MixLogLevels.logInfoChunked(TAG, "doInit");

        // Drops every pending post, including a queued "INIT PARAM IS NULL" failure from an
        // earlier call.
        mainHandler.removeCallbacksAndMessages(null);

        // The return value reports whether the start began; when it is false, init resets
        // initStarted.
        return AdSdkManager.init3(context.getApplicationContext(), config, new QSdkInitCallBack() {
            @Override
            public void onFail(int code, String msg) {
                isInitSuccessFlag().set(false);
                // Clearing initStarted lets a later init call retry.
                initStarted.set(false);
                if (callback != null) {
                    callback.onFail(code, msg);
                }
            }

            @Override
            public void onSuccess() {
                isInitSuccessFlag().set(true);
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            // Third-party results are only forwarded to the caller and change neither flag.
            @Override
            public void onThirdSdkFail(String wtInitRsp, int code, String msg) {
                if (callback != null) {
                    callback.onThirdSdkFail(wtInitRsp, code, msg);
                }
            }

            @Override
            public void onThirdSdkSuccess(String adn) {
                if (callback != null) {
                    callback.onThirdSdkSuccess(adn);
                }
            }
        });
    }

    public static void initActivityLifecycle(Context context) {
        try {
            Application app = null;
            if (context instanceof Application) {
                app = (Application) context;
            } else {
                final Context appCtx = context.getApplicationContext();
                if (appCtx instanceof Application) {
                    app = (Application) appCtx;
                }
            }

            if (app == null) {
                MixLogLevels.logInfoChunked(TAG, "initALC, application is null");
                return;
            }

            String processName = ProcessUtils.getProcessName(app);
            String pkgName = app.getPackageName();
            // Registers only when the process name equals the package name; a null package name,
            // or a process name that does not match, skips registration.
            if (pkgName == null || !pkgName.equals(processName)) {
                MixLogLevels.logInfoChunked(TAG, "initALC, not in main process");
                return;
            }

            ActivityLifecycleTracker tracker = new ActivityLifecycleTracker();
            app.registerActivityLifecycleCallbacks(tracker);
            MixLogLevels.logDebugChunked(TAG, "initALC done");
        } catch (Throwable e) {
            MixLogLevels.logInfoChunked(TAG, "initALC, registerActivityLifecycleCallbacks catch exception");
            e.printStackTrace();
        }
    }

    public static QAdManager getAdManager() {
        return adManager;
    }

    public static String getVersion() {
        return "1.03.004";
    }

    public static int getVersionCode() {
        return 103004;
    }

    public static QAdManager init(final Context context,
                                        final QAdConfig config,
                                        final QSdkInitCallBack callback) {
        // With a null context or config, the failure is posted rather than called inline, so it
        // arrives after init has returned null.
        if (context == null || config == null) {
            if (callback != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            callback.onFail(1000, "INIT PARAM IS NULL");
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            return null;
        }

        // Enables logging when either flag is set; nothing here ever disables it.
        if (config.isOpenLog() || config.isDebug()) {
            MixLogLevels.enable();
            MixLog.enable();
        }

        // Runs on every init call, before the initStarted check, even when an init is already in
        // progress.
        try {
            initModules(context);
            initActivityLifecycle(context);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            // Only one initialization may run at a time; a failed start allows a retry
            if (!initStarted.getAndSet(true)) {
                // For example, the first call flips the flag to true; if doInit returns false, the
                // flag is reset, while a concurrent second call sees true and skips doInit.
                if (!doInit(context, config, callback)) {
                    initStarted.set(false);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Returned even when doInit was skipped or later fails, so callers check isInitSuccess for
        // the outcome.
        return adManager;
    }

    public static boolean isInitSuccess() {
        return initSuccess.get();
    }
}
