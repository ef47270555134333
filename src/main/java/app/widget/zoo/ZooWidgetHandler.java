/*
 * Base for per-widget logic. Each instance is bound to one WidgetInfo, sends tracking events keyed
 * by its layout and owner ids, and builds broadcast PendingIntents that return to its provider
 * carrying the widget uuid. Subclasses supply the provider class and may extend onUpdateByClick
 * and onReceive, whose base versions only report and log.
 */
package app.widget.zoo;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;

import app.track.TrackManager;

public abstract class ZooWidgetHandler {
    public final WidgetInfo info;

    public ZooWidgetHandler(@NonNull WidgetInfo info) {
        this.info = info;
    }

    /**
     * Ids go out as decimal strings, -1 when unset. onUpdateByClick sends "0" and onReceive "1";
     * the provider's options, restore and delete callbacks send "2", "3" and "4".
     */
    public final void report(String type, String extra) {
        String layoutIdStr = "" + info.getLayoutId();
        String ownerIdStr = "" + info.getOwnerId();
        TrackManager.getInstance().trackWidget(type, layoutIdStr, ownerIdStr, extra, null, null);
    }

    public abstract Class<? extends AppWidgetProvider> getProviderClass();

    public PendingIntent createPendingIntent(Context context, @NonNull Intent i, int requestCode) {
        // FLAG_UPDATE_CURRENT replaces the extras of a matching PendingIntent, and extras are not
        // part of matching. Widgets that use the same intent and requestCode would therefore share
        // one intent carrying the last uuid.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        // 适配api 31
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flags |= PendingIntent.FLAG_MUTABLE;
        }
        i.setClass(context, getProviderClass());
        // ZooWidgetProvider.onReceive reads this extra to route the broadcast to the handler for
        // this uuid.
        i.putExtra("_zoo_core_uuid_", info.getUuid());
        PendingIntent pi = PendingIntent.getBroadcast(context, requestCode, i, flags);
        return pi;
    }

    /**
     * @param appWidgetIds 多个AppWidgetId，单个微件时大小也为1
     */
    public void onUpdateByClick(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds, int clickPos) {
        report("0", "" + clickPos);
        Log.d("ZooWidgetProvider", "onUpdate byClick" + clickPos);
    }

    public void onReceive(Context context, Intent intent) {
        String layoutIdStr = "" + info.getLayoutId();
        String ownerIdStr = "" + info.getOwnerId();
        String action = intent.getAction();
        // -2 marks an intent with no click_pos extra.
        String clickPosStr = "" + intent.getIntExtra("click_pos", -2);
        String extra = intent.getStringExtra("other_info");
        TrackManager.getInstance().trackWidget("1", layoutIdStr, ownerIdStr, action, clickPosStr, extra);
        Log.d("ZooWidgetProvider", "onReceive " + intent);
    }
}
