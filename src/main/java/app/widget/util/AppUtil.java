/*
 * Static helpers for widget code that share no state. The color, integer and string-resource
 * lookups catch failures and return a fixed fallback (white, 0, null) instead of throwing. The
 * launch helpers build an intent for a package's launcher activity, the H5 page, or whatever an
 * IntentInfo describes, add FLAG_ACTIVITY_NEW_TASK, and print start errors rather than propagating
 * them. The rest measure the screen, compare the clock with an hour-and-minute time, and check the
 * build channel.
 */
package app.widget.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import app.widget.model.IntentInfo;
import com.syritra.zoo.widget.lib.page.WgtH5Activity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import zoo.widget.util.WidgetUtilsKt;

public class AppUtil{
    /**
     * Ceiling division for positive operands only: a zero or negative argument yields 0, and a
     * dividend not above the divisor yields 1. Example: (7, 3) leaves remainder 1, so 7/3 + 1 = 3;
     * (6, 3) gives 2; (2, 5) gives 1.
     */
    public static int divideCeil(int dividend, int divisor){
        if(dividend > 0 && divisor > 0){
            if(dividend > divisor){
                if(dividend % divisor == 0){
                    return dividend / divisor;
                }else{
                    return dividend / divisor + 1;
                }
            }else{
                return 1;
            }
        }
        return 0;
    }

    /**
     * Starts the package's launcher activity in a new task. If the package is not installed,
     * getPackageInfo throws, packageInfo stays null and the method returns without doing anything.
     */
    public static void launchAppByPackage(Context context, String targetPkg){
        PackageInfo packageInfo = null;
        try{
            PackageManager packageManager = context.getPackageManager();
            packageInfo = packageManager.getPackageInfo(targetPkg, 0);
        }catch(Throwable throwable){
            throwable.printStackTrace();
        }
        if(packageInfo == null){
            return;
        }

        try{
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setPackage(packageInfo.packageName);
            PackageManager pm = context.getPackageManager();
            // An empty query result makes next() throw NoSuchElementException, which the outer
            // catch absorbs, so nothing is launched.
            ResolveInfo resolveInfo = pm.queryIntentActivities(intent, 0).iterator().next();
            if(resolveInfo != null){
                String packageName = resolveInfo.activityInfo.packageName;
                String className = resolveInfo.activityInfo.name;
                Intent startIntent = new Intent(Intent.ACTION_MAIN);
                startIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                // FLAG_ACTIVITY_NEW_TASK lets the start succeed from a non-Activity context.
                startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ComponentName cn = new ComponentName(packageName, className);
                startIntent.setComponent(cn);
                context.startActivity(startIntent);
            }
        }catch(Throwable throwable){
            throwable.printStackTrace();
        }
    }

    /**
     * Accepts codes with or without a leading '#', so "FF8800" becomes "#FF8800". Null, empty or
     * unparseable input returns Color.WHITE, so callers cannot tell a bad code from real white.
     */
    public static int parseColorSafe(String colorCode){
        try{
            if(!TextUtils.isEmpty(colorCode)){
                if(!colorCode.startsWith("#")){
                    colorCode = "#" + colorCode;
                }
                return Color.parseColor(colorCode);
            }
        }catch(Throwable throwable){
           throwable.printStackTrace();
        }
        return Color.WHITE;
    }

    /**
     * Returns 0 for null, empty or non-numeric text such as "12a" and for values outside int
     * range, so 0 doubles as the failure value.
     */
    public static int parseIntSafe(String int_s){
        try{
            if(!TextUtils.isEmpty(int_s)){
                return Integer.parseInt(int_s);
            }
        }catch(Throwable throwable){
            throwable.printStackTrace();
        }
        return 0;
    }

    public static int[] getScreenSize(Context context){
        int[] ret = new int[2];
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        int w = dm.widthPixels;
        int  h = dm.heightPixels;
        try{
            Point point = new Point();
            // getRealSize, called by reflection, reports the full display including system bars.
            // If it cannot be invoked, the DisplayMetrics size read above is kept.
            Display.class.getMethod("getRealSize", Point.class).invoke(display, point);
            w = point.x;
            h = point.y;
        }catch(Exception ex){
            ex.printStackTrace();
        }

        // Returns {short side, long side} whatever the orientation: a portrait 1080x2340 and a
        // landscape 2340x1080 both give {1080, 2340}.
        if(w <= h){
            int temp = w;
            w = h;
            h = temp;
        }
        ret[0] = h;
        ret[1] = w;
        return ret;
    }

    /**
     * Returns null instead of throwing when id is not a string resource, so callers must handle
     * null.
     */
    public static String getStringSafe(Context context, int id){
        try{
            return context.getResources().getString(id);
        }catch(Throwable e){
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isOverseasBuild(Context context){
        // Calling equals on the literal makes a null channel yield false rather than throw.
        if("AD_N1040_OVERSEAS".equals(WidgetUtilsKt.getZooChannel(context))) {
            return true;
        } else{
            return false;
        }
    }

    // 参数time格式：“XX:XX" ,e.g."19:05"
    public static boolean isAfterTime(String time){
        boolean result = false;
        // Uses the default FORMAT-category locale on Android N and later, where that API exists.
        SimpleDateFormat sdf = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) ?
                new SimpleDateFormat("HH:mm", Locale.getDefault(Locale.Category.FORMAT)) :
                new SimpleDateFormat("HH:mm");
        try{
            // Formatting and reparsing the current time drops the date and seconds, so both sides
            // fall on the same base day and only hours and minutes count. At 19:06 with "19:05"
            // the result is true; at exactly 19:05 it is false because after() is strict. An
            // unparseable time leaves result false.
            Date date = sdf.parse(sdf.format(new Date()));
            Date beginTime = sdf.parse(time);
            Calendar dateCal = Calendar.getInstance();
            dateCal.setTime(date);
            Calendar beginCal = Calendar.getInstance();
            beginCal.setTime(beginTime);
            result = dateCal.after(beginCal);
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * h5type is passed through as given, and FROM_NAME is built from fromId, so 3 becomes
     * "wgt_3_click".
     */
    public static void openWgtH5Page(Context context, int h5type, int fromId){
        try{
            Intent intent = new Intent();
            intent.setClass(context, WgtH5Activity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("h5type", h5type);
            intent.putExtra("FROM_NAME", "wgt_" + fromId + "_click");
            context.startActivity(intent);
        }catch(Throwable throwable){
            throwable.printStackTrace();
        }
    }

    /**
     * Builds the intent only from IntentInfo fields that are non-empty; a null intentInfo does
     * nothing.
     */
    public static void startActivity(Context context, IntentInfo intentInfo){
        if(intentInfo != null){
            try{
                Intent intent = new Intent();
                if(!TextUtils.isEmpty(intentInfo.action)){
                    intent.setAction(intentInfo.action);
                }
                if(!TextUtils.isEmpty(intentInfo.uri)){
                    intent.setData(Uri.parse(intentInfo.uri));
                }
                if(!TextUtils.isEmpty(intentInfo.type)){
                    // Intent.setType clears data set above, so when both uri and type are given
                    // they are set together.
                    if(!TextUtils.isEmpty(intentInfo.uri)){
                        intent.setDataAndType(Uri.parse(intentInfo.uri), intentInfo.type);
                    }else{
                        intent.setType(intentInfo.type);
                    }
                }
                if(!TextUtils.isEmpty(intentInfo.category)){
                    intent.addCategory(intentInfo.category);
                }
                if(!TextUtils.isEmpty(intentInfo.packageName)){
                    intent.setPackage(intentInfo.packageName);
                }
                // className is used only together with packageName. setClassName fixes the exact
                // component, so the action and category no longer choose the target.
                if(!TextUtils.isEmpty(intentInfo.packageName) &&
                        !TextUtils.isEmpty(intentInfo.className)){
                    intent.setClassName(intentInfo.packageName, intentInfo.className);
                }
                // setFlags replaces all flags with NEW_TASK alone, which is needed to start from a
                // non-Activity context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }catch(Throwable throwable){
                Log.e("Launcher app", "start activity error e = " + throwable.getMessage());
                throwable.printStackTrace();
            }
        }
    }
}
