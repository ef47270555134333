/*
 * Edit screen for a 2x2 day-count widget showing a title, a date, a day count and a unit. onCreate
 * fills three areas: the preview, colour panels above, and title and date controls below. Each
 * panel and control gets a listener built around this activity. applyInfo merges a new config into
 * editingInfo when reloading. It then redraws both the preview and the two edit controls from the
 * TitleDateConfig view of it.
 */
package com.syritra.zoo.widget.lib.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.widget.edit.CountTimeOtherColorListener;
import app.widget.edit.CountTimePickClickListener;
import app.widget.edit.CountTimeSecondaryColorListener;
import app.widget.edit.CountTimeTextColorListener;
import app.widget.edit.DatePickerClickListener;
import app.widget.edit.WidgetEditBaseActivity;
import app.widget.model.TitleDateConfig;
import app.widget.model.WidgetConfig;

import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.view.ZooColorEditView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import zoo.widget.util.WidgetUtilsKt;

public class ZooWgtCountTimeEditActivity extends WidgetEditBaseActivity {

    public final static int defaultValue = 0;
    public TextView titleView;
    public TextView dateView;
    public TextView daysView;
    public TextView unitView;

    /**
     * These show the current title and date in the editing area below the preview; applyInfo
     * null-checks both before writing to them.
     */
    public TextView editTitleView;
    public TextView editDateView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.zoo_wgt_count_time_edit_activity_2x2);
        inflateAboveArea(R.layout.zoo_wgt_count_time_color_edit_layout);
        inflateBelowArea(R.layout.zoo_wgt_count_time_content_edit_layout);
        previewImage = findViewById(R.id.wgt_count_time_bg);
        titleView = findViewById(R.id.wgt_count_time_title);
        dateView = findViewById(R.id.wgt_count_time_date);
        daysView = findViewById(R.id.wgt_count_time_days);
        unitView = findViewById(R.id.wgt_count_time_unit);

        ZooColorEditView titleColorPan = findViewById(R.id.count_time_title_color_panel);
        ZooColorEditView timeColorPan = findViewById(R.id.count_time_text_color_panel);
        ZooColorEditView dateColorPan = findViewById(R.id.count_time_date);
        titleColorPan.setTitle(getResources().getString(R.string.zoo_color_edit_title));
        timeColorPan.setTitle(getResources().getString(R.string.zoo_color_edit_time));
        dateColorPan.setTitle(getResources().getString(R.string.zoo_color_edit_start_date));
        // Each panel gets a different listener class, and each listener receives this activity to
        // apply the picked colour.
        titleColorPan.setItemClickListener(new CountTimeOtherColorListener(this));
        timeColorPan.setItemClickListener(new CountTimeTextColorListener(this));
        dateColorPan.setItemClickListener(new CountTimeSecondaryColorListener(this));

        LinearLayout titleContainer = findViewById(R.id.count_time_title_root);
        LinearLayout dateContainer = findViewById(R.id.count_time_date_root);
        editTitleView = findViewById(R.id.count_time_title);
        editDateView = findViewById(R.id.count_time_date_setting);
        String hintStr = getResources().getString(R.string.zoo_title_hint);
        // The title picker gets the hint string from resources; the date row opens a date picker.
        titleContainer.setOnClickListener(new CountTimePickClickListener(this, hintStr));
        dateContainer.setOnClickListener(new DatePickerClickListener(this));
    }

    @Override
    public void applyInfo(WidgetConfig editingWidgetConfig, boolean reload) {
        try {
            if (editingWidgetConfig != null && reload) {
                editingInfo.applyJson(editingWidgetConfig.toJson());
            }
            TitleDateConfig config = (TitleDateConfig) editingInfo;
            previewImage.setImageBitmap(zipLoader.loadBitmap(config.bgImgPath));
            titleView.setText(config.title);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, config.titleSize / 3f);
            titleView.setTextColor(config.titleColor);
            // An empty stored date falls back to today in yyyy/MM/dd form for display only;
            // config.date itself is left empty.
            dateView.setText(config.date);
            if (TextUtils.isEmpty(config.date)) {
                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
                dateView.setText(sdf.format(calendar.getTime()));
            }
            dateView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, config.dateSize / 3f);
            dateView.setTextColor(config.dateColor);
            // The day count is computed from config.date as stored, not from the fallback text
            // shown above.
            daysView.setText(WidgetUtilsKt.daysSince(config.date));
            daysView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, config.daySize / 3f);
            daysView.setTextColor(config.dayColor);

            // The unit text is not set here, only its size and colour; its wording comes from the
            // layout.
            unitView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, config.unitSize / 3f);
            unitView.setTextColor(config.unitColor);

            if (editTitleView != null) {
                editTitleView.setText(config.title);
            }
            // Both branches return early if the date control is missing; this is the method's last
            // step, so nothing else is skipped.
            if (TextUtils.isEmpty(config.date)) {
                if (editDateView == null) return;
                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
                editDateView.setText(sdf.format(calendar.getTime()));
            } else {
                if (editDateView == null) return;
                // A dash-separated stored date is shown with slashes to match the yyyy/MM/dd
                // fallback format.
                editDateView.setText(config.date.replace("-", "/"));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
