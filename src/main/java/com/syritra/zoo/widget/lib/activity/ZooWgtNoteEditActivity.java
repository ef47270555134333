/*
 * Edit screen for a note widget in a 2x2 or 4x2 size, chosen by layoutId. onCreate inflates the
 * matching preview and binds its views, then adds three colour panels above and two content rows
 * below, each passing input to a listener class that holds this activity. applyInfo merges a base
 * config and repaints the preview from editingInfo; resetIconImage restores the stored widget
 * config and clears both content rows.
 */
package com.syritra.zoo.widget.lib.activity;

import static com.syritra.zoo.widget.lib.config.ZooWgtConfig.*;

import android.os.Bundle;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.widget.edit.NoteBackgroundColorListener;
import app.widget.edit.NoteFontColorListener;
import app.widget.edit.NoteOptionClickListener;
import app.widget.edit.NoteTextClickListener;
import app.widget.edit.NoteTextColorListener;
import app.widget.edit.WidgetEditBaseActivity;
import app.widget.model.NoteWidgetConfig;
import app.widget.model.WidgetConfig;

import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.view.ZooColorEditView;
import zoo.widget.util.WidgetUtilsKt;

public class ZooWgtNoteEditActivity extends WidgetEditBaseActivity {

	/**
	 * Tab index that resetIconImage selects after restoring the stored config.
	 */
	public final static int DEFAULT_INDEX = 0;

	/**
	 * Preview views from the chosen size's layout; only ZOO_NOTE_2X2 and ZOO_NOTE_4X2 bind them.
	 */
	public ImageView topBgImage;
	public TextClock mdClock;
	public TextClock weekClock;
	public TextView noteText;
	public ImageView editButton;
	public ImageView editButtonBg;

	/**
	 * Content rows below the preview; resetIconImage clears their text.
	 */
	public TextView content1Text;
	public TextView content2Text;

	@Override
	public void resetIconImage() {
		if (wgtInfo != null) {
			// Reapplying wgtInfo as a base config overwrites every edit in editingInfo before the
			// default tab is selected.
			applyInfo(wgtInfo, true);
			selectIconTab(DEFAULT_INDEX);
		}
		if (content1Text != null) {
			content1Text.setText(null);
		}
		if (content2Text != null) {
			content2Text.setText(null);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Both branches bind the same fields to different view ids, so applyInfo draws either size
		// the same way.
		if (layoutId == ZOO_NOTE_2X2) {
			inflateContent(R.layout.zoo_wgt_note_edit_activity_2x2);
			previewImage = findViewById(R.id.note_wgt_bg_2x2);
			topBgImage = findViewById(R.id.note_wgt_top_bg_2x2);
			mdClock = findViewById(R.id.note_wgt_md_2x2);
			weekClock = findViewById(R.id.note_wgt_week_2x2);
			noteText = findViewById(R.id.note_wgt_text_2x2);
			editButton = findViewById(R.id.note_wgt_edit_button_2x2);
			editButtonBg = findViewById(R.id.note_wgt_edit_button_bg_2x2);
		} else if (layoutId == ZOO_NOTE_4X2) {
			inflateContent(R.layout.zoo_wgt_note_edit_activity_4x2);
			previewImage = findViewById(R.id.note_wgt_bg_4x2);
			topBgImage = findViewById(R.id.note_wgt_top_bg_4x2);
			mdClock = findViewById(R.id.note_wgt_md_4x2);
			weekClock = findViewById(R.id.note_wgt_week_4x2);
			noteText = findViewById(R.id.note_wgt_text_4x2);
			editButton = findViewById(R.id.note_wgt_edit_button_4x2);
			editButtonBg = findViewById(R.id.note_wgt_edit_button_bg_4x2);
		}
		inflateAboveArea(R.layout.zoo_wgt_note_color_edit_layout);
		inflateBelowArea(R.layout.zoo_wgt_note_content_edit_layout);

		// Panel lookups and setup share one try block; if a call fails, the steps after it are
		// skipped and the error is only printed.
		try {
			ZooColorEditView noteDateColorEdit = findViewById(R.id.note_title_color_panel);

			ZooColorEditView noteTextColorEdit = findViewById(R.id.note_text_color_panel);

			ZooColorEditView noteBackgroundColorEdit = findViewById(R.id.note_theme);

			noteDateColorEdit.setTitle(getResources().getString(R.string.zoo_color_edit_date));
			noteTextColorEdit.setTitle(getResources().getString(R.string.zoo_color_edit_note));
			noteBackgroundColorEdit.setTitle(getResources().getString(R.string.zoo_color_edit_theme));

			noteDateColorEdit.setItemClickListener(new NoteTextColorListener(this));
			noteTextColorEdit.setItemClickListener(new NoteFontColorListener(this));
			noteBackgroundColorEdit.setItemClickListener(new NoteBackgroundColorListener(this));

		} catch (Exception e) {
			e.printStackTrace();
		}

		LinearLayout noteContent1 = findViewById(R.id.note_content_1_root);
		LinearLayout noteContent2 = findViewById(R.id.note_content_2_root);

		content1Text = findViewById(R.id.note_content_1);
		content2Text = findViewById(R.id.note_content_2);

		// The 2x2 size gives both rows a different hint; the 4x2 size keeps the layout's own hint.
		if (layoutId == ZOO_NOTE_2X2) {
			content1Text.setHint(R.string.zoo_note_hint_2);
			content2Text.setHint(R.string.zoo_note_hint_2);
		}

		String hint = getResources().getString(R.string.zoo_note_hint_3);
		// The two rows get different listener classes but the same hint text.
		noteContent1.setOnClickListener(new NoteTextClickListener(this, hint));
		noteContent2.setOnClickListener(new NoteOptionClickListener(this, hint));
	}

	@Override
	public void applyInfo(@Nullable WidgetConfig info, boolean isBase) {
		try {
			if (info != null && isBase) {
				editingInfo.applyJson(info.toJson());
			}

			// Without a zipLoader no image can be loaded, so the merge above still happens but
			// nothing is drawn.
			if (zipLoader == null) {
				return;
			}

			// ImageView更新
			previewImage.setImageBitmap(zipLoader.loadBitmap(editingInfo.bgImgPath));
			NoteWidgetConfig config = (NoteWidgetConfig) editingInfo;
			topBgImage.setImageBitmap(zipLoader.loadBitmap(config.title.bg));
			// Sizes are stored at three times the dp size: an mdSize of 42 is drawn at 14 dp.
			mdClock.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (config.title.mdSize / 3.0f));
			mdClock.setTextColor(config.title.mdColor);
			weekClock.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (config.title.weekSize / 3.0f));
			weekClock.setTextColor(config.title.weekColor);

			// Both note lines are shown in one view, separated by a newline.
			final String noteContent = config.note.text1 + "\n" + config.note.text2;
			noteText.setText(noteContent);
			noteText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (config.note.textSize / 3.0f));
			noteText.setTextColor(config.note.textColor);

			editButton.setImageBitmap(zipLoader.loadBitmap(config.note.editIcon));
			// The edit icon sits on a 22 dp circle filled with editIconColor, with its size
			// converted to pixels for this screen's density.
			int avatarWidth = WidgetUtilsKt.dpToPx(this, 22.0f);
			editButtonBg.setImageBitmap(WidgetUtilsKt.createCircleAvatar(avatarWidth, avatarWidth, config.note.editIconColor));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
