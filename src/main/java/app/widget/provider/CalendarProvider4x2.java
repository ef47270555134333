/*
 * Renders the 4x2 calendar widget. For every widget id it applies the stored WeekDateTimeConfig,
 * binds a background click that broadcasts CALENDAR_CLICK, and adds a seven-label week header plus
 * six rows of seven day cells computed from today's date. onReceive handles that click by opening
 * the page of type 501 for ZOO_CALENDAR_4X2. One Calendar is moved into place once before the grid
 * and then advanced a day per cell, so the positioning steps must run in the order shown.
 */
package app.widget.provider;

import static com.syritra.zoo.widget.lib.config.ZooWgtConfig.*;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;

import app.widget.model.WeekDateTimeConfig;
import app.widget.parse.WidgetResources;
import app.widget.util.AppUtil;
import app.widget.zoo.WidgetInfo;
import app.widget.zoo.ZooWidgetHandler;

import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.wgt.ZooWgtPvd4x2;
import com.syritra.zoo.widget.lib.wgt.ZooWgtPvd4x2_2;
import com.syritra.zoo.widget.lib.wgt.ZooWgtPvd4x2_3;

import java.util.Calendar;

import zoo.widget.util.WidgetUtilsKt;

public class CalendarProvider4x2 extends ZooWidgetHandler {

    @Override
    public Class<? extends AppWidgetProvider> getProviderClass() {
        // Ids 1005 and 1006 choose the second and third 4x2 provider classes. 1004 and every other
        // id reach ZooWgtPvd4x2 through the default label.
        switch (info.appWidgetId) {
            default:
            case 1004:
                return ZooWgtPvd4x2.class;
            case 1005:
                return ZooWgtPvd4x2_2.class;
            case 1006:
                return ZooWgtPvd4x2_3.class;
        }
    }

    public CalendarProvider4x2(@NonNull WidgetInfo info) {
        super(info);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        // Any action other than CALENDAR_CLICK is handled only by the superclass call. The click
        // opens type 501, the same type the 2x2 calendar-B widget uses.
        if (intent.getAction().equals("zoo.calendar.wgt.action.CALENDAR_CLICK")) {
            AppUtil.openWgtH5Page(context, 501, ZOO_CALENDAR_4X2);
        }
    }

    @Override
    public void onUpdateByClick(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds, int mode) {
        super.onUpdateByClick(context, appWidgetManager, appWidgetIds, mode);
        for (int appWidgetId : appWidgetIds) {
            // Remains null without a stored config. Every later read is guarded by the same
            // dTimeConfig != null test that assigns it.
            WidgetResources calendarBitmapHelper = null;
            AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
            RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.zoo_wgt_calendar_layout_4x2);
            WeekDateTimeConfig dTimeConfig = info.loadExtra(WeekDateTimeConfig.class);
            if (dTimeConfig != null) {
                calendarBitmapHelper  = new WidgetResources(dTimeConfig.resPath, ZOO_CALENDAR_4X2);
                WidgetUtilsKt.updateCalendarWidget(rv, dTimeConfig, ZOO_CALENDAR_4X2);
            }
            Intent intent = new Intent();
            intent.setClass(context, getProviderClass());
            intent.setAction("zoo.calendar.wgt.action.CALENDAR_CLICK");
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            intent.putExtra("click_pos", -1);
            intent.putExtra("other_info", "skip h5 type = 501");
            // The id of the widget being built is also its PendingIntent request code.
            PendingIntent pendingIntent = createPendingIntent(context, intent, appWidgetId);
            //为背景添加点击事件
            rv.setOnClickPendingIntent(R.id.wgt_calendar_bg_4x2, pendingIntent);
            // #############
            //  动态数据加载
            // #############
            Calendar curDate = Calendar.getInstance();
            // These values are read before curDate is moved to the first of the month. They fix
            // which month the cells belong to and which cell is today.
            int curYear = curDate.get(Calendar.YEAR);
            int curMonth = curDate.get(Calendar.MONTH);
            int dayOfYear = curDate.get(Calendar.DAY_OF_YEAR);
            boolean sundayIsFirstDay = false;
            // 本月第一天从哪天开始
            curDate.set(Calendar.DAY_OF_MONTH, 1);
            // 本月最后一天
            curDate.roll(Calendar.DAY_OF_MONTH, -1);
            // Because roll never carries into the month, going back one day from the 1st wraps to
            // the last day of the same month; for April this gives 30.
            int LAST_DATE_OF_MONTH = curDate.get(Calendar.DAY_OF_MONTH);
            curDate.set(Calendar.DAY_OF_MONTH, 1);
            // Sunday is 1 and Saturday is 7. The next step goes back that many days minus one; for
            // example, a Friday first (6) rewinds 5 days, so the first cell is always a Sunday.
            int dayOfWeek = curDate.get(Calendar.DAY_OF_WEEK);
            // 往前推，从上一个月开始显示
            curDate.add(Calendar.DAY_OF_MONTH, -(dayOfWeek - 1));
            // 本月第一天是周六，或是周五且本月有31天时，日期需要占六行
            if ((dayOfWeek == 7) || (dayOfWeek == 6 && LAST_DATE_OF_MONTH > 30)) {
                // Leading cells plus month days exceed 35 here: Saturday gives 6 + 30 or 6 + 31,
                // and Friday gives 5 + 31. The rows then use the six-row layout.
                sundayIsFirstDay = true;
            }
            // ###############
            //  动态增加节点
            // ###############
            rv.removeAllViews(R.id.c_week_root);
            // Clearing both containers first means only the header and row views added below are
            // shown.
            rv.removeAllViews(R.id.c_date_root);
            // Labels are added in array order above a grid that begins on Sunday. The array needs
            // at least seven entries in that order.
            String[] day = context.getResources().getStringArray(R.array.zoo_week_simplify);
            for (int i = 0; i < 7; i++) {
                RemoteViews week = new RemoteViews(context.getPackageName(), R.layout.zoo_week_header_item);
                week.setTextViewText(R.id.calendar_week_item, day[i]);
                if (dTimeConfig != null) {
                    week.setTextColor(R.id.calendar_week_item, dTimeConfig.mvWeekColor);
                }
                rv.addView(R.id.c_week_root, week);
            }
            // The loops always produce 42 cells. sundayIsFirstDay only switches the row layout
            // between zoo_date_row_6 and zoo_date_row_5.
            for (int i = 0; i < 6; i++) {
                RemoteViews days = new RemoteViews(context.getPackageName(), sundayIsFirstDay ? R.layout.zoo_date_row_6 : R.layout.zoo_date_row_5);
                for (int j = 0; j < 7; j++) {
                    RemoteViews dv = null;
                    // Comparing the month alone is enough, because a 42-day span never meets the
                    // same month of a different year.
                    boolean isCurMonth = curDate.get(Calendar.MONTH) == curMonth;
                    // Today needs the same year and day of year, and that test only runs for
                    // in-month cells, which then get the today layout.
                    boolean isCurDay = isCurMonth && ((curDate.get(Calendar.YEAR) == curYear) && (curDate.get(Calendar.DAY_OF_YEAR) == dayOfYear));
                    if (isCurDay) {
                        dv = new RemoteViews(context.getPackageName(), R.layout.zoo_month_item_today);
                    } else {
                        dv = new RemoteViews(context.getPackageName(), R.layout.zoo_month_item);
                    }
                    String _str = "";
                    // Cells outside the current month keep an empty string and show no number.
                    if (isCurMonth) {
                        _str = Integer.toString(curDate.get(Calendar.DAY_OF_MONTH));
                    }
                    dv.setTextViewText(R.id.calendar_month_item, _str);
                    if (dTimeConfig != null) {
                        dv.setTextColor(R.id.calendar_month_item, dTimeConfig.mvDateColor);
                        // Loaded anew for each of the 42 cells and applied to every cell's today
                        // background view. The helper exists here because it is created under the
                        // same null check.
                        Bitmap bitmap = calendarBitmapHelper.loadBitmap(dTimeConfig.todayBg);
                        dv.setImageViewBitmap(R.id.calendar_month_today_bg, bitmap);
                    }
                    // ################
                    //  加日期的节点
                    // ################
                    days.addView(R.id.zoo_date_row_container, dv);
                    curDate.add(Calendar.DAY_OF_MONTH, 1);
                }
                rv.addView(R.id.c_date_root, days);
            }
            // Pushes the view through the manager obtained from context, not the appWidgetManager
            // argument.
            widgetManager.updateAppWidget(appWidgetId, rv);
        }
    }
}
