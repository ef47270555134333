// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView), which no registry
// serves. A picker is the app's custom layout with a row of wheels under it, shown at the bottom
// of the activity (or in a dialog when isDialog is set). Only the members the app calls.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.builder.PickerOptions;
import com.contrarywind.view.WheelView;

public class BasePickerView {
    public PickerOptions mPickerOptions;
    /** The picker's panel: the custom layout and the wheels. */
    public ViewGroup contentContainer;
    /** Set only for a picker shown as a dialog. */
    public Dialog mDialog;
    protected ViewGroup rootView;
    protected LinearLayout wheelRow;
    private boolean cancelable = true;
    private boolean showing;

    public BasePickerView(PickerOptions options) {
        mPickerOptions = options;
        LinearLayout panel = new LinearLayout(options.context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        contentContainer = panel;
        if (options.layoutRes != 0) {
            View custom = LayoutInflater.from(options.context).inflate(options.layoutRes, panel, false);
            panel.addView(custom);
            if (options.customListener != null) {
                options.customListener.customLayout(custom);
            }
        }
        wheelRow = new LinearLayout(options.context);
        wheelRow.setOrientation(LinearLayout.HORIZONTAL);
        panel.addView(wheelRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        if (options.isDialog) {
            mDialog = new Dialog(options.context);
            mDialog.setOnKeyListener((d, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK && !cancelable);
            mDialog.setOnDismissListener(d -> showing = false);
        } else {
            FrameLayout root = new FrameLayout(options.context);
            root.setBackgroundColor(0x60000000);
            root.setOnClickListener(v -> {
                if (cancelable) {
                    dismiss();
                }
            });
            rootView = root;
        }
    }

    protected WheelView addWheel() {
        WheelView wheel = new WheelView(mPickerOptions.context);
        wheel.setTextSize(mPickerOptions.textSizeContent);
        wheel.setTextColorCenter(mPickerOptions.textColorCenter);
        wheel.setLineSpacingMultiplier(mPickerOptions.lineSpacingMultiplier);
        wheel.setItemsVisibleCount(mPickerOptions.itemsVisibleCount);
        wheelRow.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    /** Back or a tap outside closes the picker only while this is true. */
    public void setKeyBackCancelable(boolean isCancelable) {
        // In this stub the flag also controls tapping outside the panel, and back is not caught
        // when no dialog is used, while the library has a separate outside-tap setting and
        // dismisses the overlay on back when this is true.
        cancelable = isCancelable;
    }

    public void show() {
        if (showing) {
            return;
        }
        showing = true;
        if (mDialog != null) {
            // The picker appears at once in this stub, while the library plays an enter animation.
            mDialog.setContentView(contentContainer);
            mDialog.show();
        } else {
            ViewGroup decor = (ViewGroup) ((Activity) mPickerOptions.context).getWindow().getDecorView()
                    .findViewById(android.R.id.content);
            rootView.addView(contentContainer);
            decor.addView(rootView);
        }
    }

    public boolean isShowing() {
        return showing;
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        // The picker is removed at once in this stub, while the library plays an exit animation
        // before removing it.
        if (mDialog != null) {
            mDialog.dismiss();
        } else {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
            rootView.removeView(contentContainer);
        }
    }
}
