/*
 * Handles a tap on AboutActivity's log-off commit button. It reads the phone and code from the two
 * inputs and checks them and the stored login token in a fixed order. The first failed check shows
 * its own toast and ends the tap, so at most one hint appears. Only when every check passes is the
 * logOff request built and enqueued through ApiClient. LogoffResultParser parses the reply for
 * AboutLogOffCallback.
 */
package app.callback;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.page.AboutActivity;

import app.api.LogoffResultParser;
import app.api.ZooApi;
import app.net.repo.ApiClient;
import app.net.repo.ServerConfig;
import app.widget.util.AppUtil;
import app.widget.util.WidgetUtils;

/**
 * Checks phone, code and the stored login token, then sends the log-off request. Each missing
 * value shows its own hint and stops there.
 */
public class LogoffCommitClickListener implements View.OnClickListener {

  public final EditText phoneInput;
  public final EditText codeInput;
  public final AboutActivity activity;

  /**
   * The activity and both inputs are fixed at construction; onClick reads the inputs' current text
   * on each tap.
   */
  public LogoffCommitClickListener(AboutActivity activity, EditText phoneInput, EditText codeInput) {
    this.activity = activity;
    this.phoneInput = phoneInput;
    this.codeInput = codeInput;
  }

  @Override
  public void onClick(View v) {
    // Stored on the activity before validation, as SendCodeClickListener does.
    activity.userPrivacyUrl = phoneInput.getText().toString();
    String verifyCode = codeInput.getText().toString();

    // An empty phone number is reported before an empty code. With both empty, only the phone hint
    // shows.
    if (TextUtils.isEmpty(activity.userPrivacyUrl)) {
      WidgetUtils.showCustomToast(activity, activity.getResources()
          .getString(R.string.zoo_phone_number_empty_hint));
    } else if (TextUtils.isEmpty(verifyCode)) {
      WidgetUtils.showCustomToast(activity, activity.getResources()
          .getString(R.string.zoo_verify_code_empty_hint));
    } else {
      String phone = activity.userPrivacyUrl;
      // Only the code is trimmed; the phone number is sent as typed, including any surrounding
      // spaces.
      String code = verifyCode.trim();
      // The empty default means a user who never logged in gets the login hint instead of a
      // request.
      String token = activity.getSharedPreferences("zoo_login", Context.MODE_PRIVATE)
          .getString("wechat_token", "");
      // This check uses the same preference file and key as ZooApi.token.
      if (TextUtils.isEmpty(token)) {
        WidgetUtils.showCustomToast(activity, activity.getResources()
            .getString(R.string.zoo_login_check));
      } else {
        ZooApi api = ZooApi.getInstance();
        AboutLogOffCallback callback = new AboutLogOffCallback(activity);
        // Phone and code are checked again after trimming. A code made only of spaces passes the
        // earlier check and is caught here.
        if (TextUtils.isEmpty(phone)) {
          WidgetUtils.showCustomToast(activity,
              AppUtil.getStringSafe(activity, R.string.zoo_phone_number_empty_hint));
        } else if (TextUtils.isEmpty(code)) {
          WidgetUtils.showCustomToast(activity,
              AppUtil.getStringSafe(activity, R.string.zoo_verify_code_empty_hint));
        } else {
          // Built here with addParam and enqueue rather than through a ZooApi method, but with the
          // same method number 2 and a URL from ServerConfig.
          ApiClient.Request request = new ApiClient.Request();
          request.method = 2;
          request.addParam("mobile", phone);
          request.addParam("access_token", token);
          request.addParam("verify_code", code);
          request.setUrl(ServerConfig.url("/api/user/logOff"));
          // LogoffResultParser parses the reply, and AboutLogOffCallback, which holds the
          // activity, receives it.
          ApiClient.getInstance().enqueue(request, new LogoffResultParser(api), callback);
        }
      }
    }
  }

}
