/*
 * Renders stored clock and calendar widgets through WidgetHost and checks what they draw and which
 * H5 page a tap opens. In each test addSlot gives a provider class an app widget id, store ties a
 * style id to that id, load reads the stored rows back, and update runs the provider and returns
 * the drawn view. The calls have to come in that order, because update can only draw a row that
 * load has already read. A tap is then followed by reading the next started activity, whose h5type
 * and FROM_NAME extras identify the page. Every test creates its own host, and tearDown closes it.
 */
package app.widget.zoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.wgt.ZooWgtPvd2x2;
import com.syritra.zoo.widget.lib.wgt.ZooWgtPvd4x2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** J8, clocks and calendars: stored widgets drawn through their slots; a tap opens the H5 page. */
@RunWith(RobolectricTestRunner.class)
public class ClockCalendarWidgetsTest {
    private WidgetHost host;

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void dialClockDrawsItsPackageAndTapOpensTimePage() throws Exception {
        host = new WidgetHost();
        // addSlot takes only the class; this instance is the one that update runs.
        ZooWgtPvd2x2 slot = new ZooWgtPvd2x2();
        int awid = host.addSlot(ZooWgtPvd2x2.class);
        host.store(100, awid);
        host.load();
        View view = host.update(slot, awid);

        ImageView dial = view.findViewById(R.id.zoo_custom_dial);
        // The dial must hold a BitmapDrawable with a bitmap, so a different kind of drawable fails
        // the cast.
        assertNotNull(((BitmapDrawable) dial.getDrawable()).getBitmap());
        host.tap(view.findViewById(R.id.wgt_dial_bg));
        Intent page = shadowOf(host.context).getNextStartedActivity();
        assertEquals("com.syritra.zoo.widget.lib.page.WgtH5Activity", page.getComponent().getClassName());
        // The dial clock opens h5type 500, while the 110 calendar below opens 501.
        assertEquals(500, page.getIntExtra("h5type", 0));
    }

    @Test
    public void digitalClockTakesItsColours() throws Exception {
        host = new WidgetHost();
        ZooWgtPvd4x2 slot = new ZooWgtPvd4x2();
        int awid = host.addSlot(ZooWgtPvd4x2.class);
        host.store(102, awid);
        host.load();
        View view = host.update(slot, awid);

        // Colours are full-alpha ARGB ints, so the style's colours must be applied with opaque
        // alpha to match.
        assertEquals(0xFFFFEEAA, ((TextView) view.findViewById(R.id.zoo_digital_min)).getCurrentTextColor());
        assertEquals(0xFF1E4E8C, ((TextView) view.findViewById(R.id.zoo_digital_date)).getCurrentTextColor());
    }

    @Test
    public void monthCalendarHasWeekHeaderAndSixRows() throws Exception {
        host = new WidgetHost();
        ZooWgtPvd2x2 slot = new ZooWgtPvd2x2();
        int awid = host.addSlot(ZooWgtPvd2x2.class);
        host.store(110, awid);
        host.load();
        View view = host.update(slot, awid);

        ViewGroup week = view.findViewById(R.id.c_week_root);
        assertEquals(7, week.getChildCount());
        // The week header starts with "日" in grey, followed by six more day cells.
        assertEquals("日", ((TextView) week.getChildAt(0)).getText().toString());
        assertEquals(0xFF888888, ((TextView) week.getChildAt(0)).getCurrentTextColor());
        // The date grid always has six rows, whatever the month.
        assertEquals(6, ((ViewGroup) view.findViewById(R.id.c_date_root)).getChildCount());
        host.tap(view.findViewById(R.id.wgt_calendar_b_bg_2x2));
        assertEquals(501, shadowOf(host.context).getNextStartedActivity().getIntExtra("h5type", 0));
    }

    @Test
    public void eachOfTwoCalendarsInOneSlotClassOpensItsOwnPage() throws Exception {
        host = new WidgetHost();
        ZooWgtPvd2x2 slot = new ZooWgtPvd2x2();
        int first = host.addSlot(ZooWgtPvd2x2.class);
        // Two slots of the same provider class get different ids, and each one is stored with its
        // own style.
        int second = host.addSlot(ZooWgtPvd2x2.class);
        host.store(109, first);
        host.store(110, second);
        host.load();
        View a = host.update(slot, first);
        View b = host.update(slot, second);

        host.tap(a.findViewById(R.id.wgt_calendar_a_bg_2x2));
        Intent page = shadowOf(host.context).getNextStartedActivity();
        assertEquals(500, page.getIntExtra("h5type", 0));
        // FROM_NAME carries the tapped widget's style id, so the second slot's tap must not be
        // routed to the first slot's style.
        assertEquals("wgt_109_click", page.getStringExtra("FROM_NAME"));
        host.tap(b.findViewById(R.id.wgt_calendar_b_bg_2x2));
        page = shadowOf(host.context).getNextStartedActivity();
        assertEquals(501, page.getIntExtra("h5type", 0));
        assertEquals("wgt_110_click", page.getStringExtra("FROM_NAME"));
    }
}
