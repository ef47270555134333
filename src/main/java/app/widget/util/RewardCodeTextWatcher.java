/*
 * Keeps the reward code screen in step with the input field. After each edit it enables the
 * receive button only for non-empty text and empties the error text.
 */
package app.widget.util;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

/**
 * Watches the reward code field: the receive button is enabled only while a code is typed, and
 * typing clears the last error.
 */
public class RewardCodeTextWatcher implements TextWatcher {
    public final View receiveView;
    public final TextView wrongView;

    public RewardCodeTextWatcher(View receiveView, TextView wrongView) {
        this.receiveView = receiveView;
        this.wrongView = wrongView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // TextUtils.isEmpty counts null and length 0 as empty, so a single space already enables
        // the button.
        receiveView.setEnabled(!TextUtils.isEmpty(s));
        // Runs after every edit, deletions included, so any error shown before clears once the
        // user types.
        wrongView.setText("");
    }
}
