/*
 * Opens the user-agreement page from the about screen in a new task. The intent carries a
 * FROM_NAME tag built from the about activity's class name, and a user_agreement_click event is
 * then recorded under Setting_module.
 */
package app.callback;

import android.content.Intent;
import android.view.View;

import app.track.TrackManager;
import com.syritra.zoo.widget.lib.page.AboutActivity;
import com.syritra.zoo.widget.lib.page.UserPrivacyActivity;

public class AboutUserAgreementClickListener implements View.OnClickListener {

    public final AboutActivity activity;

    public AboutUserAgreementClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, UserPrivacyActivity.class);
        intent.putExtra("FROM_NAME", AboutActivity.class.getSimpleName() + " click 用户协议");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        TrackManager.getInstance().trackEvent("user_agreement_click", "Setting_module");
    }
}
