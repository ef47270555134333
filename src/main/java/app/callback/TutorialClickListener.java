/*
 * Opens the tutorial screen from the home screen and logs a Course_click tracking event under
 * Common_module. As with the settings button, the intent carries a FROM_NAME extra naming the
 * source and uses the NEW_TASK flag.
 */
package app.callback;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.syritra.zoo.widget.lib.page.HomeActivity;
import com.syritra.zoo.widget.lib.page.WgtTutorialActivity;

import app.track.TrackManager;

/**
 * 点击教程按钮
 */
public final class TutorialClickListener implements View.OnClickListener {
    public final HomeActivity activity;

    public TutorialClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Activity context = activity;
        Intent intent = new Intent();
        intent.setClass(context, WgtTutorialActivity.class);
        intent.putExtra("FROM_NAME", HomeActivity.class.getSimpleName() + " click \u6559\u7a0b");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        TrackManager.getInstance().logEvent("Course_click", "Common_module");
    }
}
