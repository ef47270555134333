/*
 * Builds the edit preview for the calendar widget in three layouts chosen by layoutId. onCreate
 * inflates the layout and binds the background and clock views. applyInfo may run more than once:
 * it can merge a new config into the shared editingInfo, then redraws. For the B 2x2 and 4x2
 * layouts it also rebuilds a month grid from java.util.Calendar: a seven-label header and six rows
 * of seven day cells, starting on the Sunday on or before the 1st.
 */
package com.syritra.zoo.widget.lib.activity;

import static com.syritra.zoo.widget.lib.config.ZooWgtConfig.*;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;

import app.widget.edit.WidgetEditBaseActivity;
import app.widget.model.WeekDateTimeConfig;
import app.widget.model.WidgetConfig;

import com.syritra.zoo.widget.lib.R;

import java.util.Calendar;

import zoo.widget.util.WidgetUtilsKt;

public class ZooWgtCalendarEditActivity extends WidgetEditBaseActivity {

    /**
     * Only the A 2x2 layout binds all three clocks; B 2x2 binds just dateClock, and 4x2 binds
     * dateClock and timeClock. Unbound fields stay null, which is why applyInfo null-checks each
     * one.
     */
    public TextClock weekClock;
    public TextClock dateClock;
    public TextClock timeClock;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A layoutId matching none of the three constants inflates nothing here and leaves
        // previewImage unset.
        if (layoutId == ZOO_CALENDAR_A_2X2) {
            inflateContent(R.layout.zoo_wgt_calendar_edit_activity_a_2x2);
            previewImage = findViewById(R.id.wgt_calendar_a_bg_2x2);
            weekClock = findViewById(R.id.c_week_a_2x2);
            dateClock = findViewById(R.id.c_date_a_2x2);
            timeClock = findViewById(R.id.c_time_a_2x2);
        } else if (layoutId == ZOO_CALENDAR_B_2X2) {
            inflateContent(R.layout.zoo_wgt_calendar_edit_activity_b_2x2);
            previewImage = findViewById(R.id.wgt_calendar_b_bg_2x2);
            dateClock = findViewById(R.id.c_date_b_2x2);
        } else if (layoutId == ZOO_CALENDAR_4X2) {
            inflateContent(R.layout.zoo_wgt_calendar_edit_activity_4x2);
            previewImage = findViewById(R.id.wgt_calendar_bg_4x2);
            dateClock = findViewById(R.id.c_date_4x2);
            timeClock = findViewById(R.id.c_time_a_4x2);
        }
    }

    @Override
    public void applyInfo(WidgetConfig editingWidgetConfig, boolean reload) {
        try {
            // The config is merged into editingInfo only when one is given and reload is true;
            // otherwise the preview is redrawn from editingInfo as it stands.
            if (editingWidgetConfig != null && reload) {
                editingInfo.applyJson(editingWidgetConfig.toJson());
            }
            WeekDateTimeConfig config = (WeekDateTimeConfig) editingInfo;
            // The A 2x2 layout has no month grid and skips straight to the background and clocks.
            if (layoutId == ZOO_CALENDAR_B_2X2 || layoutId == ZOO_CALENDAR_4X2) {
                Calendar calendar = Calendar.getInstance();
                int today = calendar.get(Calendar.DAY_OF_YEAR);
                int todayYear = calendar.get(Calendar.YEAR);
                int todayMonth = calendar.get(Calendar.MONTH);
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                // Rolling day 1 back by one wraps to the last day of the same month without
                // changing the month, so days holds the month length, for example 30 or 31.
                calendar.roll(Calendar.DAY_OF_MONTH, -1);
                int days = calendar.get(Calendar.DAY_OF_MONTH);
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                int firstDay = calendar.get(Calendar.DAY_OF_WEEK);
                // DAY_OF_WEEK runs from 1 (Sunday) to 7. Adding 1 - firstDay moves back to the
                // grid's first cell: a month starting on Wednesday (4) moves back 3 days, and one
                // starting on Sunday (1) stays put.
                calendar.add(Calendar.DAY_OF_MONTH, 1 - firstDay);
                // the month spans six week rows
                boolean after = firstDay == 7 || (firstDay == 6 && days > 30);
                LinearLayout weekLayout = findViewById(R.id.c_week_root);
                LinearLayout dateLayout = findViewById(R.id.c_date_root);
                // Both containers are emptied first so that repeated applyInfo calls replace the
                // header and rows instead of appending to them.
                weekLayout.removeAllViews();
                dateLayout.removeAllViews();
                dateLayout.setOrientation(LinearLayout.VERTICAL);
                String[] weeks = getResources().getStringArray(R.array.zoo_week_simplify);
                for (int i = 0; i < 7; i++) {
                    View weekView = View.inflate(this, R.layout.zoo_week_header_item, null);
                    TextView tv = weekView.findViewById(R.id.calendar_week_item);
                    tv.setText(weeks[i]);
                    if (editingInfo != null) tv.setTextColor(config.mvWeekColor);
                    weekLayout.addView(weekView);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv.getLayoutParams();
                    layoutParams.leftMargin = WidgetUtilsKt.dpToPx(this, 10f);
                    tv.setLayoutParams(layoutParams);
                }

                // The grid always has 6 rows of 7 cells, so the calendar moves forward 42 days in
                // all. The after flag only picks the row layout and its top spacing: 2.6 or 5
                // passed to dpToPx.
                for (int i = 0; i < 6; i++) {
                    LinearLayout dateRow;
                    int marginTopInDp;
                    if (after) {
                        View row = LayoutInflater.from(this).inflate(R.layout.zoo_date_row_6, null);
                        dateRow = row.findViewById(R.id.zoo_date_row_container);
                        marginTopInDp = WidgetUtilsKt.dpToPx(this, 2.6f);
                    } else {
                        View row = LayoutInflater.from(this).inflate(R.layout.zoo_date_row_5, null);
                        dateRow = row.findViewById(R.id.zoo_date_row_container);
                        marginTopInDp = WidgetUtilsKt.dpToPx(this, 5f);
                    }
                    dateRow.setOrientation(LinearLayout.HORIZONTAL);
                    dateLayout.addView(dateRow);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dateRow.getLayoutParams();
                    layoutParams.topMargin = marginTopInDp;
                    dateRow.setLayoutParams(layoutParams);
                    dateRow.removeAllViews();

                    for (int j = 0; j < 7; j++) {
                        // isCurrent compares only the month, so leading and trailing cells from
                        // the neighbouring months fail it. isToday also needs the year and
                        // day-of-year to match the values read before the calendar was moved.
                        boolean isCurrent = calendar.get(Calendar.MONTH) == todayMonth;
                        boolean isToday = calendar.get(Calendar.YEAR) == todayYear && isCurrent && calendar.get(Calendar.DAY_OF_YEAR) == today;
                        int resId = isToday ? R.layout.zoo_month_item_today : R.layout.zoo_month_item;
                        View dateItem = View.inflate(this, resId, null);
                        dateRow.addView(dateItem);
                        LinearLayout.LayoutParams dateParams = (LinearLayout.LayoutParams) dateItem.getLayoutParams();
                        // Ordinary cells share the row width equally; the today cell keeps the
                        // width from its own layout.
                        if (!isToday) dateParams.weight = 1;
                        dateParams.gravity = Gravity.CENTER;
                        dateItem.setLayoutParams(dateParams);

                        // Days outside the current month get a run of spaces, so the cell keeps
                        // its place but shows no number.
                        String value = isCurrent ? Integer.toString(calendar.get(Calendar.DAY_OF_MONTH)) : "     ";
                        TextView dateText = dateItem.findViewById(R.id.calendar_month_item);
                        ImageView todayBg = dateItem.findViewById(R.id.calendar_month_today_bg);
                        dateText.setText(value);
                        if (editingInfo != null) {
                            dateText.setTextColor(config.mvDateColor);
                            // Only the today layout is expected to hold the background image, so
                            // other cells find null here and skip it.
                            if (todayBg != null) {
                                todayBg.setImageBitmap(zipLoader.loadBitmap(config.todayBg));
                            }
                        }
                        calendar.add(Calendar.DAY_OF_MONTH, 1);
                    }
                }
            }

            previewImage.setImageBitmap(zipLoader.loadBitmap(editingInfo.bgImgPath));
            if (weekClock != null) {
                // Stored sizes are divided by 3 before being applied as dip, so a weekSize of 36
                // shows at 12dip.
                weekClock.setTextSize(TypedValue.COMPLEX_UNIT_DIP, config.weekSize / 3f);
                weekClock.setTextColor(config.weekColor);
                applyPadding(weekClock, config.weekPadding);
            }
            if (dateClock != null) {
                dateClock.setTextSize(TypedValue.COMPLEX_UNIT_DIP, config.dateSize / 3f);
                dateClock.setTextColor(config.dateColor);
                applyPadding(dateClock, config.datePadding);
            }
            if (timeClock != null) {
                timeClock.setTextSize(TypedValue.COMPLEX_UNIT_DIP, config.timeSize / 3f);
                timeClock.setTextColor(config.timeColor);
                applyPadding(timeClock, config.timePadding);
            }
        } catch (Exception e) {
            // Any failure is logged and the rest of the redraw is skipped, leaving whatever was
            // already updated.
            e.printStackTrace();
        }
    }
}
