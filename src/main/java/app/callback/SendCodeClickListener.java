/*
 * Requests a verification code for the phone number typed into the given input. An empty number
 * shows a hint toast. Otherwise it queues a request carrying the number as "mobile" to the
 * send-verify-code endpoint, with an AboutCountdownCallback bound to the about activity.
 */
package app.callback;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.page.AboutActivity;

import app.api.EmptyResultParser;
import app.api.ZooApi;
import app.net.repo.ApiClient;
import app.net.repo.ServerConfig;
import app.widget.util.WidgetUtils;

public class SendCodeClickListener implements View.OnClickListener {
  public final EditText phoneInput;
  public final AboutActivity activity;

  public SendCodeClickListener(AboutActivity activity, EditText phoneInput) {
    this.activity = activity;
    this.phoneInput = phoneInput;
  }

  @Override
  public void onClick(View v) {
    // The typed number is stored in the activity's userPrivacyUrl field and overwritten on each
    // click, even when it is empty.
    activity.userPrivacyUrl = phoneInput.getText().toString();
    if (TextUtils.isEmpty(activity.userPrivacyUrl)) {
      WidgetUtils.showCustomToast(activity, activity.getResources()
          .getString(R.string.zoo_phone_number_empty_hint));
    } else {
      String phone = activity.userPrivacyUrl;
      ZooApi api = ZooApi.getInstance();
      AboutCountdownCallback callback = new AboutCountdownCallback(activity);
      ApiClient.Request request = new ApiClient.Request();
      request.method = 2;
      request.addParam("mobile", phone);
      request.setUrl(ServerConfig.url("/api/user/sendVerifycode"));
      ApiClient.getInstance().enqueue(request, new EmptyResultParser(api), callback);
    }
  }
}
