// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView), which no registry
// serves: the settings the app fills in before it builds a picker; only the members it sets.
package com.bigkoo.pickerview.builder;

import android.content.Context;
import android.view.Gravity;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {
    public static final int TYPE_PICKER_OPTIONS = 1;
    public static final int TYPE_PICKER_TIME = 2;

    public OnOptionsSelectListener optionsSelectListener;
    public OnTimeSelectListener timeSelectListener;
    public OnOptionsSelectChangeListener optionsSelectChangeListener;
    public CustomListener customListener;
    public int option1, option2, option3;
    /** Which of year, month, day, hour, minute, second the time picker shows. */
    public boolean[] type = new boolean[]{true, true, true, false, false, false};
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
    public String label_year, label_month, label_day, label_hours, label_minutes, label_seconds;
    public int layoutRes;
    public int textGravity = Gravity.CENTER;
    public Context context;
    public int textSizeContent = 18;
    public int textColorCenter = 0xFF2A2A2A;
    public float lineSpacingMultiplier = 1.6f;
    public boolean isDialog;
    public boolean cyclic;
    public int itemsVisibleCount = 9;

    /**
     * The buildType is ignored in this stub, while the library's constructor uses it to choose a
     * default layoutRes, which therefore stays 0 here unless the app sets it.
     */
    public PickerOptions(int buildType) {
    }
}
