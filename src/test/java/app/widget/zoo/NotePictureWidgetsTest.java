/*
 * Renders stored note, picture and count-time widgets through WidgetHost and checks their text,
 * colours and images, then what a tap launches. Each test adds a slot, stores a style row for it,
 * loads and updates, and only then reads views. A tap on a note or picture asks for its editor,
 * and host.launched() decodes that launch into IntentExtras. The asserts compare those extras to
 * the stored row's uuid and the slot's widget id.
 */
package app.widget.zoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.appwidget.AppWidgetProvider;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.wgt.ZooWgtPvd2x2;
import com.syritra.zoo.widget.lib.wgt.ZooWgtPvd2x2_2;
import com.syritra.zoo.widget.lib.wgt.ZooWgtPvd4x2;
import com.syritra.zoo.widget.lib.wgt.ZooWgtPvd4x4;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.lazy.IntentExtras;
import zoo.widget.store.ZooWgtData;

/** J8, notes, pictures and count-time: drawn from the stored config; a tap asks for the editor. */
@RunWith(RobolectricTestRunner.class)
public class NotePictureWidgetsTest {
    private WidgetHost host;

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void noteShowsItsTextAndTapOpensItsEditor() throws Exception {
        host = new WidgetHost();
        ZooWgtPvd2x2_2 slot = new ZooWgtPvd2x2_2();
        int awid = host.addSlot(ZooWgtPvd2x2_2.class);
        // store returns the row so that its uuid can be compared with the editor launch.
        ZooWgtData row = host.store(107, awid);
        host.load();
        View view = host.update(slot, awid);

        assertEquals("Buy milk", ((TextView) view.findViewById(R.id.zoo_note_text1)).getText().toString());
        assertEquals(0xFF333333, ((TextView) view.findViewById(R.id.zoo_note_text2)).getCurrentTextColor());
        host.tap(view.findViewById(R.id.note_wgt_bg_2x2));
        IntentExtras edit = host.launched();
        // lid is a long, so the expected style id is written as 107L.
        assertEquals(107L, edit.lid);
        assertEquals(row.zooWidgetUuid, edit.uuid);
        // The launch must name the slot that was tapped, not only the style.
        assertEquals(awid, edit.awid);
    }

    @Test
    public void pictureShowsItsImage() throws Exception {
        host = new WidgetHost();
        int awid = host.addSlot(ZooWgtPvd2x2.class);
        host.store(114, awid);
        host.load();
        View view = host.update(new ZooWgtPvd2x2(), awid);

        ImageView picture = view.findViewById(R.id.wgt_pic_img_2x2);
        assertNotNull(((BitmapDrawable) picture.getDrawable()).getBitmap());
        host.tap(picture);
        assertEquals(114L, host.launched().lid);
    }

    @Test
    public void eachOfTwoPicturesOfASizeOpensItsOwnEditor() throws Exception {
        host = new WidgetHost();
        AppWidgetProvider[] slots = {new ZooWgtPvd2x2(), new ZooWgtPvd4x2(), new ZooWgtPvd4x4()};
        int[] images = {R.id.wgt_pic_img_2x2, R.id.wgt_pic_img_4x2, R.id.wgt_pic_img_4x4};
        // Each size gets styles 114, 115 and 116 in turn, and both of its slots share the same
        // style.
        for (int i = 0; i < slots.length; i++) {
            int first = host.addSlot(slots[i].getClass());
            int second = host.addSlot(slots[i].getClass());
            ZooWgtData row = host.store(114 + i, first);
            host.store(114 + i, second);
            // load runs again after each pair of stores so the new rows are read before drawing.
            host.load();
            View view = host.update(slots[i], first);
            // The second slot is drawn too, so the first slot's tap has another widget of the same
            // style and size to be confused with.
            host.update(slots[i], second);

            host.tap(view.findViewById(images[i]));
            IntentExtras edit = host.launched();
            // Only the widget id and uuid tell the two slots apart, since they share a style.
            assertEquals(first, edit.awid);
            assertEquals(row.zooWidgetUuid, edit.uuid);
        }
    }

    @Test
    public void countTimeCountsDaysSinceItsDate() throws Exception {
        host = new WidgetHost();
        int awid = host.addSlot(ZooWgtPvd2x2.class);
        host.store(120, awid);
        host.load();
        View view = host.update(new ZooWgtPvd2x2(), awid);

        // The expected text is the whole number of days from the style's fixed date to today, as
        // counted by ChronoUnit.DAYS.
        long days = ChronoUnit.DAYS.between(LocalDate.of(2020, 2, 14), LocalDate.now());
        assertEquals(String.valueOf(days), ((TextView) view.findViewById(R.id.wgt_count_time_days)).getText().toString());
        assertEquals("Days together", ((TextView) view.findViewById(R.id.wgt_count_time_title)).getText().toString());
    }
}
