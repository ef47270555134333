/*
 * Submits the opinion page's feedback form. If the content field is empty, it only shows a hint
 * toast. Otherwise it builds a request to the feedback endpoint that carries the stored
 * "wechat_token" login token, the contact text and the content text. It queues the request, shows
 * a success toast and closes the page without waiting for the response.
 */
package app.callback;

import android.text.TextUtils;
import android.view.View;

import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.page.OpinionActivity;

import app.api.FeedbackResultParser;
import app.api.ZooApi;
import app.net.repo.ApiClient;
import app.net.repo.ServerConfig;
import app.widget.util.WidgetUtils;
import zoo.widget.util.WidgetUtilsKt;

public class FeedbackSubmitListener implements View.OnClickListener {

  public final OpinionActivity activity;

  public FeedbackSubmitListener(OpinionActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    boolean emptyCommit = activity.contentEdit.getText().length() == 0;
    if (emptyCommit) {
      WidgetUtils.showToastRes(activity, R.string.zoo_edit_commit_none);
    } else {
      String token = WidgetUtilsKt.getSharedString(activity, "zoo_login", "wechat_token");
      ZooApi api = ZooApi.getInstance();
      String link = activity.contactEdit.getText().toString();
      String detail = activity.contentEdit.getText().toString();
      ApiClient.Request request = new ApiClient.Request();
      request.method = 2;
      request.setUrl(ServerConfig.url("/api/feedback/add"));
      request.addParam("config_name", "app_conf");
      request.addParam("access_token", token);
      request.addParam("reason", "\u5c0f\u7ec4\u4ef6\u53cd\u9988");
      // An empty contact field is sent as a fixed placeholder string rather than an empty value.
      request.addParam("link", TextUtils.isEmpty(link) ? "\u65e0" : link);
      request.addParam("detail", detail);
      // The request is queued with a null callback, so the toast and finish below run at once,
      // whatever the server answers.
      ApiClient.getInstance().enqueue(request, new FeedbackResultParser(api), null);
      WidgetUtils.showToastRes(activity, R.string.zoo_edit_commit_success);
      activity.finish();
    }
  }

}
