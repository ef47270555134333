/*
 * Opens the privacy-policy page from the about screen in a new task and records a privacy click
 * event. When the activity has a non-empty privacy URL, the intent gets a full set of extras with
 * PRIURL carrying that URL. Otherwise only the FROM_NAME tag is sent.
 */
package app.callback;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import app.track.TrackManager;
import com.syritra.zoo.widget.lib.page.AboutActivity;
import com.syritra.zoo.widget.lib.page.PrivacyActivity;

public class AboutPrivacyClickListener implements View.OnClickListener {

    public final AboutActivity activity;

    public AboutPrivacyClickListener(AboutActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, PrivacyActivity.class);
        intent.putExtra("FROM_NAME", AboutActivity.class.getSimpleName() + " click 隐私政策");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // TextUtils.isEmpty treats both null and "" as empty, so either one skips the extra block
        // and sends only FROM_NAME.
        if (!TextUtils.isEmpty(activity.privacyUrl)) {
            // the privacy URL goes with default values for all other extras, FROM_NAME included
            String privacyUrl = activity.privacyUrl;
            intent.putExtra("AWID", 0);
            intent.putExtra("UUID", (String) null);
            intent.putExtra("LID", 0L);
            intent.putExtra("ZWID", -1L);
            intent.putExtra("FROM", -1);
            intent.putExtra("FROM_NAME", (String) null);
            intent.putExtra("CID", 0);
            intent.putExtra("CTITLE", "");
            intent.putExtra("STYLE_PATH", (String) null);
            intent.putExtra("HST", 0);
            intent.putExtra("PRIURL", privacyUrl);
            intent.putExtra("LOCK_STATUS", 0);
            intent.putExtra("ZW_PRE_URL", "");
            intent.putExtra("CATEGORY_SUM_DATA", "");
        }
        // The tracking event is sent after startActivity, whichever branch built the intent.
        activity.startActivity(intent);
        TrackManager.getInstance().trackEvent("privite_protocol_click", "Setting_module");
    }
}
