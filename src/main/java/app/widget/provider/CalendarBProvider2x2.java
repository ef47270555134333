/*
 * Draws the 2x2 calendar-B widget. For each widget id it styles the layout from the stored
 * WeekDateTimeConfig, binds a background click that broadcasts CALENDAR_CLICK, and then fills a
 * week header and a six-row month grid built from the current date. onReceive answers that
 * broadcast by opening the page of type 501 for ZOO_CALENDAR_B_2X2. The grid moves one Calendar
 * forward by a day per cell, so the order of the set, roll and add calls that first position it
 * matters.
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
import com.syritra.zoo.widget.lib.wgt.ZooWgtPvd2x2;
import com.syritra.zoo.widget.lib.wgt.ZooWgtPvd2x2_2;
import com.syritra.zoo.widget.lib.wgt.ZooWgtPvd2x2_3;

import java.util.Calendar;

import zoo.widget.util.WidgetUtilsKt;

public class CalendarBProvider2x2 extends ZooWidgetHandler {

    @Override
    public Class<? extends AppWidgetProvider> getProviderClass() {
        // Ids 1001 and 1003 map to the second and third 2x2 provider classes. 1000 and any
        // unlisted id return ZooWgtPvd2x2 through the default label.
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

    @Override
    public void onUpdateByClick(Context context, AppWidgetManager appWidgetManager, int[] ids, int mode) {
        super.onUpdateByClick(context, appWidgetManager, ids, mode);
        for (int appWidgetId : ids) {
            // Stays null when no config is stored. It is only read inside later dTimeConfig !=
            // null checks, and it is set under that same condition.
            WidgetResources calendarBitmapHelper = null;
            AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
            RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.zoo_wgt_calendar_b_layout_2x2);
            WeekDateTimeConfig dTimeConfig = info.loadExtra(WeekDateTimeConfig.class);
            if (dTimeConfig != null) {
                calendarBitmapHelper  = new WidgetResources(dTimeConfig.resPath, ZOO_CALENDAR_B_2X2);
                WidgetUtilsKt.updateCalendarWidget(rv, dTimeConfig, ZOO_CALENDAR_B_2X2);
            }
            Intent intent = new Intent();
            intent.setClass(context, getProviderClass());
            intent.setAction("zoo.calendar.wgt.action.CALENDAR_CLICK");
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            intent.putExtra("click_pos", -1);
            intent.putExtra("other_info", "skip h5 type = 501");
            // The widget id serves as the PendingIntent request code, giving each widget its own
            // code.
            int requestCode = appWidgetId;
            PendingIntent pendingIntent = createPendingIntent(context, intent, requestCode);
            //为背景添加点击事件
            rv.setOnClickPendingIntent(R.id.wgt_calendar_b_bg_2x2, pendingIntent);
            // #############
            //  动态数据加载
            // #############
            Calendar curDate = Calendar.getInstance();
            // Today's year, month and day of year are captured before curDate is moved, for the
            // in-month and today tests in the grid loop.
            int curYear = curDate.get(Calendar.YEAR);
            int curMonth = curDate.get(Calendar.MONTH);
            int dayOfYear = curDate.get(Calendar.DAY_OF_YEAR);
            boolean sundayIsFirstDay = false;
            // 本月第一天从哪天开始
            curDate.set(Calendar.DAY_OF_MONTH, 1);
            // 本月最后一天
            curDate.roll(Calendar.DAY_OF_MONTH, -1);
            // roll changes only the day field and never the month. Rolling back one from day 1
            // therefore lands on the month's last day: 31 for a 31-day month, 28 or 29 for
            // February.
            int LAST_DATE_OF_MONTH = curDate.get(Calendar.DAY_OF_MONTH);
            curDate.set(Calendar.DAY_OF_MONTH, 1);
            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). The next step moves back dayOfWeek
            // - 1 days, so a month that starts on Wednesday (4) goes back 3 days, and the grid
            // always opens on a Sunday.
            int dayOfWeek = curDate.get(Calendar.DAY_OF_WEEK);
            // 往前推，从上一个月开始显示
            curDate.add(Calendar.DAY_OF_MONTH, -(dayOfWeek - 1));
            // 本月第一天是周六，或是周五且本月有31天时，日期需要占六行
            if ((dayOfWeek == 7) || (dayOfWeek == 6 && LAST_DATE_OF_MONTH > 30)) {
                // A Saturday start leaves six leading cells from the previous month, so 30 days
                // need 36 cells. A Friday start leaves five, so 31 days also need 36. Both cases
                // exceed five rows of seven and select the six-row layout.
                sundayIsFirstDay = true;
            }
            // ###############
            //  动态增加节点
            // ###############
            rv.removeAllViews(R.id.c_week_root);
            // Both containers are emptied before children are added, so only the views appended
            // below appear in them.
            rv.removeAllViews(R.id.c_date_root);

            // Headers are written in array order while the grid starts on Sunday. The array must
            // therefore hold at least seven labels in that order.
            String[] day = context.getResources().getStringArray(R.array.zoo_week_simplify);
            for (int i = 0; i < 7; i++) {
                RemoteViews week = new RemoteViews(context.getPackageName(), R.layout.zoo_week_header_item);
                week.setTextViewText(R.id.calendar_week_item, day[i]);
                if (dTimeConfig != null) {
                    week.setTextColor(R.id.calendar_week_item, dTimeConfig.mvWeekColor);
                }
                rv.addView(R.id.c_week_root, week);
            }
            // Six rows of seven always use up 42 days. sundayIsFirstDay only changes which row
            // layout wraps them.
            for (int i = 0; i < 6; i++) {
                RemoteViews days = new RemoteViews(context.getPackageName(), sundayIsFirstDay ? R.layout.zoo_date_row_6 : R.layout.zoo_date_row_5);

                for (int j = 0; j < 7; j++) {
                    RemoteViews dv = null;

                    // Only the month is compared. A 42-day window cannot reach the same month in
                    // another year, so this separates in-month cells from spill-over days.
                    boolean isCurMonth = curDate.get(Calendar.MONTH) == curMonth;
                    boolean isCurDay = isCurMonth && ((curDate.get(Calendar.YEAR) == curYear) && (curDate.get(Calendar.DAY_OF_YEAR) == dayOfYear));
                    if (isCurDay) {
                        dv = new RemoteViews(context.getPackageName(), R.layout.zoo_month_item_today);
                    } else {
                        dv = new RemoteViews(context.getPackageName(), R.layout.zoo_month_item);
                    }
                    // Days from the previous or next month get an empty label, which leaves their
                    // cells blank.
                    String _str = "";
                    if (isCurMonth) {
                        _str = Integer.toString(curDate.get(Calendar.DAY_OF_MONTH));
                    }
                    dv.setTextViewText(R.id.calendar_month_item, _str);
                    if (dTimeConfig != null) {
                        dv.setTextColor(R.id.calendar_month_item, dTimeConfig.mvDateColor);
                        // The helper is non-null here because it was created under the same
                        // condition. The bitmap is loaded again for every cell and set on each
                        // cell's calendar_month_today_bg, not only on today's cell.
                        Bitmap bitmap = calendarBitmapHelper.loadBitmap(dTimeConfig.todayBg);
                        dv.setImageViewBitmap(R.id.calendar_month_today_bg, bitmap);
                    }
                    // ################
                    //  加日期的节点
                    // ################
                    days.addView(R.id.zoo_date_row_container, dv);

                    // 日期+1
                    curDate.add(Calendar.DAY_OF_MONTH, 1);
                }
                rv.addView(R.id.c_date_root, days);
            }
            // The update goes through an AppWidgetManager fetched from the context, not the
            // manager passed in.
            widgetManager.updateAppWidget(appWidgetId, rv);
        }
    }

    public CalendarBProvider2x2(@NonNull WidgetInfo info) {
        super(info);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        // Only CALENDAR_CLICK opens the page. Its type 501 matches the other_info text placed on
        // the click intent.
        if (intent.getAction().equals("zoo.calendar.wgt.action.CALENDAR_CLICK")) {
            AppUtil.openWgtH5Page(context, 501, ZOO_CALENDAR_B_2X2);
        }
    }
}
