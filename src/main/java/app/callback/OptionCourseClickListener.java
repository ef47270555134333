/*
 * Starts the app tutorial from the options screen through DialogFactory, passing false and a
 * source tag built from the activity's class name. It then records an App_course_click event.
 */
package app.callback;

import android.view.View;

import app.widget.util.DialogFactory;
import com.syritra.zoo.widget.lib.page.OptionActivity;

public class OptionCourseClickListener implements View.OnClickListener {

    public final OptionActivity activity;

    public OptionCourseClickListener(OptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final String TAG_FROM = OptionActivity.class.getSimpleName() + "click 应用教程";
        DialogFactory.startTutorial(activity, false, TAG_FROM);
        OptionActivity.trackEvent(activity, "App_course_click");
    }
}
