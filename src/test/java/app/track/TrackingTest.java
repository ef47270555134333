/*
 * Starts analytics and push as the application does, writing the privacy answer and then calling
 * WidgetUtilsKt's init methods, and checks the events recorded in MobclickAgent.events and the
 * state of UMConfigure and PushAgent. setUp clears the TrackManager singleton, the recorded
 * events, the initialized flag, the registration id and the tags, since these are static and would
 * carry between tests. events() filters the recorded list by event id, keeping send order.
 */
package app.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import app.zoo.ads.report.AdEventReporter;
import app.zoo.track.TrackInfo;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import zoo.widget.util.WidgetUtilsKt;

/** J29 tracking and J30 push, started the way the application starts its analytics. */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        TrackManager.instance = null;
        MobclickAgent.events.clear();
        UMConfigure.initialized = false;
        PushAgent.getInstance(context).registrationId = null;
        PushAgent.getInstance(context).getTagManager().tags.clear();
    }

    /** Analytics started as the application starts them, after the privacy answer. */
    public static void start(Context context, boolean consent) {
        // commit writes synchronously, so the init calls that follow read this answer.
        context.getSharedPreferences("zoo_config", Context.MODE_PRIVATE).edit().putBoolean("privacy", consent).commit();
        // AD_TEST is the channel, later seen as UMConfigure.channel and as the AppLaunchId
        // parameter.
        WidgetUtilsKt.initUmengSdk(context, "AD_TEST");
        WidgetUtilsKt.initAnalytics(context);
    }

    private static List<MobclickAgent.Event> events(String id) {
        List<MobclickAgent.Event> found = new ArrayList<>();
        for (MobclickAgent.Event event : MobclickAgent.events) {
            if (id.equals(event.id)) {
                found.add(event);
            }
        }
        return found;
    }

    @Test
    public void pageEnterQuitAndClickReachAnalytics() {
        start(context, true);
        TrackManager manager = TrackManager.getInstance();
        manager.trackPage("PageEnter", "Homepage_ele_page");
        // Backdating the enter time by 3500 ms makes the quit report a stay time of 3, in whole
        // seconds with the remainder dropped.
        manager.pageTracker.pageEnterTimes.put("Homepage_ele_page", System.currentTimeMillis() - 3500);
        manager.trackPage("PageQuit", "Homepage_ele_page");
        manager.trackPage("PageEnter", "Homepage_ele_page");
        // The fourth and seventh arguments arrive as Msg2 and Msg5.
        manager.onEvent("Toast_lock_success", "Common_module", null, "7,8", null, null, "3");
        manager.logEvent("Setting_click", "Setting_module");
        TrackInfo active = new TrackInfo();
        // A hand-built TrackInfo given the manager's common params goes out through report.
        active.setCommonParams(manager.commonParams);
        active.eventId = "marketing_app_active";
        active.eventName = "marketing_app_active";
        manager.report(active);

        MobclickAgent.Event enter = events("PageEnter").get(0);
        assertEquals("Homepage_ele_page", enter.params.get("PageName"));
        // An enter carries no stay time.
        assertNull(enter.params.get("StayTime"));
        assertEquals("AD_TEST", enter.params.get("AppLaunchId"));
        assertEquals("app-Zoo Widgets", enter.params.get("AppName"));
        assertTrue((Integer) enter.params.get("ScreenHeight") > 0);
        MobclickAgent.Event quit = events("PageQuit").get(0);
        assertEquals(3L, ((Number) quit.params.get("StayTime")).longValue());
        // the page tracker's event is reused: a leave's stay time must not carry into the next enter
        assertNull(events("PageEnter").get(1).params.get("StayTime"));
        MobclickAgent.Event click = events("Setting_click").get(0);
        assertEquals("Setting_module", click.params.get("ActionName"));
        // A plain click carries no page name.
        assertNull(click.params.get("PageName"));
        // the click tracker's event is reused: a detail's messages must not carry into a plain click
        assertNull(click.params.get("Msg2"));
        MobclickAgent.Event detail = events("Toast_lock_success").get(0);
        assertEquals("7,8", detail.params.get("Msg2"));
        assertEquals("3", detail.params.get("Msg5"));
        // The reported event's id comes back as its ActionName.
        assertEquals("marketing_app_active", events("marketing_app_active").get(0).params.get("ActionName"));

        // the lifecycle tracker reports each activity step
        Robolectric.buildActivity(Activity.class).setup();
        assertEquals(1, events("ZooLc_create").size());
        // The page name is the activity's simple class name.
        assertEquals("Activity", events("ZooPage_EnterPage").get(0).params.get("ms_page_name"));
    }

    @Test
    public void adEventArrives() {
        start(context, true);
        // The event goes out under the reporter's own id, with the space id, the action
        // ad_load_failed, and the reason and second argument as Msg and Msg2.
        new AdEventReporter("ad_1", "splash").reportLoadFailed("timeout", "csj");

        MobclickAgent.Event event = events("ad_1").get(0);
        assertEquals("splash", event.params.get("SpaceId"));
        assertEquals("ad_load_failed", event.params.get("ActionName"));
        assertEquals("timeout", event.params.get("Msg"));
        assertEquals("csj", event.params.get("Msg2"));
    }

    @Test
    public void umengStartsOnlyAfterConsent() {
        start(context, false);
        TrackManager.getInstance().trackPage("PageEnter", "Homepage_ele_page");
        assertFalse(UMConfigure.initialized);
        assertNull(PushAgent.getInstance(context).registrationId);
        assertTrue(MobclickAgent.events.isEmpty());

        // Calling start again after consent initializes the SDK with the same channel.
        start(context, true);
        TrackManager.getInstance().trackPage("PageEnter", "Homepage_ele_page");
        assertTrue(UMConfigure.initialized);
        assertEquals("AD_TEST", UMConfigure.channel);
        // Only one PageEnter, from the second call: the call made before consent was not kept for
        // later.
        assertEquals(1, events("PageEnter").size());
    }

    @Test
    public void pushRegistersAndReservationAddsItsTag() {
        start(context, true);
        String token = PushAgent.getInstance(context).registrationId;
        assertNotNull(token);
        // The first PushHelper log line ends with the registration token.
        assertTrue(ShadowLog.getLogsForTag("PushHelper").get(0).msg.endsWith(token));

        boolean[] added = new boolean[1];
        // added[0] is read straight after addTags, so the callback must have run by the time
        // addTags returns.
        PushAgent.getInstance(context).getTagManager().addTags((isSuccess, result) -> added[0] = isSuccess, "appointment_7");
        assertTrue(added[0]);
        assertTrue(PushAgent.getInstance(context).getTagManager().tags.contains("appointment_7"));
    }
}
