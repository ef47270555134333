/*
 * Builds, on a background thread, two lists of installed apps that have a launcher activity, split
 * by the system flag into systemApps and userApps, each entry holding label, package name and
 * icon. getInstance hands out one shared loader, and registerReceiver hooks package added and
 * removed broadcasts that rerun loadAppInfo so the lists follow installs and removals. Callers go
 * through isReady before reading the lists, since ready stays false while a scan runs.
 */
package app.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import app.widget.model.AppItem;

import java.util.ArrayList;
import java.util.List;

public class AppInfoLoader {
    public static AppInfoLoader instance = null;

    public static AppInfoLoader getInstance() {
        if (instance == null) {
            instance = new AppInfoLoader();
        }
        return instance;
    }

    public ArrayList<AppItem> systemApps;
    public ArrayList<AppItem> userApps;

    /**
     * False from the start of each scan until its loop ends.
     */
    public boolean ready = false;

    /**
     * Returns at once; the scan runs on a thread named getAppInfo and holds the loader's lock, so
     * a scan started by the receiver while another runs waits instead of filling the same lists at
     * the same time.
     */
    public void loadAppInfo(Context context) {
        // 读取应用信息
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (AppInfoLoader.this) {
                ready = false;
                if (systemApps == null) {
                    systemApps = new ArrayList<>();
                }
                if (userApps == null) {
                    userApps = new ArrayList<>();
                }
                // The lists are emptied and refilled, not replaced, so references taken earlier
                // see the new content.
                systemApps.clear();
                userApps.clear();
                PackageManager pm = context.getPackageManager();
                List<PackageInfo> packages = pm.getInstalledPackages(0);// 获取已安装的应用程序信息
                for (PackageInfo pi : packages) {
                    AppItem item = new AppItem();
                    String appName = pm.getApplicationLabel(pi.applicationInfo).toString();
                    item.label = appName;
                    item.packageName = pi.packageName;
                    // 获取应用程序的图标
                    Drawable d = pi.applicationInfo.loadIcon(pm);
                    if (d == null) {
                        continue;
                    }
                    item.icon = d;

                    Context ctx = context;
                    String pkgName = pi.packageName;
                    // keep only packages that have a launcher activity
                    boolean hasLancher = false;
                    // Asks for MAIN/LAUNCHER activities limited to this package; a match with the
                    // same package name sets hasLancher, and a failed query leaves it false so the
                    // package is skipped.
                    try {
                        Intent main = new Intent(Intent.ACTION_MAIN, null);
                        main.addCategory(Intent.CATEGORY_LAUNCHER);
                        main.setPackage(pkgName);

                        List<ResolveInfo> appList = ctx.getPackageManager().queryIntentActivities(main, 0);

                        for (int i = 0; i < appList.size(); i++) {
                            ResolveInfo res = appList.get(i);
                            String launchPkgName = res.activityInfo.packageName;

                            if (pkgName.equals(launchPkgName)) {
                                hasLancher = true;
                                break;
                            }
                        }
                    } catch (Exception e) {
                        ;
                    }
                    if (!hasLancher) {
                        continue;
                    }

                    // An app with FLAG_SYSTEM set goes to systemApps, any other app to userApps.
                    if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
                        systemApps.add(item);
                    } else {
                        userApps.add(item);
                    }
                }

                ready = true;
                }
            }
        }, "getAppInfo");
        t.start();
    }

    /**
     * When not ready it also shows a short toast asking the user to try again later.
     */
    public boolean isReady(Context context) {
        if (!ready) {
            Toast.makeText(context, "正在初始化应用信息,请稍后再试", Toast.LENGTH_SHORT).show();
        }

        return ready;
    }

    public PackageChangeReceiver receiver;

    public void registerReceiver(Context context) {
        if (receiver == null) {
            receiver = new PackageChangeReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // The package scheme is needed because these broadcasts carry a package URI; without it
        // the filter would match none of them.
        filter.addDataScheme("package");

        context.registerReceiver(receiver, filter);
    }

    public class PackageChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Either action triggers a full rescan, not an update of one entry.
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED) || intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
                loadAppInfo(context);
            }
        }
    }
}
