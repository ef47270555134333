/*
 * Keeps cached lists of launchable installed apps, split into system apps and user apps.
 * loadAppList scans the package manager on a background thread and publishes new lists when the
 * scan is done. isAppListReady reports whether a scan has finished and shows a toast if it has
 * not. registerPackageReceiver listens for package add and remove broadcasts, and each such
 * broadcast starts a fresh scan.
 */
package app.widget.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.widget.Toast;

import app.widget.model.IconEntry;

import com.syritra.zoo.widget.lib.R;

import java.util.ArrayList;
import java.util.List;

public class InstalledAppManager {

    /**
     * Each finished scan replaces these lists wholesale instead of changing them in place. They
     * are volatile so that reader threads see the newly published list.
     */
    public volatile ArrayList<IconEntry> systemApps;
    public volatile ArrayList<IconEntry> userApps;

    /**
     * Created by the first getInstance call and reused after that.
     */
    public static InstalledAppManager instance;

    public static InstalledAppManager getInstance() {
        if (instance == null) {
            instance = new InstalledAppManager();
        }
        return instance;
    }

    /**
     * This flag is false before any scan has run, and false from the start of each scan until its
     * lists are published.
     */
    public volatile boolean loaded = false;

    public void loadAppList(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
              // Locking on the manager makes overlapping scans, such as those from several package
              // broadcasts in a row, run one after another.
              synchronized (InstalledAppManager.this) {

                // Lists are built as new instances and swapped in once complete; loads run one
                // at a time.
                loaded = false;
                ArrayList<IconEntry> newSystemApps = new ArrayList<IconEntry>();
                ArrayList<IconEntry> newUserApps = new ArrayList<IconEntry>();
                PackageManager pm = context.getPackageManager();
                List<PackageInfo> packages = pm.getInstalledPackages(0);
                for (int i = 0; i < packages.size(); i++) {

                    PackageInfo pi = packages.get(i);
                    IconEntry iconEntry = new IconEntry();
                    iconEntry.label = pm.getApplicationLabel(pi.applicationInfo).toString();
                    iconEntry.key = pi.packageName;
                    iconEntry.icon = pi.applicationInfo.loadIcon(pm);
                    // A package is skipped if it has no icon or no launcher activity, so an app
                    // with only services never appears in either list.
                    if(iconEntry.icon == null){
                        continue;
                    }
                    String packageName = pi.packageName;
                    boolean isPackage = isLaunchPackage(context, packageName);
                    if (!isPackage) {
                        continue;
                    }
                    // Any nonzero result of the mask means FLAG_SYSTEM is set.
                    boolean isSystem = (pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0;
                    if (isSystem) {
                        newSystemApps.add(iconEntry);
                    } else {
                        newUserApps.add(iconEntry);
                    }
                }
                systemApps = newSystemApps;
                userApps = newUserApps;
                loaded = true;
              }
            }
        }, "getAppInfo").start();
    }

    /**
     * Returns the flag as read. Each call that finds it false also shows a toast, so a caller can
     * simply return early.
     */
    public boolean isAppListReady(Context context) {
        if (!loaded) {
            Resources resources = context.getResources();
            String message = resources.getString(R.string.zoo_init_applist_info_hint);
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
        return loaded;
    }

    /**
     * Queries launcher activities restricted to this package and returns true if any result
     * belongs to it. Any exception during the query gives false.
     */
    private boolean isLaunchPackage(Context context, String pakname) {
        try {
            Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            mainIntent.setPackage(pakname);
            // 通过查询，获得所有ResolveInfo对象.
            List<ResolveInfo> resolveinfoList = context.getPackageManager()
                    .queryIntentActivities(mainIntent, 0);
            for (int i=0; i<resolveinfoList.size(); i++) {
                // 获取该应用程序的包名
                String packageName = resolveinfoList.get(i).activityInfo.packageName;
                if (pakname.equals(packageName)) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * One receiver object is reused per manager, but each call registers it again. The package
     * data scheme is required for package broadcasts to match the filter.
     */
    public void registerPackageReceiver(Context context) {
        if(receiver == null) {
            receiver = new PackageChangeReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        context.registerReceiver(receiver, filter);
    }

    public PackageChangeReceiver receiver;

    public class PackageChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only add and remove actions start a rescan.
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED) || intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
                InstalledAppManager.this.loadAppList(context);
            }
        }

    }
}
