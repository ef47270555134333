// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView), which no registry
// serves: a date picker of year, month and day wheels (the fields the app's type flags ask for),
// within startDate..endDate. Only the members the app calls.
package com.bigkoo.pickerview.view;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.builder.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimePickerView extends BasePickerView {
    private final WheelView year;
    private final WheelView month;
    private final WheelView day;
    private final Calendar start;
    private final Calendar end;

    public TimePickerView(PickerOptions options) {
        super(options);
        start = options.startDate != null ? options.startDate : new Calendar.Builder().setDate(1900, 0, 1).build();
        end = options.endDate != null ? options.endDate : new Calendar.Builder().setDate(2100, 11, 31).build();
        Calendar date = options.date != null ? options.date : Calendar.getInstance();
        // Only year, month and day wheels exist in this stub, and type flags 3 to 5 are ignored,
        // while the library adds hour, minute and second wheels for them.
        year = addWheel();
        month = addWheel();
        day = addWheel();
        year.setLabel(options.label_year);
        month.setLabel(options.label_month);
        day.setLabel(options.label_day);
        year.setAdapter(new ArrayWheelAdapter<>(range(start.get(Calendar.YEAR), end.get(Calendar.YEAR))));
        year.setCurrentItem(date.get(Calendar.YEAR) - start.get(Calendar.YEAR));
        fillMonths();
        month.setCurrentItem(date.get(Calendar.MONTH) + 1 - (Integer) month.getAdapter().getItem(0));
        fillDays();
        day.setCurrentItem(date.get(Calendar.DAY_OF_MONTH) - (Integer) day.getAdapter().getItem(0));
        year.setOnItemSelectedListener(index -> {
            fillMonths();
            fillDays();
        });
        month.setOnItemSelectedListener(index -> fillDays());
        year.setVisibility(options.type[0] ? android.view.View.VISIBLE : android.view.View.GONE);
        month.setVisibility(options.type[1] ? android.view.View.VISIBLE : android.view.View.GONE);
        day.setVisibility(options.type[2] ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    private static List<Integer> range(int from, int to) {
        List<Integer> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(i);
        }
        return list;
    }

    /** The item under the wheel's current index, or null when there is none. */
    private static Integer selected(WheelView w) {
        return (Integer) w.getAdapter().getItem(w.getCurrentItem());
    }

    private int selectedYear() {
        return selected(year);
    }

    private int selectedMonth() {
        return selected(month);
    }

    private void fillMonths() {
        Integer old = month.getAdapter() == null ? null : selected(month);
        int y = selectedYear();
        int from = y == start.get(Calendar.YEAR) ? start.get(Calendar.MONTH) + 1 : 1;
        int to = y == end.get(Calendar.YEAR) ? end.get(Calendar.MONTH) + 1 : 12;
        month.setAdapter(new ArrayWheelAdapter<>(range(from, to)));
        month.setCurrentItem(old == null ? 0 : old - from);
    }

    private void fillDays() {
        Integer old = day.getAdapter() == null ? null : selected(day);
        int y = selectedYear();
        int m = selectedMonth();
        Calendar c = new Calendar.Builder().setDate(y, m - 1, 1).build();
        boolean first = y == start.get(Calendar.YEAR) && m == start.get(Calendar.MONTH) + 1;
        boolean last = y == end.get(Calendar.YEAR) && m == end.get(Calendar.MONTH) + 1;
        int from = first ? start.get(Calendar.DAY_OF_MONTH) : 1;
        int to = last ? end.get(Calendar.DAY_OF_MONTH) : c.getActualMaximum(Calendar.DAY_OF_MONTH);
        day.setAdapter(new ArrayWheelAdapter<>(range(from, to)));
        day.setCurrentItem(old == null ? 0 : old - from);
    }

    /** Hands the date on the wheels to the time-select listener. */
    public void returnData() {
        if (mPickerOptions.timeSelectListener != null) {
            // The date always has time 00:00:00 and the view argument is null, while the library
            // passes the view that was clicked.
            Calendar c = new Calendar.Builder().setDate(selectedYear(), selectedMonth() - 1,
                    selected(day)).build();
            mPickerOptions.timeSelectListener.onTimeSelect(c.getTime(), null);
        }
    }
}
