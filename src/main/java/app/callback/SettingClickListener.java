/*
 * Opens the options screen from the home screen's settings button and logs a Setting_click
 * tracking event under Setting_module. The intent carries a FROM_NAME extra naming the source
 * screen and uses the NEW_TASK flag.
 */
package app.callback;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.syritra.zoo.widget.lib.page.HomeActivity;
import com.syritra.zoo.widget.lib.page.OptionActivity;

import app.track.TrackManager;

public final class SettingClickListener implements View.OnClickListener {
    public final HomeActivity activity;

    public SettingClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Activity context = activity;
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, OptionActivity.class);
        intent.putExtra("FROM_NAME", HomeActivity.class.getSimpleName() + " click setting");
        context.startActivity(intent);
        TrackManager.getInstance().logEvent("Setting_click", "Setting_module");
    }
}
