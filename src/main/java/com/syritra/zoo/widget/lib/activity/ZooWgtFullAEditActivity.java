/*
 * Edit screen for the full-size A widget. It inflates its layout once and, in applyInfo, merges a
 * new config into editingInfo when reloading.
 */
package com.syritra.zoo.widget.lib.activity;

import android.os.Bundle;

import app.widget.edit.WidgetEditBaseActivity;
import app.widget.model.FullLayoutConfig;
import app.widget.model.WidgetConfig;

import com.syritra.zoo.widget.lib.R;

public class ZooWgtFullAEditActivity extends WidgetEditBaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.zoo_wgt_full_edit_activity_a);
    }

    @Override
    public void applyInfo(WidgetConfig editingWidgetConfig, boolean reload) {
        if (editingWidgetConfig != null && reload) {
            editingInfo.applyJson(editingWidgetConfig.toJson());
        }
        // There is no try block here, so if editingInfo is not a FullLayoutConfig, the
        // ClassCastException reaches the caller.
        FullLayoutConfig config = (FullLayoutConfig) editingInfo;
    }
}
