/*
 * Shows one card row: it inflates its layout into itself and keeps the title text, name text and
 * button it finds there. Getters and setters then read or change their text, colors and the
 * button's visibility directly; a listener can be passed in but nothing is done with it.
 */
package com.syritra.zoo.widget.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syritra.zoo.widget.lib.R;

public class ZooCardItemView extends FrameLayout {
	
	public TextView titleView;
	public Button button;
	public TextView nameView;

	public ZooCardItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		// Attaching the layout under this FrameLayout must happen first, because the findViewById
		// calls below search only this view's children.
		inflate(context, R.layout.zoo_wgt_card_item_view, this);
		titleView = findViewById(R.id.zoo_card_item_title);
		button = findViewById(R.id.zoo_card_item_bt);
		nameView = findViewById(R.id.zoo_card_item_name);
	}
	
	public void setButtonListener(ButtonListener listener) {
		
	}
	
	public CharSequence getItemName() {
		return nameView.getText();
	}
	
	public CharSequence getItemTitle() {
		return titleView.getText();
	}
	
	public CharSequence getButtonText() {
		return button.getText();
	}
	
	public void setButtonVisibility(boolean show) {
		// GONE, not INVISIBLE, so a hidden button also gives up its space in the layout.
		button.setVisibility(show ? VISIBLE : GONE);
	}
	
	public void setButtonText(String text) {
		button.setText(text);
		// Setting text always shows the button again, even after setButtonVisibility(false).
		button.setVisibility(VISIBLE);
	}
	
	public void setButtonTextColor(int color) {
		button.setTextColor(color);
	}
	
	public void setItemTitle(String title) {
		titleView.setText(title);
	}
	
	public void setItemTitleColor(int color) {
		titleView.setTextColor(color);
	}
	
	public void setItemName(String name) {
		nameView.setText(name);
	}
	
	public void setItemNameColor(int color) {
		nameView.setTextColor(color);
	}
	
	public interface ButtonListener {
	}
}
