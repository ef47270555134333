/*
 * Renders a 4x2 digital clock widget from a DigitalClockConfig and opens a page when it is tapped.
 * onUpdateByClick rebuilds the views for each widget id, leaves styling to
 * WidgetUtilsKt.updateDigitalClockWidget with the 4x2 size constant, and binds the background to a
 * CLICK2 broadcast sent to the provider from getProviderClass. onReceive matches that action and
 * calls AppUtil.openWgtH5Page.
 */
package app.widget.provider;

import static com.syritra.zoo.widget.lib.config.ZooWgtConfig.*;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;

import app.widget.model.DigitalClockConfig;
import app.widget.util.AppUtil;
import app.widget.zoo.WidgetInfo;
import app.widget.zoo.ZooWidgetHandler;
import zoo.widget.util.WidgetUtilsKt;

import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.wgt.ZooWgtPvd4x2;
import com.syritra.zoo.widget.lib.wgt.ZooWgtPvd4x2_2;
import com.syritra.zoo.widget.lib.wgt.ZooWgtPvd4x2_3;

public class DigitalClock4x2Widget extends ZooWidgetHandler {

    public DigitalClock4x2Widget(@NonNull WidgetInfo info) {
        super(info);
    }

    @Override
    public Class<? extends AppWidgetProvider> getProviderClass() {
        // Any id other than 1004, 1005 or 1006 falls back to ZooWgtPvd4x2.
        if (info.appWidgetId == 1004) {
            return ZooWgtPvd4x2.class;
        } else if (info.appWidgetId == 1005) {
            return ZooWgtPvd4x2_2.class;
        } else if (info.appWidgetId == 1006) {
            return ZooWgtPvd4x2_3.class;
        }
        return ZooWgtPvd4x2.class;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        int zooWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
        // Only the CLICK2 action opens the page; an exception from openWgtH5Page is not caught
        // here and reaches the caller.
        if (intent.getAction().equals("zoo.digitalclock.wgt.action.DIGITAL_CLOCK_CLICK2")) {
            AppUtil.openWgtH5Page(context, 500, ZOO_DIGITAL_CLOCK_4X2);
        }
    }

    @Override
    public void onUpdateByClick(Context context, AppWidgetManager gm, int[] appWidgetIds, int clickPos) {
        super.onUpdateByClick(context, gm, appWidgetIds, clickPos);
        for (int i = 0; i < appWidgetIds.length; i++) {
            int awid = appWidgetIds[i];

            RemoteViews remoteViews = new RemoteViews(
                    context.getPackageName(), R.layout.zoo_wgt_digitalclock_layout_4x2);
            // info is the same for every id, so each widget in one pass gets the same config.
            DigitalClockConfig config = info.loadExtra(DigitalClockConfig.class);
            // With no config the layout defaults show, but the tap is still bound below.
            if (config != null) {
                WidgetUtilsKt.updateDigitalClockWidget(remoteViews, config, ZOO_DIGITAL_CLOCK_4X2);
            }

            Intent intent = new Intent();
            intent.setClass(context, getProviderClass());
            // This string must match the one checked in onReceive for the tap to open the page.
            intent.setAction("zoo.digitalclock.wgt.action.DIGITAL_CLOCK_CLICK2");
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, awid);
            intent.putExtra("click_pos", -1);
            intent.putExtra("other_info", "skip h5 type = 500");
            // The app widget id is the request code, so each widget keeps its own PendingIntent.
            PendingIntent pendingIntent = createPendingIntent(context, intent, awid);
            remoteViews.setOnClickPendingIntent(R.id.wgt_digitalclock_bg_4x2, pendingIntent);
            gm.updateAppWidget(awid, remoteViews);
        }
    }
}
