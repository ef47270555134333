/*
 * Starts the widget app process. It sets the ad log debug flag and installs a lifecycle tracker
 * that reopens the splash screen after time in the background. In the main process only, it
 * registers the WeChat API and, when the stored privacy flag is true, starts analytics and ads. It
 * then creates the widget store holder and wires the widget controller, whose delegate turns a
 * layout id into either an edit-activity launch or a widget handler. A LoadTask is queued on the
 * controller worker's handler last. statusMap holds per-id status codes that isAllowed reads, and
 * instance gives other code the running application.
 */
package com.syritra.zoo.widget.lib;

import static com.syritra.zoo.widget.lib.config.ZooWgtConfig.*;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import app.zoo.ads.AdLog;
import app.zoo.ads.AdSdkManager;
import app.zoo.ads.callback.InitCallback;
import zoo.widget.util.WidgetUtilsKt;
import ad.request.AdRequestManager;
import app.widget.zoo.LoadTask;
import app.widget.zoo.WidgetInfo;
import app.widget.zoo.ZooWidgetController;
import app.widget.zoo.ZooWidgetHandler;
import app.util.lazy.IntentExtras;
import zoo.widget.store.WidgetStore;
import app.widget.data.WidgetRegistry;
import app.widget.provider.CalendarAProvider2x2;
import app.widget.provider.CalendarBProvider2x2;
import app.widget.provider.CalendarProvider4x2;
import app.widget.provider.CountTimeWidget;
import app.widget.provider.DailyShortcutWidget;
import app.widget.provider.DialClockWidget;
import app.widget.provider.DigitalClock2x2Widget;
import app.widget.provider.DigitalClock4x2Widget;
import app.widget.provider.FavInfoProvider2x2;
import app.widget.provider.FullProviderA;
import app.widget.provider.FullProviderB;
import app.widget.provider.FullProviderC;
import app.widget.provider.HotNewsProvider2x2;
import app.widget.provider.LoveProvider4x2;
import app.widget.provider.NoteProvider2x2;
import app.widget.provider.NoteProvider4x2;
import app.widget.provider.PicWidget2x2Provider;
import app.widget.provider.PicWidget4x2Provider;
import app.widget.provider.PicWidget4x4Provider;
import app.widget.provider.ShortcutProvider4x2;
import app.widget.provider.Weather4x2Provider;
import app.widget.provider.WeatherProvider2x2;
import app.widget.util.InstalledAppManager;
import app.widget.util.WidgetUtils;
import app.widget.util.WxRegisterReceiver;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.commonsdk.utils.UMUtils;
import com.syritra.zoo.wt.SplashActivity;

import java.util.HashMap;

public class ZooWgtApplication extends Application {
    /**
     * Set at the start of onCreate; the activity tracker uses it as its context.
     */
    public static ZooWgtApplication instance;
    /**
     * Maps an id to a status code, and isAllowed treats only code 1 as allowed. It is a plain
     * HashMap with no synchronization.
     */
    public HashMap<Long, Integer> statusMap = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Log.d("ZooLog", "debugInit");
        // The outer catch of Throwable keeps any failure here from stopping startup; in that case
        // the debug flag is left as it was.
        try {
            // debug logging is switched on when the log helper package is installed
            PackageManager pm = getPackageManager();
            boolean isShowLog = false;
            try {
                // getPackageInfo throws when the package is absent, and the inner catch then
                // leaves isShowLog false.
                PackageInfo mPackinfo = pm.getPackageInfo("com.ad.logopen.demo", 0);
                if (mPackinfo != null) {
                    isShowLog = true;
                }
            } catch (Exception ignored) {
            }
            if (isShowLog) {
                AdLog.debugEnabled = true;
            } else {
                AdLog.debugEnabled = false;
            }
        } catch (Throwable ignored) {
        }
        Log.d("ZooLog", "debug =" + AdLog.debugEnabled);
        // Registered here in onCreate, ahead of any activity start, so startedCount sees every
        // start and stop.
        registerActivityLifecycleCallbacks(new ActivityTracker());
        // The privacy flag defaults to false, so analytics and ad setup stay off until true is
        // stored under this key.
        boolean privacy = getSharedPreferences("zoo_config", Context.MODE_PRIVATE).getBoolean("privacy", false);
        if (privacy) {
            WidgetUtilsKt.initUmengSdk(this, WidgetUtilsKt.getZooChannel(getApplicationContext()));
        }
        // Everything below runs only in the main process; the app's other processes skip WeChat,
        // ads, store and controller setup.
        if (UMUtils.isMainProgress(this)) {
            //微信注册
            WidgetUtils.wxApi = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", true);
            WidgetUtils.wxApi.registerApp("WX_APP_ID_PLACEHOLDER");
            // The receiver is registered on the application, so it stays registered for the life
            // of the process.
            this.registerReceiver(new WxRegisterReceiver(), new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));

            if (privacy) {
                WidgetUtilsKt.initAnalytics(this);
                // Success or failure only flips the manager's initialized flag; startup does not
                // wait for either outcome.
                AdSdkManager.getInstance().initSdk(this, new InitCallback() {
                    @Override
                    public void fail(int code, String message) {
                        AdSdkManager.getInstance().setInitialized(false);
                    }

                    @Override
                    public void success() {
                        AdSdkManager.getInstance().setInitialized(true);
                    }
                });
                // Loads the installed app list first, then registers the package receiver on the
                // same manager.
                InstalledAppManager.getInstance().loadAppList(this);
                InstalledAppManager.getInstance().registerPackageReceiver(this);
                try {
                    String channel = WidgetUtilsKt.getZooChannel(getApplicationContext());
                    // Only this one channel string gives the request manager its context, with an
                    // empty second argument. A failure while reading the channel is printed and
                    // ignored.
                    if ("AD_N1040_MEIZU_STORE".equals(channel)) {
                        AdRequestManager.getInstance().setContext(this, "");
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
            // lazily create the store helper once
            WidgetStore store = WidgetStore.getInstance();
            if (store.holder == null) {
                // Second check under the store's lock, so concurrent callers create only one
                // DatabaseHolder.
                synchronized (store) {
                    if (store.holder == null) {
                        store.holder = new WidgetStore.DatabaseHolder(this);
                    }
                }
            }
            ZooWidgetController controller = ZooWidgetController.getInstance();
            // The delegate is assigned before the load task is posted, so it is already in place
            // when that task runs on the worker.
            controller.delegate = new ZooWidgetController.Delegate() {
                @Override
                public void launch(IntentExtras extras) {
                    try {
                        Intent intent = new Intent();
                        // The activity class is the fixed package prefix plus the name
                        // WidgetRegistry returns for extras.lid. The extras are copied into the
                        // intent, and NEW_TASK is required because startActivity is called from
                        // the application rather than an activity. Any failure, such as an unknown
                        // class, is printed and swallowed.
                        intent.setClassName(getPackageName(), "com.syritra.zoo.widget.lib.activity." + WidgetRegistry.getEditActivityName(extras.lid));
                        extras.writeTo(intent);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }

                @Override
                public ZooWidgetHandler createHandler(WidgetInfo widgetInfo) {
                    // Maps each layout constant to its handler class, and the first matching
                    // branch wins. Raw ids are handled too: 120 gives CountTimeWidget and 121
                    // gives LoveProvider4x2.
                    if (widgetInfo.getLayoutId() == ZOO_DIAL_CLOCK_2X2) {
                        return new DialClockWidget(widgetInfo);
                    } else if (widgetInfo.getLayoutId() == ZOO_DIGITAL_CLOCK_2X2) {
                        return new DigitalClock2x2Widget(widgetInfo);
                    } else if (widgetInfo.getLayoutId() == ZOO_DIGITAL_CLOCK_4X2) {
                        return new DigitalClock4x2Widget(widgetInfo);
                    } else if (widgetInfo.getLayoutId() == ZOO_SHORTCUT_A_4X2) {
                        return new ShortcutProvider4x2(widgetInfo);
                    } else if (widgetInfo.getLayoutId() == ZOO_SHORTCUT_B_4X2) {
                        return new DailyShortcutWidget(widgetInfo);
                    } else if (widgetInfo.getLayoutId() == ZOO_WEATHER_2X2) {
                        return new WeatherProvider2x2(widgetInfo);
                    } else if (widgetInfo.getLayoutId() == ZOO_WEATHER_4X2) {
                        return new Weather4x2Provider(widgetInfo);
                    } else if (widgetInfo.getLayoutId() == ZOO_NOTE_2X2) {
                        return new NoteProvider2x2(widgetInfo);
                    } else if (widgetInfo.getLayoutId() == ZOO_NOTE_4X2) {
                        return new NoteProvider4x2(widgetInfo);
                    } else if (widgetInfo.getLayoutId() == ZOO_CALENDAR_A_2X2) {
                        return new CalendarAProvider2x2(widgetInfo);
                    } else if (widgetInfo.getLayoutId() == ZOO_CALENDAR_B_2X2) {
                        return new CalendarBProvider2x2(widgetInfo);
                    } else if (widgetInfo.getLayoutId() == ZOO_CALENDAR_4X2) {
                        return new CalendarProvider4x2(widgetInfo);
                    } else if (widgetInfo.getLayoutId() == ZOO_FAVINFO_2X2) {
                        return new FavInfoProvider2x2(widgetInfo);
                    } else if (widgetInfo.getLayoutId() == ZOO_HOTNEWS_2X2) {
                        return new HotNewsProvider2x2(widgetInfo);
                    } else if (widgetInfo.getLayoutId() == ZOO_PIC_2X2) {
                        return new PicWidget2x2Provider(widgetInfo);
                    } else if (widgetInfo.getLayoutId() == ZOO_PIC_4X2) {
                        return new PicWidget4x2Provider(widgetInfo);
                    } else if (widgetInfo.getLayoutId() == ZOO_PIC_4X4) {
                        return new PicWidget4x4Provider(widgetInfo);
                    } else if (widgetInfo.getLayoutId() == ZOO_FULL_SCREEN_A_4X6) {
                        return new FullProviderA(widgetInfo);
                    } else if (widgetInfo.getLayoutId() == ZOO_FULL_SCREEN_B_4X6) {
                        return new FullProviderB(widgetInfo);
                    } else if (widgetInfo.getLayoutId() == ZOO_FULL_SCREEN_C_4X6) {
                        return new FullProviderC(widgetInfo);
                    } else if (widgetInfo.getLayoutId() == 120) {
                        return new CountTimeWidget(widgetInfo);
                    } else if (widgetInfo.getLayoutId() == 121) {
                        return new LoveProvider4x2(widgetInfo);
                    }
                    // Any unmatched layout id falls back to a DialClockWidget, so this method
                    // never returns null; for example, 999 gets a DialClockWidget.
                    return new DialClockWidget(widgetInfo);
                }
            };
            ZooWidgetController.Worker worker = controller.worker;
            LoadTask loadTask = new LoadTask(controller);
            // The LoadTask is wrapped in TaskRunnable and posted to the worker's handler rather
            // than run inline, so onCreate does not wait for loading.
            worker.handler.post(new ZooWidgetController.TaskRunnable(loadTask));
        }
    }

    public boolean isAllowed(long lid) {
        // Returns true when the id has no entry or its entry is 1. For example, an id never put
        // returns true, and an entry of 0 returns false.
        return !statusMap.containsKey(lid) || statusMap.get(lid).intValue() == 1;
    }

    /**
     * Counts started activities to detect a return from the background. It shows the splash again
     * when enough time has passed since it was last shown.
     */
    public class ActivityTracker implements ActivityLifecycleCallbacks {
        /**
         * Number of currently started activities, raised in onActivityStarted and lowered in
         * onActivityStopped. It is 1 on the first start after every activity has stopped.
         */
        public int startedCount = 0;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Incremented before the splash check, so the splash activity itself is counted too.
            startedCount++;
            if (activity instanceof SplashActivity) {
                // Starting the splash only records the time and returns early, so a splash start
                // never triggers another splash.
                WidgetUtilsKt.putPrefLong(instance, "splash_ad", "splash_ad_show_time", System.currentTimeMillis());
                return;
            }
            // Only the first started activity, meaning the app has just come to the foreground,
            // can trigger a hot splash.
            if (startedCount == 1) {
                try {
                    SharedPreferences splashAdSp = instance.getSharedPreferences("splash_ad", Context.MODE_PRIVATE);
                    long lastShowTime = splashAdSp.getLong("splash_ad_show_time", 0L);
                    long currentTime = System.currentTimeMillis();
                    // The threshold is 2*60*1000 + 30*1000 = 150000 ms. For example, a last show
                    // 100 s ago gives no splash, while one 200 s ago shows it.
                    if (currentTime - lastShowTime > 2 * 60 * 1000 + 30 * 1000) {
                        Intent intent = new Intent();
                        intent.setClass(instance, SplashActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // isHot tells SplashActivity that this launch comes from a return to the
                        // foreground.
                        intent.putExtra("isHot", true);
                        startActivity(intent);
                        // The time is saved right away as well as when the splash starts. A second
                        // return to the foreground within 150 s therefore does not relaunch it.
                        WidgetUtilsKt.putPrefLong(instance, "splash_ad", "splash_ad_show_time", System.currentTimeMillis());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Matches the increment in onActivityStarted; the count reaches 0 once every activity
            // is stopped.
            startedCount--;
            boolean isSplash = activity instanceof SplashActivity;
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }
}
