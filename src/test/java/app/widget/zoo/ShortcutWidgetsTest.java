/*
 * Checks the widget kinds that draw only what their stored config holds and need no server. Each
 * test builds a fresh WidgetHost and adds a launcher slot for a provider class. It then stores a
 * saved row for that slot from the style package of a layout id, loads the rows into the
 * controller, runs the provider's update and inspects the drawn view. The order addSlot, store,
 * load, update matters: update can only draw a row that load has put in the controller's cache.
 * Taps go through the host, and the started activity is read from the application's shadow.
 */
package app.widget.zoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.wgt.ZooWgtPvd2x2;
import com.syritra.zoo.widget.lib.wgt.ZooWgtPvd4x2;
import com.syritra.zoo.widget.lib.wgt.ZooWgtPvdFull;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** J8, app shortcuts, favourites, daily cards and full widgets: drawn from the stored config; a tap launches the app. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutWidgetsTest {
    /**
     * Built inside each test and closed after it; closing waits for the worker's saves and closes
     * the store's database.
     */
    private WidgetHost host;

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void shortcutSlotLaunchesItsApp() throws Exception {
        host = new WidgetHost();
        String pkg = "com.eg.android.AlipayGphone";
        // Installs the package with a launcher activity named after the package plus ".Main",
        // which is the class name the tap must start.
        host.install(pkg, pkg);

        ZooWgtPvd4x2 slot = new ZooWgtPvd4x2();
        int awid = host.addSlot(ZooWgtPvd4x2.class);
        // Layout 103's package lists the shortcut apps; its second app uses the installed package,
        // so the label drawn comes from the install above.
        host.store(103, awid);
        host.load();
        View view = host.update(slot, awid);

        assertEquals("Alipay", ((TextView) view.findViewById(R.id.zoo_wgt_app_shortcut2_text)).getText().toString());
        // The tap sends a broadcast that the slot's receiver turns into an activity start; tap
        // idles the main looper so that start is recorded before the assertion.
        host.tap(view.findViewById(R.id.zoo_wgt_app_shortcut2_root));
        assertEquals(pkg + ".Main", shadowOf(host.context).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dailyCardsShowTheirNames() throws Exception {
        host = new WidgetHost();
        int awid = host.addSlot(ZooWgtPvd4x2.class);
        host.store(104, awid);
        host.load();
        View view = host.update(new ZooWgtPvd4x2(), awid);

        assertEquals("Travel code", ((TextView) view.findViewById(R.id.zoo_wgt_travel_card_text)).getText().toString());
        assertEquals("Car code", ((TextView) view.findViewById(R.id.zoo_wgt_car_code_text)).getText().toString());
    }

    @Test
    public void fullWidgetHoldsItsPartsAndLaunchesApps() throws Exception {
        host = new WidgetHost();
        ZooWgtPvdFull slot = new ZooWgtPvdFull();
        int awid = host.addSlot(ZooWgtPvdFull.class);
        host.store(117, awid);
        host.load();
        View view = host.update(slot, awid);

        // Each of the three part containers must have been filled with at least one child view by
        // the update.
        for (int part : new int[]{R.id.full_a_2x2_container, R.id.full_a_2x2_container_2, R.id.full_a_4x2_container}) {
            assertTrue(((ViewGroup) view.findViewById(part)).getChildCount() > 0);
        }
        host.tap(view.findViewById(R.id.full_a_app8));
        assertEquals("com.tencent.wework.launch.LaunchSplashActivity",
                shadowOf(host.context).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void favouriteCellLaunchesItsApp() throws Exception {
        host = new WidgetHost();
        int awid = host.addSlot(ZooWgtPvd2x2.class);
        host.store(112, awid);
        host.load();
        View view = host.update(new ZooWgtPvd2x2(), awid);

        // Clicking the favourite cell's icon starts that app's launcher activity, read as the next
        // started activity.
        host.tap(view.findViewById(R.id.favinfo_wgt_3rd_icon_2x2));
        assertEquals("me.ele.Launcher", shadowOf(host.context).getNextStartedActivity().getComponent().getClassName());
    }
}
