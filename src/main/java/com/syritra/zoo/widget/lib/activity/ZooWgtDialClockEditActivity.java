/*
 * Edit screen for the dial-clock widget. onCreate inflates the default dial layout so the screen
 * has content before any config is applied. Each applyInfo call re-inflates the content for the
 * configured hand style. It then hands the views, zipLoader and config to bindDialViews.
 */
package com.syritra.zoo.widget.lib.activity;

import android.os.Bundle;

import app.widget.edit.WidgetEditBaseActivity;
import app.widget.model.ClockDialConfig;
import app.widget.model.WidgetConfig;

import com.syritra.zoo.widget.lib.R;

import zoo.widget.util.WidgetUtilsKt;

public class ZooWgtDialClockEditActivity extends WidgetEditBaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.zoo_wgt_dialclock_layout);
    }

    @Override
    public void applyInfo(WidgetConfig editingWidgetConfig, boolean reload) {
        try {
            if (editingWidgetConfig != null && reload) {
                editingInfo.applyJson(editingWidgetConfig.toJson());
            }
            ClockDialConfig config = (ClockDialConfig) editingInfo;

            // handIDs 2 to 6 swap in a matching layout. Any other value uses the default layout,
            // the one from onCreate.
            if (config.handID == 2) {
                inflateContent(R.layout.zoo_wgt_dialclock_layout_2);
            } else if (config.handID == 3) {
                inflateContent(R.layout.zoo_wgt_dialclock_layout_3);
            } else if (config.handID == 4) {
                inflateContent(R.layout.zoo_wgt_dialclock_layout_4);
            } else if (config.handID == 5) {
                inflateContent(R.layout.zoo_wgt_dialclock_layout_5);
            } else if (config.handID == 6) {
                inflateContent(R.layout.zoo_wgt_dialclock_layout_6);
            } else {
                inflateContent(R.layout.zoo_wgt_dialclock_layout);
            }
            // previewImage must be looked up again after each inflateContent, since the previously
            // found view belonged to the replaced layout.
            previewImage = findViewById(R.id.wgt_dial_bg);
            WidgetUtilsKt.bindDialViews(this, zipLoader, config);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
