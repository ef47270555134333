/*
 * Confirms a logout from the options screen: shows a toast, clears the stored login, closes both
 * dialogs and refreshes the user info. The steps run in order inside one catch, so an exception
 * skips every step after it, the refresh included.
 */
package app.callback;

import android.view.View;

import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.page.OptionActivity;

import app.widget.util.WidgetUtils;

public class LogoutConfirmListener implements View.OnClickListener {
    public final OptionActivity activity;

    public LogoutConfirmListener(OptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            WidgetUtils.showToastRes(activity, R.string.zoo_login_out_success);
            WidgetUtils.clearWeChatLogin(activity);
            activity.alertDialog.dismiss();
            activity.progressDialog.dismiss();
            activity.refreshUserInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
