/*
 * Builds the 2x2 calendar-A widget view for each given widget id and makes its background send a
 * CALENDAR_CLICK broadcast to a provider class chosen from info.appWidgetId. onReceive answers
 * that broadcast by opening the page of type 500 for ZOO_CALENDAR_A_2X2. The WeekDateTimeConfig is
 * read through info.loadExtra every time the views are built, so the widget shows whatever extra
 * is stored at that moment.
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

import app.widget.model.WeekDateTimeConfig;
import app.widget.util.AppUtil;
import app.widget.zoo.WidgetInfo;
import app.widget.zoo.ZooWidgetHandler;

import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.wgt.ZooWgtPvd2x2;
import com.syritra.zoo.widget.lib.wgt.ZooWgtPvd2x2_2;
import com.syritra.zoo.widget.lib.wgt.ZooWgtPvd2x2_3;

import zoo.widget.util.WidgetUtilsKt;

public class CalendarAProvider2x2 extends ZooWidgetHandler {

    @Override
    public Class<? extends AppWidgetProvider> getProviderClass() {
        // Ids 1001 and 1003 pick the second and third 2x2 provider classes. 1000 and any other id
        // fall through the default label to ZooWgtPvd2x2.
        switch (info.appWidgetId) {
            default:
            case 1000:
                return ZooWgtPvd2x2.class;
            case 1001:
                return ZooWgtPvd2x2_2.class;
            case 1003:
                return ZooWgtPvd2x2_3.class;
        }
    }

    public CalendarAProvider2x2(@NonNull WidgetInfo info) {
        super(info);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        // Only the CALENDAR_CLICK action built in onUpdateByClick opens the page. Other broadcasts
        // get only the superclass handling above.
        if (intent.getAction().equals("zoo.calendar.wgt.action.CALENDAR_CLICK")) {
            AppUtil.openWgtH5Page(context, 500, ZOO_CALENDAR_A_2X2);
        }
    }

    @Override
    public void onUpdateByClick(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds, int mode) {
        super.onUpdateByClick(context, appWidgetManager, appWidgetIds, mode);
        for (int appWidgetId : appWidgetIds) {
            // Each id gets a newly built RemoteViews, and updateAppWidget replaces the whole view,
            // so nothing from an earlier update carries over.
            RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.zoo_wgt_calendar_a_layout_2x2);
            WeekDateTimeConfig dTimeConfig = info.loadExtra(WeekDateTimeConfig.class);
            // With no stored config the layout keeps its own defaults, but the background click is
            // still bound below.
            if (dTimeConfig != null) {
                WidgetUtilsKt.updateCalendarWidget(rv, dTimeConfig, ZOO_CALENDAR_A_2X2);
            }
            Intent intent = new Intent();
            intent.setClass(context, getProviderClass());
            intent.setAction("zoo.calendar.wgt.action.CALENDAR_CLICK");
            intent.putExtra("click_pos", -1);
            intent.putExtra("other_info", "skip h5 type = 500");
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            // The widget id is passed in the place where the other providers pass a request code,
            // so each widget id gets its own code.
            PendingIntent pendingIntent = createPendingIntent(context, intent, appWidgetId);
            //为背景添加点击事件
            rv.setOnClickPendingIntent(R.id.wgt_calendar_a_bg_2x2, pendingIntent);
            appWidgetManager.updateAppWidget(appWidgetId, rv);
        }
    }
}
