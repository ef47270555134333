/*
 * Watches the feedback input and, after every edit, shows the length as "n/500". Once the length
 * reaches 500, it also shows a limit toast.
 */
package app.callback;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.page.OpinionActivity;

public class OpinionTextWatcher implements TextWatcher {

    public final OpinionActivity activity;

    public OpinionTextWatcher(OpinionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        //Nothing
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //Nothing
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.textNumView.setText(s.length() + "/500");
        // Because the test is >=, the toast repeats on each edit while the length stays at or
        // above 500. For example, deleting from 501 down to 500 still shows it.
        if (s.length() >= 500) {
            Toast.makeText(activity, R.string.zoo_input_ceiling_hint, Toast.LENGTH_SHORT).show();
        }
    }
}
