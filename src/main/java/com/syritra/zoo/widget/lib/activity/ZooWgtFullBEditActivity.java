/*
 * Edit screen for the full-size B widget. It inflates its layout once, and applyInfo only merges a
 * new config into editingInfo when reloading. There is no type cast, so any config type passes
 * through.
 */
package com.syritra.zoo.widget.lib.activity;

import android.os.Bundle;

import app.widget.edit.WidgetEditBaseActivity;
import app.widget.model.WidgetConfig;

import com.syritra.zoo.widget.lib.R;

public class ZooWgtFullBEditActivity extends WidgetEditBaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.zoo_wgt_full_edit_activity_b);
    }

    @Override
    public void applyInfo(WidgetConfig editingWidgetConfig, boolean reload) {
        if (editingWidgetConfig != null && reload) {
            editingInfo.applyJson(editingWidgetConfig.toJson());
        }
    }
}
