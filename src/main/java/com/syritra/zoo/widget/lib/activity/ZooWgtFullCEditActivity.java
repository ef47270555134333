/*
 * Edit screen with a fixed content layout and no preview redraw: applyInfo only merges a non-null
 * base config into editingInfo through its JSON form, ignores all other calls and prints any merge
 * error.
 */
package com.syritra.zoo.widget.lib.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import app.widget.edit.WidgetEditBaseActivity;
import app.widget.model.WidgetConfig;

import com.syritra.zoo.widget.lib.R;

public class ZooWgtFullCEditActivity extends WidgetEditBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		inflateContent(R.layout.zoo_wgt_full_edit_activity_c);
	}

	@Override
	public void applyInfo(@Nullable WidgetConfig info, boolean isBase) {
		if (info != null && isBase) {
			try {
				editingInfo.applyJson(info.toJson());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
