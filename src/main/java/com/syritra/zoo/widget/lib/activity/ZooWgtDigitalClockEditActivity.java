/*
 * Edit screen for the digital-clock widget in a 2x2 or 4x2 layout picked by layoutId. onCreate
 * inflates the matching layout. applyInfo merges a new config into editingInfo when reloading. It
 * then looks up the views for that layout again and applies the DigitalClockConfig text sizes,
 * colours, paddings and bitmaps. The 4x2 layout adds a year clock and two text backgrounds, which
 * the 2x2 layout lacks.
 */
package com.syritra.zoo.widget.lib.activity;

import static com.syritra.zoo.widget.lib.config.ZooWgtConfig.*;

import android.os.Bundle;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextClock;

import app.widget.edit.WidgetEditBaseActivity;
import app.widget.model.DigitalClockConfig;
import app.widget.model.WidgetConfig;

import com.syritra.zoo.widget.lib.R;

public class ZooWgtDigitalClockEditActivity extends WidgetEditBaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (layoutId == ZOO_DIGITAL_CLOCK_2X2) {
            inflateContent(R.layout.zoo_wgt_digitalclock_edit_activity_2x2);
        } else if (layoutId == ZOO_DIGITAL_CLOCK_4X2) {
            inflateContent(R.layout.zoo_wgt_digitalclock_edit_activity_4x2);
        }
    }

    @Override
    public void applyInfo(WidgetConfig editingWidgetConfig, boolean reload) {
        try {
            if (editingWidgetConfig != null && reload) {
                editingInfo.applyJson(editingWidgetConfig.toJson());
            }
            // These start as null because only the 4x2 branch binds the year clock and the two
            // text backgrounds. amClock, dateClock, hourClock and minClock are assigned in both
            // branches.
            TextClock weekClock = null, yearClock = null;
            ImageView hourBg = null, minBg = null, minCrossBar = null, hourCrossBar = null;
            ImageView dateYTextBg = null, dateTextBg = null;
            TextClock amClock, dateClock, hourClock, minClock;
            if (layoutId == ZOO_DIGITAL_CLOCK_2X2) {
                previewImage = findViewById(R.id.wgt_digitalclock_bg_2x2);
                amClock = findViewById(R.id.dt_aa_clock_2x2);
                weekClock = findViewById(R.id.dt_ee_clock_2x2);
                hourBg = findViewById(R.id.dt_hh_bg_2x2);
                hourClock = findViewById(R.id.dt_hh_clock_2x2);
                hourCrossBar = findViewById(R.id.dt_hh_cross_bar_2x2);
                minBg = findViewById(R.id.dt_mm_bg_2x2);
                minClock = findViewById(R.id.dt_mm_clock_2x2);
                minCrossBar = findViewById(R.id.dt_mm_cross_bar_2x2);
                dateClock = findViewById(R.id.dt_ymd_clock_2x2);
            } else {
                previewImage = findViewById(R.id.wgt_digitalclock_bg_4x2);
                amClock = findViewById(R.id.dt_aa_clock_4x2);
                weekClock = findViewById(R.id.dt_week_clock_4x2);
                hourBg = findViewById(R.id.dt_hh_bg_4x2);
                hourClock = findViewById(R.id.dt_hh_clock_4x2);
                hourCrossBar = findViewById(R.id.dt_hh_cross_bar_4x2);
                minBg = findViewById(R.id.dt_mm_bg_4x2);
                minClock = findViewById(R.id.dt_mm_clock_4x2);
                minCrossBar = findViewById(R.id.dt_mm_cross_bar_4x2);
                dateClock = findViewById(R.id.dt_md_clock_4x2);
                yearClock = findViewById(R.id.dt_yyyy_clock_4x2);

                dateYTextBg = findViewById(R.id.dt_week_clock_bg_4x2);
                dateTextBg = findViewById(R.id.dt_md_clock_bg_4x2);
            }

            DigitalClockConfig config = (DigitalClockConfig) editingInfo;
            previewImage.setImageBitmap(zipLoader.loadBitmap(config.bgImgPath));
            // Stored sizes are divided by 3 and applied as dip, so an amTextSize of 30 shows at
            // 10dip.
            amClock.setTextSize(TypedValue.COMPLEX_UNIT_DIP, config.amTextSize / 3f);
            amClock.setTextColor(config.amTextColor);
            applyPadding(amClock, config.amPadding);

            weekClock.setTextSize(TypedValue.COMPLEX_UNIT_DIP, config.weekTextSize / 3f);
            weekClock.setTextColor(config.weekTextColor);
            //4*2 的星期位置不可调
            if (layoutId == ZOO_DIGITAL_CLOCK_2X2) {
                applyPadding(weekClock, config.weekPadding);
            }

            // The hour and minute digits each sit on a background bitmap with a cross-bar bitmap
            // over it, all loaded through zipLoader.
            hourBg.setImageBitmap(zipLoader.loadBitmap(config.hourBgPath));
            hourClock.setTextSize(TypedValue.COMPLEX_UNIT_DIP, config.hourTextSize / 3f);
            hourClock.setTextColor(config.hourTextColor);
            hourCrossBar.setImageBitmap(zipLoader.loadBitmap(config.hourCrossBar));

            minBg.setImageBitmap(zipLoader.loadBitmap(config.minBgPath));
            minClock.setTextSize(TypedValue.COMPLEX_UNIT_DIP, config.minTextSize / 3f);
            minClock.setTextColor(config.minTextColor);
            minCrossBar.setImageBitmap(zipLoader.loadBitmap(config.minCrossBar));

            dateClock.setTextSize(TypedValue.COMPLEX_UNIT_DIP, config.dateTextSize / 3f);
            dateClock.setTextColor(config.dateTextColor);
            //4*2 的日期位置不可调
            if (layoutId == ZOO_DIGITAL_CLOCK_2X2) {
                applyPadding(dateClock, config.datePadding);
            }

            // The year clock and text backgrounds are applied only for the exact 4x2 id, and each
            // is null-checked, so a 4x2 layout missing one of them still finishes.
            if (layoutId == ZOO_DIGITAL_CLOCK_4X2) {
                if (yearClock != null) {
                    yearClock.setTextSize(TypedValue.COMPLEX_UNIT_DIP, config.dateYTextSize / 3f);
                    yearClock.setTextColor(config.dateYTextColor);
                    applyPadding(yearClock, config.yearPadding);
                }

                if (dateYTextBg != null)
                    dateYTextBg.setImageBitmap(zipLoader.loadBitmap(config.weekTextBg));
                if (dateTextBg != null)
                    dateTextBg.setImageBitmap(zipLoader.loadBitmap(config.dateTextBg));
            }
        } catch (Exception e) {
            // A failure is logged and the remaining updates are skipped, leaving the preview
            // partly redrawn.
            e.printStackTrace();
        }
    }
}
