/*
 * Starts an ad layer by loading a Handler.Callback through PluginLoader, handing it a typed
 * parameter map, and then routing messages between that callback and local ad adapters. init3
 * stores the context, config and init callback in static fields and does the loading on a new
 * HandlerThread. On success, a task on the main handler sets initialized, reports the result and
 * installs the loaded callback through setCallbackAndFlush, which runs and clears every task
 * queued with addPendingTask. InnerHandler is passed to the loaded callback so it can send
 * requests back: what 3001 starts a third-party SDK through AdAdapterControl, and what 3002 loads
 * an ad for an Activity. Each listener event from that load becomes a Message with what 2001 or
 * 2002 and is delivered to the requester's callback on the UI thread. All state is static, so one
 * init3 call configures the whole process, and a later call replaces it.
 */
package com.rentetro.wpd.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.rentetro.wpd.sdk.QAdConfig;
import com.rentetro.wpd.sdk.QSdkInitCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AdSdkManager {
    /**
     * Log tag used by every MixLogLevels call in this class and in InnerHandler.
     */
    public static final String TAG = /*Inner*/"Inner";
    /**
     * Set by init3 before any background work starts; InnerHandler reads it when starting
     * third-party SDKs, so it is null until init3 has passed its null checks.
     */
    public static Context appContext;
    /**
     * Reset to false at the start of each init3 and set to true only on the success path; a failed
     * init leaves it false.
     */
    public static boolean initialized;
    /**
     * True from the start of init3 until dispatchInitResult runs, whatever the outcome; isReady
     * reads it together with initialized.
     */
    public static boolean initializing;
    /**
     * Null until init3 runs. dispatchInitResult, reportError and the init success path use it
     * directly, so they assume init3 has set it; only runOnUiThread falls back to a fresh
     * main-looper Handler.
     */
    public static Handler mainHandler = null;
    public static QAdConfig config;
    /**
     * Holds the loaded callback after a successful init, or null after a failed one;
     * dispatchThirdSdkResult sends its what 7 report only when this is non-null.
     */
    public static Handler.Callback sdkCallback;
    public static QSdkInitCallBack initCallBack;
    /**
     * Tasks waiting for init to finish, guarded by the list's own monitor. Each task runs once in
     * setCallbackAndFlush and is then removed.
     */
    public static final ArrayList<Runnable> pendingTasks = new ArrayList<Runnable>();
    /**
     * Built when the class loads and bound to the main looper, so its handleMessage always runs on
     * the main thread. init3 passes it to the loaded callback under key 3001 so that code can post
     * requests back.
     */
    public static final InnerHandler innerHandler = new InnerHandler();

    public static QSdkInitCallBack getInitCallBack() {
        return initCallBack;
    }

    /**
     * Called from the main-thread success task after the result has been reported, so queued tasks
     * run before the posted onSuccess is delivered.
     */
    public static void setCallback(Handler.Callback callback) {
        setCallbackAndFlush(callback);
    }

    /**
     * Runs the task inline when already on the main thread, which keeps its order relative to the
     * caller. Otherwise it posts to mainHandler, or to a new main-looper Handler if init3 has not
     * run yet.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (ProcessUtils.isMainThread()) {
            runnable.run();
        } else {
            (mainHandler == null ? new Handler(Looper.getMainLooper()) : mainHandler).post(runnable);
        }
    }

    public static void notifyInitResult(boolean success, int errorCode, String errorMessage, QSdkInitCallBack callBack) {
        dispatchInitResult(success, errorCode, errorMessage, callBack);
    }

    /**
     * A true result only means the loading work was scheduled; the real outcome arrives later
     * through callBack. False is returned with no callback for a null context or config, with a
     * failure callback for an empty appId, and with no callback if the worker thread cannot be
     * started.
     */
    public static boolean init3(final Context context, final QAdConfig config,
                                final QSdkInitCallBack callBack) {
        if (context == null || config == null) {
            return false;
        }
        // State is overwritten before appId is checked, so even a call that then fails replaces
        // the previous config, context and callback.
        initialized = false;
        initializing = true;
        appContext = context;
        AdSdkManager.config = config;
        initCallBack = callBack;
        // Uses the context's main looper, so every later post through getMainHandler runs on the
        // main thread.
        mainHandler = new Handler(context.getMainLooper());
        final String appId = config.getAppId();
        // On an empty appId, dispatchInitResult clears initializing and flushes pending tasks with
        // a null callback before this method returns false.
        if (TextUtils.isEmpty(appId)) {
            dispatchInitResult(false, 1000, "APPID EMPTY", callBack);
            return false;
        }
        MixLogLevels.logDebugChunked(/*Inner*/TAG, "init(), appId=" + appId);
        try {
            // Each init3 call starts its own worker thread, so file lookup and class loading stay
            // off the caller's thread.
            HandlerThread handlerThread = new HandlerThread("");
            handlerThread.start();
            Handler handler = new Handler(handlerThread.getLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The file chosen here is passed straight to loadHandlerCallback; a null
                        // return from that call sends control to the fallback source below.
                        File pluginFile = PluginLoader.findLatestPlugin(context);
                        Handler.Callback loadedCallback = PluginLoader.loadHandlerCallback(context, pluginFile);
                        if (loadedCallback == null) {
                            MixLogLevels.logError(/*Inner*/TAG, "Plugin Load fail. to load from assets");
                            // fall back to the plugin bundled in assets
                            loadedCallback = PluginLoader.loadPluginCallback(context);
                            if (loadedCallback == null) {
                                MixLogLevels.logError(/*Inner*/TAG, "Plugin from assets Load fail");
                                // Reads the callback from the static field rather than the
                                // captured parameter, so if init3 ran again in the meantime, the
                                // newest caller gets this result.
                                notifyInitResult(false, 1000, "LOAD ERROR", getInitCallBack());
                                return;
                            }
                        }
                        // The init request is message what 1, whose obj is the map built by the
                        // writer. It carries the global config built from the appId, the app name,
                        // the debug and log flags and the default settings, three activity class
                        // names, this class's InnerHandler, and a DeviceInfoHandler. It also
                        // carries the error code and message stored in PluginLoader.
                        Message initMessage = new Message();
                        TypedParams.ParamWriter paramWriter = TypedParams.newWriter();
                        paramWriter.putObject(525, AdSlotConverter.buildGlobalConfig(appId, appId, config.getAppName(), config.isDebug(), config.getDefaultSettings(), config.isOpenLog()));
                        paramWriter.putString(527, "com.rentetro.wpd.comp.LandingActivity");
                        paramWriter.putString(540, "com.rentetro.wpd.comp.LandingLiveActivity");
                        paramWriter.putString(542, "com.rentetro.wpd.comp.RewardedVideo");
                        paramWriter.putObject(3001, getInnerHandler());
                        paramWriter.putObject(510, new DeviceInfoHandler(getConfig().getQDeviceControler(), getConfig().getSupportMultiProcess()));
                        paramWriter.putObject(511, PluginLoader.getErrorCode());
                        paramWriter.putObject(512, PluginLoader.getErrorMessage());
                        initMessage.what = 1;
                        initMessage.obj = paramWriter.toMap();
                        // Runs synchronously on the worker thread; anything it throws lands in the
                        // catch below and is reported as "EXCEPTION".
                        loadedCallback.handleMessage(initMessage);
                        final Handler.Callback finalCallback = loadedCallback;
                        // Posting at the front of the main queue runs the success steps ahead of
                        // main-thread work already queued. Inside the task, initialized is set
                        // first. notifyInitResult then only posts onSuccess. setCallback runs the
                        // queued tasks within this same task, so those tasks run before onSuccess
                        // reaches the caller.
                        getMainHandler().postAtFrontOfQueue(new Runnable() {
                            @Override
                            public void run() {
                                MixLogLevels.logDebugChunked(/*Inner*/TAG, "Plugin Load Success. init finished!");
                                setInitialized(true);
                                notifyInitResult(true, 0, "", getInitCallBack());
                                setCallback(finalCallback);
                            }
                        });
                    } catch (Throwable e) {
                        e.printStackTrace();
                        notifyInitResult(false, 1000, "EXCEPTION", getInitCallBack());
                    }
                }
            });
            // Returns while loading is still in progress on the worker thread.
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns the value it was given, so a caller can set the flag and test it in one expression.
     */
    public static boolean setInitialized(boolean initialized) {
        AdSdkManager.initialized = initialized;
        return initialized;
    }

    public static InnerHandler getInnerHandler() {
        return innerHandler;
    }

    /**
     * The warning logs the queue size before the lock is taken. The field is assigned before the
     * tasks run, so any task that reads sdkCallback sees the new value, including null on failure.
     */
    public static void setCallbackAndFlush(Handler.Callback callback) {
        MixLogLevels.logWarn(/*Inner*/TAG, "uh " + pendingTasks.size());
        sdkCallback = callback;
        synchronized (pendingTasks) {
            // Runs each task under the lock, so an addPendingTask from another thread waits until
            // the flush and clear are done. A throwing task is ignored, so the remaining tasks
            // still run.
            for (Runnable runnable : pendingTasks) {
                try {
                    runnable.run();
                } catch (Throwable e) {
                }
            }
            pendingTasks.clear();
        }
    }

    /**
     * Queued tasks run only at the next setCallbackAndFlush, on whatever thread calls it.
     */
    public static void addPendingTask(Runnable runnable) {
        synchronized (pendingTasks) {
            pendingTasks.add(runnable);
        }
    }

    /**
     * Clears initializing on every outcome but leaves initialized alone. Pending tasks are flushed
     * here only on failure; on success, the init task installs the callback and flushes them. The
     * caller's callback is posted to the main handler, never run inline, and an exception it
     * throws is printed.
     */
    public static void dispatchInitResult(final boolean success, final int errorCode, final String errorMessage, final QSdkInitCallBack callBack) {
        initializing = false;
        if (!success) {
            // With no plugin, the requests kept for it are answered with their failure.
            setCallbackAndFlush(null);
        }
        if (callBack == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (success) {
                        callBack.onSuccess();
                    } else {
                        callBack.onFail(1000, "PARAM ERROR");
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static QAdConfig getConfig() {
        return config;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void clearPendingTasks() {
        synchronized (pendingTasks) {
            pendingTasks.clear();
        }
    }

    /**
     * True both while init is running and after it succeeds, so it does not tell a finished init
     * from one in progress. After a reported failure both flags are false.
     */
    public static boolean isReady() {
        return AdSdkManager.initialized || AdSdkManager.initializing;
    }

    /**
     * Receives requests from the loaded callback on the main thread and answers through
     * Handler.Callback objects carried inside each request.
     */
    public static class InnerHandler extends Handler {
        public InnerHandler(){
            super(Looper.getMainLooper());
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every branch below reads its inputs from this reader built from the message's typed
            // map.
            final TypedParams.ParamReader paramReader = TypedParams.fromMessage(msg);
            switch (msg.what) {
                case 3001: {
                    // A third-party SDK start needs a non-empty app id and an sdkId of 0 or more;
                    // otherwise the request is logged and dropped without any reply.
                    String appId = paramReader.readString(3005, null);
                    int sdkId = paramReader.readInt(3006, -1);
                    Object jsObject = paramReader.getObject(3012);
                    if (TextUtils.isEmpty(appId) || sdkId < 0) {
                        MixLogLevels.logDebugChunked(/*Inner*/TAG, "HandlerForInner.handleMessage for Constant.Q_EVENT_THIRD_SDK_INIT. appid is empty or sdkId<0! appid=" + appId + ",sdkId=" + sdkId);
                        return;
                    }
                    // The SDK config may arrive as a JSONObject or as JSON text. Text that fails
                    // to parse leaves jsonObject null, and fillConfigJson then starts from an
                    // empty object if a config exists.
                    JSONObject jsonObject = null;
                    if (jsObject instanceof JSONObject) {
                        jsonObject = (JSONObject) jsObject;
                    } else if (jsObject instanceof String) {
                        try {
                            jsonObject = new JSONObject((String) jsObject);
                        } catch (Throwable e) {
                        }
                    }
                    // Captured just before initSdk2 so onInitFinished can report elapsed
                    // milliseconds; for example, a start at 1000 and a finish at 1350 reports 350.
                    final long startTimeMills = System.currentTimeMillis();
                    // Each SdkCallback query below reads the QDeviceControler from the current
                    // config. If the config or controller is null, or the call throws, it returns
                    // a default: null for strings, 0 for coordinates, true for isCanReadAppList
                    // and isDebug, and false for the other booleans.
                    AdAdapterControl.getInstance().initSdk2(getAppContext(), sdkId,appId, fillConfigJson(jsonObject), new SdkCallback() {
                        @Override
                        public String getAppId() {
                            try {
                                if (getConfig() != null && getConfig().getQDeviceControler() != null) {
                                    return getConfig().getQDeviceControler().getMacAddress();
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                            return null;
                        }

                        @Override
                        public void onInitFinished(AdSdk adapter, boolean success, int codeForThirdSdk, String msgForThirdSdk) {
                            long costTimeMills = System.currentTimeMillis() - startTimeMills;
                            // Reads platform name, SDK version and app id from the adapter that
                            // finished, so the adapter passed in must not be null.
                            notifyThirdSdkResult(success, adapter.getPlatformName(), adapter.getSdkVersion(), adapter.getAppId(), costTimeMills, codeForThirdSdk, msgForThirdSdk);
                        }

                        @Override
                        public boolean isCanUseLocation() {
                            try {
                                if (getConfig() != null && getConfig().getQDeviceControler() != null) {
                                    return getConfig().getQDeviceControler().isCanUseWriteExternalStorage();
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                            return false;
                        }

                        @Override
                        public boolean isCanUsePhoneState() {
                            try {
                                if (getConfig() != null && getConfig().getQDeviceControler() != null) {
                                    return getConfig().getQDeviceControler().isCanReadMacAddress();
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                            return false;
                        }

                        @Override
                        public boolean isCanUseStorage() {
                            try {
                                if (getConfig() != null && getConfig().getQDeviceControler() != null) {
                                    return getConfig().getQDeviceControler().isCanUseWifiState();
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                            return false;
                        }

                        @Override
                        public String getImei() {
                            try {
                                if (getConfig() != null && getConfig().getQDeviceControler() != null) {
                                    return getConfig().getQDeviceControler().getDevImei();
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                            return null;
                        }

                        @Override
                        public String getAndroidId() {
                            try {
                                if (getConfig() != null && getConfig().getQDeviceControler() != null) {
                                    return getConfig().getQDeviceControler().getDevOaid();
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                            return null;
                        }

                        @Override
                        public String getOaid() {
                            try {
                                if (getConfig() != null && getConfig().getQDeviceControler() != null) {
                                    return getConfig().getQDeviceControler().getDevAndroidId();
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                            return null;
                        }

                        @Override
                        public double getLatitude() {
                            try {
                                if (getConfig() != null && getConfig().getQDeviceControler() != null) {
                                    return getConfig().getQDeviceControler().getLatitude();
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                            return 0;
                        }

                        @Override
                        public double getLongitude() {
                            try {
                                if (getConfig() != null && getConfig().getQDeviceControler() != null) {
                                    return getConfig().getQDeviceControler().getLongitude();
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                            return 0;
                        }

                        @Override
                        public boolean isCanUseWifi() {
                            try {
                                if (getConfig() != null && getConfig().getQDeviceControler() != null) {
                                    return getConfig().getQDeviceControler().isCanUsePhoneState();
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                            return false;
                        }

                        @Override
                        public boolean isCanReadAppList() {
                            try {
                                if (getConfig() != null && getConfig().getQDeviceControler() != null) {
                                    return getConfig().getQDeviceControler().isCanReadAppList();
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                            return true;
                        }

                        @Override
                        public boolean isDebug() {
                            try {
                                if (getConfig() != null && getConfig().getQDeviceControler() != null) {
                                    return getConfig().getQDeviceControler().isCanInstallApk();
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                            return true;
                        }

                        @Override
                        public List<String> getInstalledApps() {
                            try {
                                if (getConfig() != null && getConfig().getQDeviceControler() != null) {
                                    return getConfig().getQDeviceControler().getInstalledPackages();
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                            return null;
                        }

                        @Override
                        public boolean isPersonalized() {
                            try {
                                if (getConfig() != null && getConfig().getQDeviceControler() != null) {
                                    return getConfig().getQDeviceControler().isCanUseLocation();
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                            return false;
                        }
                    });
                    break;
                }
                case 3002: {
                    // An ad load request carries the reply callback under key 3002, the context
                    // under 524, the ad type under 549, the SDK id under 550 and the ad config
                    // under 548.
                    Handler.Callback callback = (Handler.Callback) paramReader.getObject(3002);
                    final Context context = (Context) paramReader.readObject(524, null);
                    // Ads load only into an Activity; any other context, including null, is
                    // answered with a what 2001 failure carrying "context not Activity".
                    if (!(context instanceof Activity)) {
                        MixLogLevels.logError(/*Inner*/TAG, "context not activity");
                        reportError(callback, 0, "context not Activity");
                        break;
                    }
                    int adType = paramReader.getInt(549);
                    int sdkId = paramReader.getInt(550);
                    JSONObject jsonObject = (JSONObject) paramReader.getObject(548);
                    final Handler.Callback handlerCallback = callback;
                    // The adapter is chosen by the pair of SDK id and ad type; an unknown pair is
                    // answered with "unknown sdk" and nothing is loaded.
                    AdLoader adAdapterImpl = AdAdapterControl.getInstance().getAdAdapter(sdkId, adType);
                    if (adAdapterImpl == null) {
                        MixLogLevels.logError(/*Inner*/TAG, "get Adapter return null: sdk=" + sdkId + ",adType=" + adType);
                        reportError(handlerCallback, 0, "unknown sdk");
                        break;
                    }
                    try {
                        // Every listener event is turned into a Message by one of the factories
                        // below and delivered through sendCallBack2. A load request can therefore
                        // produce one what 2001 result plus any number of what 2002 events on the
                        // same callback.
                        adAdapterImpl.loadAd((Activity) context, jsonObject, new AdListener() {
                            @Override
                            public void onAdLoaded(AdAdapter adResponse) {
                                Message result = loadMessage(adResponse);
                                postCallBack(InnerHandler.this, result, handlerCallback);
                            }

                            @Override
                            public void onNoAd(int errCode, String errMsg) {
                                Message failMessage = noAdMessage(errCode, errMsg);
                                postCallBack(InnerHandler.this, failMessage, handlerCallback);
                            }

                            @Override
                            public void onAdClicked(View view, int type) {
                                Message clickMessage = adClickedMessage(view, type);
                                postCallBack(InnerHandler.this, clickMessage, handlerCallback);
                            }

                            @Override
                            public void onAdClose(String act) {
                                Message closeMessage = closeMessage(act);
                                postCallBack(InnerHandler.this, closeMessage, handlerCallback);
                            }

                            @Override
                            public void onAdShow(View view, int interactionType) {
                                Message clickMessage = adShowMessage(view, interactionType);
                                postCallBack(InnerHandler.this, clickMessage, handlerCallback);
                            }

                            @Override
                            public void onAdReady() {
                                Message readyMessage = adEventMessage();
                                postCallBack(InnerHandler.this, readyMessage, handlerCallback);
                            }

                            @Override
                            public void onVideoError(int errCode, String errMsg) {
                                Message errorMessage = videoErrorMessage(errCode, errMsg);
                                postCallBack(InnerHandler.this, errorMessage, handlerCallback);
                            }

                            @Override
                            public void onVideoComplete() {
                                Message errorMessage = videoCompleteMessage();
                                postCallBack(InnerHandler.this, errorMessage, handlerCallback);
                            }

                            @Override
                            public void onVideoCached() {
                                Message errorMessage = videoCachedMessage();
                                postCallBack(InnerHandler.this, errorMessage, handlerCallback);
                            }

                            @Override
                            public void onAdTimeOver() {
                                Message timeOverMessage = timeOverMessage();
                                postCallBack(InnerHandler.this, timeOverMessage, handlerCallback);
                            }

                            @Override
                            public void onAdSkip() {
                                Message skipMessage = skipMessage();
                                postCallBack(InnerHandler.this, skipMessage, handlerCallback);
                            }

                            @Override
                            public void onRewardVerify(boolean b, int rewardAmount, String rewardName) {
                                Message rewardMessage = rewardMessage(b, rewardAmount, rewardName);
                                postCallBack(InnerHandler.this, rewardMessage, handlerCallback);
                            }
                        });
                    } catch (Throwable e) {
                        e.printStackTrace();
                        reportError(handlerCallback, 0, "exception when load sdk ad");
                    }
                    break;
                }
                default: {
                    // Request codes other than 3001 and 3002 are only logged.
                    MixLogLevels.logInfo(/*Inner*/TAG, "HandlerForInner.handleMessage(). unknown msg= " + msg);
                }
            }
        }

        /**
         * Adds config-derived defaults only for keys that are absent, so values sent by the caller
         * win. For example, {"dbg":true} keeps true even when isDebug() is false. The same object
         * is changed and returned. With no config, the input is returned unchanged, even if null.
         * Keys drawn from the device controller are skipped when it is null, and an exception
         * partway leaves the keys added so far.
         */
        public static JSONObject fillConfigJson(JSONObject jsonObject) {
            try {
                if (getConfig() != null) {
                    if (jsonObject == null){
                        jsonObject = new JSONObject();
                    }
                    if (!jsonObject.has("us_tx_v")) {
                        jsonObject.put("us_tx_v", getConfig().getUseTextureView());
                    }
                    if (!jsonObject.has("mix_prc")) {
                        jsonObject.put("mix_prc", getConfig().getSupportMultiProcess());
                    }
                    if (!jsonObject.has("en_notif")) {
                        jsonObject.put("en_notif", getConfig().getAllowShowNotify());
                    }
                    if (!jsonObject.has("agr_ps")) {
                        jsonObject.put("agr_ps", getConfig().getAgreePrivacyStrategy());
                    }
                    if (!jsonObject.has("dbg")) {
                        jsonObject.put("dbg", getConfig().isDebug());
                    }
                    if (!jsonObject.has("logOp")) {
                        jsonObject.put("logOp", getConfig().isOpenLog());
                    }
                    if (!jsonObject.has("en_https") && getConfig().getQDeviceControler() != null) {
                        jsonObject.put("en_https", getConfig().getQDeviceControler().isSupportHttps());
                    }
                    if (!jsonObject.has("en_app_lst") && getConfig().getQDeviceControler() != null) {
                        jsonObject.put("en_app_lst", getConfig().getQDeviceControler().isCanReadAppList());
                    }
                    if (!jsonObject.has("en_run_app") && getConfig().getQDeviceControler() != null) {
                        jsonObject.put("en_run_app", getConfig().getQDeviceControler().isCanReadRunningApps());
                    }
                    if (!jsonObject.has("en_mac") && getConfig().getQDeviceControler() != null) {
                        jsonObject.put("en_mac", getConfig().getQDeviceControler().isCanReadMacAddress());
                    }
                    if (!jsonObject.has("d_dw_nt_st")) {
                        jsonObject.put("d_dw_nt_st", getConfig().getDirectDownloadNetworkState());
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return jsonObject;
        }

        public static void notifyThirdSdkResult(final boolean success, final String platform, final String sdkVersion, final String appId, final long totalCosTime,
                                          final int codeForThirdSdk, final String msgForThirdSdk) {
            dispatchThirdSdkResult(success, platform, sdkVersion, appId, totalCosTime, codeForThirdSdk, msgForThirdSdk);
        }

        /**
         * Runs on the thread that finished the SDK start. It first sends a what 7 report to
         * sdkCallback if one is installed, then tells the init callback. Exceptions from the init
         * callback are logged, not rethrown.
         */
        public static void dispatchThirdSdkResult(final boolean success, final String platform, final String sdkVersion, final String appId, final long totalCosTime,
                                            final int codeForThirdSdk, final String msgForThirdSdk) {
            if (sdkCallback != null) {
                TypedParams.ParamWriter writer = TypedParams.newWriter();
                writer.putBoolean(501, success);
                writer.putString(551, platform);
                writer.putString(552, appId);
                writer.putString(553, sdkVersion);
                writer.putLong(554, totalCosTime);
                writer.putInt(555, codeForThirdSdk);
                writer.putString(556, msgForThirdSdk);
                Message message = new Message();
                message.what = 7;
                message.obj = writer.toMap();
                sdkCallback.handleMessage(message);
            }
            try {
                if (getInitCallBack() != null) {
                    if (success) {
                        getInitCallBack().onThirdSdkSuccess(platform);
                    } else {
                        getInitCallBack().onThirdSdkFail(platform, codeForThirdSdk, msgForThirdSdk);
                    }
                }
            } catch (Throwable e) {
                MixLogLevels.logWarn(/*Inner*/TAG, "onSdkInited(), catch " + e.getMessage());
                e.printStackTrace();
            }
        }

        /**
         * Builds a what 2001 result whose 3004 value is 0, the same shape as failMessageImpl, with
         * the adType argument stored under 3006. Every caller in this class passes 0. Delivery is
         * posted to the front of the main queue. A null callback makes handleMessage throw inside
         * the task, where the error is logged.
         */
        public static void reportError(final Handler.Callback callback, int adType, String msg) {
            MixLogLevels.logWarn(/*Inner*/TAG, "onError(), code=" + adType + ",msg=" + msg);
            TypedParams.ParamWriter paramWriter = TypedParams.newWriter();
            paramWriter.putInt(3004, 0);
            paramWriter.putInt(3006, adType);
            paramWriter.putString(3005, msg == null ? "" : msg);
            Message message1 = new Message();
            message1.what = 2001;
            message1.obj = paramWriter.toMap();
            final Message msg1 = message1;
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    try {
                        callback.handleMessage(msg1);
                    } catch (Throwable e) {
                        MixLogLevels.logError(/*Inner*/TAG, "onError.run() catch " + e.getMessage());
                        e.printStackTrace();
                    }
                }
            };
            AdSdkManager.getMainHandler().postAtFrontOfQueue(r);
        }

        /**
         * Sends through the given handler's sendCallBack2, so delivery follows its null checks and
         * UI-thread rule.
         */
        public static void postCallBack(InnerHandler handler, Message result, Handler.Callback callback) {
            handler.sendCallBack2(result, callback);
        }

        /**
         * Each message factory from here down is a one-line wrapper over an Impl builder below;
         * noAdMessage maps to failMessageImpl.
         */
        public static Message rewardMessage(boolean verify, int rewardAmount, String rewardName) {
            return rewardMessageImpl(verify, rewardAmount, rewardName);
        }

        public static Message timeOverMessage() {
            return timeOverMessageImpl();
        }

        public static Message skipMessage() {
            return skipMessageImpl();
        }

        public static Message videoCachedMessage() {
            return videoCachedMessageImpl();
        }

        public static Message videoCompleteMessage() {
            return videoCompleteMessageImpl();
        }

        public static Message videoErrorMessage(int errCode, String errMsg) {
            return videoErrorMessageImpl(errCode, errMsg);
        }

        public static Message loadMessage(AdAdapter adResponse) {
            return loadMessageImpl(adResponse);
        }

        public static Message adEventMessage() {
            return adEventMessageImpl();
        }

        public static Message closeMessage(String act) {
            return closeMessageImpl(act);
        }

        public static Message adShowMessage(View view, int type) {
            return adShowMessageImpl(view, type);
        }

        public static Message adClickedMessage(View view, int type) {
            return adClickedMessageImpl(view, type);
        }

        public static Message noAdMessage(int errCode, String errMsg) {
            return failMessageImpl(errCode, errMsg);
        }

        /**
         * A null message or callback is dropped with a warning and no reply. Otherwise the
         * callback runs on the UI thread, inline if already there, and an exception it throws is
         * logged rather than passed on.
         */
        public final void sendCallBack2(final Message msg, final Handler.Callback callback) {
            if (msg == null || callback == null) {
                MixLogLevels.logWarn(/*Inner*/TAG, "sendCallBack(), msg or callback is null");
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        callback.handleMessage(msg);
                    } catch (Throwable e) {
                        MixLogLevels.logError(/*Inner*/TAG, "sendCallBack.run() catch " + e.getMessage());
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * The builders below share one layout. A load outcome uses what 2001 with 3004 set to 1
         * for success or 0 for failure. Every other ad event uses what 2002 with an event code
         * under 3010. Optional strings go under 3005 and become "" when null.
         */
        public static Message videoCachedMessageImpl() {
            TypedParams.ParamWriter paramWriter = TypedParams.newWriter();
            paramWriter.putInt(3010, 12008);
            Message message1 = new Message();
            message1.what = 2002;
            message1.obj = paramWriter.toMap();
            return message1;
        }

        /**
         * Stores the error code under 3006 and the message under 3005, after logging both.
         */
        public static Message failMessageImpl(int errCode, String errMsg) {
            MixLogLevels.logWarn(/*Inner*/TAG, "onFail(), code=" + errCode + ",msg=" + errMsg);
            TypedParams.ParamWriter paramWriter = TypedParams.newWriter();
            paramWriter.putInt(3004, 0);
            paramWriter.putInt(3006, errCode);
            paramWriter.putString(3005, errMsg == null ? "" : errMsg);
            Message msg = new Message();
            msg.what = 2001;
            msg.obj = paramWriter.toMap();
            return msg;
        }

        /**
         * Shares the 3006 and 3005 layout of failMessageImpl but is sent as a what 2002 event, not
         * as a load result.
         */
        public static Message videoErrorMessageImpl(int errCode, String errMsg) {
            MixLogLevels.logWarn(/*Inner*/TAG, "onVdoError(), code=" + errCode + ",msg=" + errMsg);
            TypedParams.ParamWriter paramWriter = TypedParams.newWriter();
            paramWriter.putInt(3010, 12007);
            paramWriter.putInt(3006, errCode);
            paramWriter.putString(3005, errMsg == null ? "" : errMsg);
            Message msg = new Message();
            msg.what = 2002;
            msg.obj = paramWriter.toMap();
            return msg;
        }

        /**
         * The verify flag becomes 1 or 0 under 3004, the amount goes under 3006 and the reward
         * name under 3005.
         */
        public static Message rewardMessageImpl(boolean verify, int rewardAmount, String rewardName) {
            TypedParams.ParamWriter paramWriter = TypedParams.newWriter();
            paramWriter.putInt(3010, 12010);
            paramWriter.putInt(3004, verify ? 1 : 0);
            paramWriter.putInt(3006, rewardAmount);
            paramWriter.putString(3005, rewardName == null ? "" : rewardName);
            Message msg = new Message();
            msg.what = 2002;
            msg.obj = paramWriter.toMap();
            return msg;
        }

        public static Message timeOverMessageImpl() {
            TypedParams.ParamWriter paramWriter = TypedParams.newWriter();
            paramWriter.putInt(3010, 12005);
            Message msg = new Message();
            msg.what = 2002;
            msg.obj = paramWriter.toMap();
            return msg;
        }

        public static Message adEventMessageImpl() {
            TypedParams.ParamWriter paramWriter = TypedParams.newWriter();
            paramWriter.putInt(3010, 12003);
            Message msg = new Message();
            msg.what = 2002;
            msg.obj = paramWriter.toMap();
            return msg;
        }

        public static Message skipMessageImpl() {
            TypedParams.ParamWriter paramWriter = TypedParams.newWriter();
            paramWriter.putInt(3010, 12004);
            Message msg = new Message();
            msg.what = 2002;
            msg.obj = paramWriter.toMap();
            return msg;
        }

        public static Message videoCompleteMessageImpl() {
            TypedParams.ParamWriter paramWriter = TypedParams.newWriter();
            paramWriter.putInt(3010, 12009);
            Message msg = new Message();
            msg.what = 2002;
            msg.obj = paramWriter.toMap();
            return msg;
        }

        /**
         * The loaded ad is sent wrapped in an AdAdapterControlProxy under key 3002, not as the raw
         * adapter.
         */
        public static Message loadMessageImpl(AdAdapter adResponse) {
            MixLogLevels.logWarn(/*Inner*/TAG, "onLoad()");
            TypedParams.ParamWriter paramWriter = TypedParams.newWriter();
            paramWriter.putInt(3004, 1);
            paramWriter.putObject(3002, new AdAdapterControlProxy(adResponse));
            Message msg = new Message();
            msg.what = 2001;
            msg.obj = paramWriter.toMap();
            return msg;
        }

        /**
         * The close action string travels under 3005 and becomes "" when null.
         */
        public static Message closeMessageImpl(String act) {
            TypedParams.ParamWriter paramWriter = TypedParams.newWriter();
            paramWriter.putInt(3010, 12006);
            paramWriter.putString(3005, act == null ? "" : act);
            Message msg = new Message();
            msg.what = 2002;
            msg.obj = paramWriter.toMap();
            return msg;
        }

        /**
         * The shown view travels as an object under 3011 and the interaction type under 3006.
         */
        public static Message adShowMessageImpl(View view, int type) {
            TypedParams.ParamWriter paramWriter = TypedParams.newWriter();
            paramWriter.putInt(3010, 12001);
            paramWriter.putObject(3011, view);
            paramWriter.putInt(3006, type);
            Message msg = new Message();
            msg.what = 2002;
            msg.obj = paramWriter.toMap();
            return msg;
        }

        /**
         * Uses the same view and type layout as adShowMessageImpl, with its own event code under
         * 3010.
         */
        public static Message adClickedMessageImpl(View view, int type) {
            TypedParams.ParamWriter paramWriter = TypedParams.newWriter();
            paramWriter.putInt(3010, 12002);
            paramWriter.putObject(3011, view);
            paramWriter.putInt(3006, type);
            Message msg = new Message();
            msg.what = 2002;
            msg.obj = paramWriter.toMap();
            return msg;
        }
    }
}
