/*
 * Paste-button handler. It sends a tracking event and reads the clipboard text through
 * WidgetUtils. If the text is non-empty it fills the edit field, and a toast then says whether a
 * paste happened.
 */
package app.widget.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.track.TrackManager;

import com.syritra.zoo.widget.lib.R;

public class PasteClipboardListener implements View.OnClickListener {
    public final Context context;
    public final EditText editText;

    public PasteClipboardListener(Context context, EditText editText) {
        this.context = context;
        this.editText = editText;
    }

    @Override
    public void onClick(View v) {
        TrackManager.getInstance().trackDetail("Toast_code_box", "Setting_module", null, null, null, null, "1");
        String clip = WidgetUtils.findClipboardText(context, null);
        int tipRes;
        // A null or empty clipboard text leaves the field unchanged.
        if (TextUtils.isEmpty(clip)) {
            tipRes = R.string.zoo_clip_no_str;
        } else {
            editText.setText(clip);
            tipRes = R.string.zoo_clip_paste_success;
        }
        WidgetUtils.showToastRes(context, tipRes);
    }
}
