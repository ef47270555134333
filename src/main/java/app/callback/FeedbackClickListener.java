/*
 * Opens OpinionActivity from the options page, but only after OptionActivity.ensureLogin passes.
 * It then records a "Feedback_click" tracking event.
 */
package app.callback;

import android.content.Intent;
import android.view.View;

import com.syritra.zoo.widget.lib.page.OpinionActivity;
import com.syritra.zoo.widget.lib.page.OptionActivity;

public class FeedbackClickListener implements View.OnClickListener {

    public final OptionActivity activity;
    public FeedbackClickListener(OptionActivity activity) {
        this.activity = activity;
    }

    @Override  // 用户反馈
    public void onClick(View v) {
        // A false result ends the click with no new screen and no tracking event.
        if (!OptionActivity.ensureLogin(activity)) {
            return;
        }
        Intent intent = new Intent(activity, OpinionActivity.class);
        intent.putExtra("FROM_NAME", "click \u7528\u6237\u53cd\u9988");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        OptionActivity.trackEvent(activity, "Feedback_click");
    }
}
