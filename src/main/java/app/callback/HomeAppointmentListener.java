/*
 * Reacts to appointment data on the home screen by copying its id, tag and remaining days into the
 * activity and then possibly showing one reminder dialog. For a widget that is not booked, a coin
 * flip may show the booking reminder, capped at three per period, with the count kept in
 * zoo_config preferences. On the last day before launch a countdown reminder uses its own coin
 * flip and cap of three, and day zero resets that count.
 */
package app.callback;

import android.util.Log;

import app.net.repo.ApiClient;
import app.net.repo.ResponseParser;
import app.widget.bean.AppointmentData;
import app.widget.util.DialogFactory;
import app.widget.util.WidgetUtils;
import com.syritra.zoo.widget.lib.page.HomeActivity;
import zoo.widget.util.WidgetUtilsKt;

import java.util.Random;

public class HomeAppointmentListener implements ApiClient.ObjectCallback {

    private static final String TAG = "HomeActivity";

    public final HomeActivity activity;

    public HomeAppointmentListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseParser msg) {
        AppointmentData appData = (AppointmentData) msg;
        try {
            activity.widgetId = appData.id;
            activity.widgetCode = appData.tag;
            activity.remainDays = WidgetUtilsKt.daysUntilDate(appData.onlineTime);
            // Booking state is stored per widget, in the zoo_wgt_appointment preferences keyed by
            // the widget id as a string.
            boolean isAppointment = WidgetUtilsKt.getPrefBoolean(activity,
                    "zoo_wgt_appointment", "" + activity.widgetId, false);
            Log.d(TAG, "loadAppointmentData isAppointment=" + isAppointment + " mRemainDays=" + activity.remainDays);
            if (!isAppointment) {
                // nextInt(2) yields 0 or 1, so random is 1 or 2 and this branch runs about half
                // the time.
                int random = new Random().nextInt(2) + 1;
                Log.d(TAG, "loadAppointmentData random=" + random);
                if (random == 1) {
                    int showCount = WidgetUtilsKt.getPrefInt(activity, "zoo_config", "appointment_show_count", 0);
                    Log.d(TAG, "loadAppointmentData showCount=" + showCount);
                    // When this daily check passes, both the stored count and the local copy drop
                    // to 0.
                    if (WidgetUtils.shouldShowAppointmentToday(activity.getApplicationContext())) {
                        WidgetUtilsKt.putPrefInt(activity.getApplicationContext(), "zoo_config", "appointment_show_count", 0);
                        showCount = 0;
                    }
                    // Example: showCount 2 and remainDays 5 shows the dialog and stores 3, after
                    // which this test fails until a reset.
                    if (showCount < 3 && activity.remainDays > 1) {
                        DialogFactory.showAppointmentReminder(activity, false, 0, activity.widgetId, activity.widgetCode, false);
                        WidgetUtilsKt.putPrefInt(activity, "zoo_config", "appointment_show_count", showCount + 1);
                        activity.appointmentShown = true;
                        // Returning here skips the countdown branch, so at most one dialog opens
                        // per reply.
                        return;
                    }
                }
            }
            if (activity.remainDays == 1) {
                int random = new Random().nextInt(2) + 1;
                Log.d(TAG, "loadAppointmentData countdown random=" + random);
                int showCount = WidgetUtilsKt.getPrefInt(activity, "zoo_config", "countdown_show_count", 0);
                Log.d(TAG, "loadAppointmentData countdown showCount=" + showCount);
                if (random == 1 && showCount < 3) {
                    DialogFactory.showAppointmentReminder(activity, true, 1, activity.widgetId, "", false);
                    WidgetUtilsKt.putPrefInt(activity, "zoo_config", "countdown_show_count", showCount + 1);
                }
            } else if (activity.remainDays == 0) {
                // Day zero clears the countdown counter; values below 0 or above 1 leave it
                // unchanged.
                WidgetUtilsKt.putPrefInt(activity, "zoo_config", "countdown_show_count", 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEmpty() {
        Log.i(TAG, "no appointment data");
    }
}
