/*
 * Opens the about page from the options screen in a new task and records an about_click event.
 * When the options screen already holds its app config, the config's privacy URL is passed as the
 * privacyUrl extra. Without the config, no URL is sent.
 */
package app.callback;

import android.content.Intent;
import android.view.View;

import com.syritra.zoo.widget.lib.page.AboutActivity;
import com.syritra.zoo.widget.lib.page.OptionActivity;

public class OptionAboutClickListener implements View.OnClickListener {

    public final OptionActivity activity;

    public OptionAboutClickListener(OptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, AboutActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("FROM_NAME", "Click About");
        if (activity.userInfo != null) {
            intent.putExtra("privacyUrl", activity.userInfo.mUrlPrivacy);
        }
        activity.startActivity(intent);
        OptionActivity.trackEvent(activity, "about_click");
    }
}
