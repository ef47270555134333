/*
 * On any click, asks the given edit activity to start image picking through its static helper,
 * passing request code 102.
 */
package app.widget.edit;

import android.view.View;

import com.syritra.zoo.widget.lib.activity.ZooWgtLoveEditActivity;

public class LoveEditClickListener implements View.OnClickListener {
    public final ZooWgtLoveEditActivity activity;

    public LoveEditClickListener(ZooWgtLoveEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ZooWgtLoveEditActivity.requestPickImage(activity, 102);
    }
}
