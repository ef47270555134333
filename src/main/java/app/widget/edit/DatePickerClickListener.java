/*
 * Shows a date picker for the count-time widget and pushes the chosen date into the activity. The
 * date goes to the edit field, the edited TitleDateConfig, the preview date and the day counter.
 */
package app.widget.edit;

import android.view.View;

import com.syritra.zoo.widget.lib.activity.ZooWgtCountTimeEditActivity;

import zoo.widget.util.WidgetUtilsKt;
import app.widget.model.TitleDateConfig;
import app.widget.util.DialogFactory;

public class DatePickerClickListener implements View.OnClickListener {


public final ZooWgtCountTimeEditActivity activity;
    public DatePickerClickListener(ZooWgtCountTimeEditActivity a) {
        activity = a;
    }
    @Override
    public void onClick(View v) {
        // The picked date arrives in onValue. Cancel and state changes are ignored.
        DialogFactory.showDatePicker(activity,new DialogFactory.DialogCallback() {
            @Override
            public void onValue(String newdate) {
                int index = ZooWgtCountTimeEditActivity.defaultValue;
                try {
                    // The edit field shows the date with every '-' turned into '/', so a string
                    // "a-b-c" reads "a/b/c". The config and the preview date view keep the picked
                    // string as it came.
                    activity.editDateView.setText(newdate.replace("-", "/"));
                    ((TitleDateConfig) activity.editingInfo).date = newdate;
                    activity.dateView.setText(newdate);
                    // daysView shows what daysSince returns for the same string. The four updates
                    // run in order inside one try, so a failing cast or daysSince call leaves the
                    // earlier views changed and only prints the error.
                    activity.daysView.setText(WidgetUtilsKt.daysSince(newdate));
                } catch (Throwable e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onStateChanged(int state) {

            }

            @Override
            public void onCancel() {

            }
        });

    }
}
