/*
 * Checks both ends of the keep-alive service. HomeActivity must start ZooWhiteService when set up,
 * and must not start it again once the push_swith preference is false. The service itself must
 * post a foreground notification whose content intent opens HomeActivity.
 */
package com.syritra.zoo.widget.lib.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.service.ZooWhiteService;

/** J25: home starts the keep-alive service while its switch is on; the service's notification opens home. */
@RunWith(RobolectricTestRunner.class)
public class KeepAliveServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void homeStartsServiceWhileSwitchIsOn() throws Exception {
        Backend backend = new Backend();
        // The try keeps the backend from outliving a failed assertion.
        try {
            ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
            // getNextStartedService returns and removes the oldest recorded start, so the later
            // null check sees only starts made after this point.
            Intent started = shadowOf(app).getNextStartedService();
            assertEquals(ZooWhiteService.class.getName(), started.getComponent().getClassName());

            app.getSharedPreferences("zoo_config", Context.MODE_PRIVATE).edit().putBoolean("push_swith", false).commit();
            // Resuming reads the switch again; with it false, no further start is recorded.
            home.pause().resume();
            assertNull(shadowOf(app).getNextStartedService());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void serviceShowsNotificationThatOpensHome() {
        // The service is created and given one start command with no activity involved, so only
        // its own code posts the notification.
        ZooWhiteService service = Robolectric.buildService(ZooWhiteService.class).create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // The service's foreground notification is expected to use id 1000 and the
        // zoo_wgt_channel_id channel.
        assertEquals(1000, shadowOf(service).getLastForegroundNotificationId());
        assertEquals(app.getString(R.string.zoo_keep_live_notification_title),
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("zoo_wgt_channel_id", notification.getChannelId());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), open.getComponent().getClassName());
    }
}
