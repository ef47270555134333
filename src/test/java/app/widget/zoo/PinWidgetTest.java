/*
 * Follows a note widget from creation in the controller, through pin confirmation and home-screen
 * removal, and also deletion from the list. The receiver's onReceive and the provider's onDeleted
 * are called directly, and host.drain runs the background work they start before anything is
 * checked. host.row reads the stored row by uuid, and its andWidgetId shows the binding. The
 * binding is set to the slot's id on confirmation and back to 0 on removal, while the row is only
 * gone after the delete task.
 */
package app.widget.zoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.wgt.MyWgtAddBroadcastReceiver;
import com.syritra.zoo.widget.lib.wgt.ZooWgtPvd2x2_3;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.widget.model.WidgetConfig;

/**
 * J9: a widget made in the editor is saved, the launcher confirms the pin, and the receiver binds
 * it to the new widget id and draws it. Removing it from the home screen unbinds it again, and
 * deleting it from the list (J10, as the widget list posts it) removes it.
 */
@RunWith(RobolectricTestRunner.class)
public class PinWidgetTest {
    private WidgetHost host;

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void confirmationBindsAndDrawsThenDeletionUnbinds() {
        host = new WidgetHost();
        WidgetConfig config = WidgetHost.parse(WidgetHost.stylePackage(107), 107);
        // The same style id and zooWidgetId are sent again in the confirmation intent as layoutId
        // and zooWidgetId.
        WidgetInfo made = host.controller.createWidget(107, 42);
        made.extra = config;
        // The parsed config is saved first so the receiver has something to draw after binding.
        host.controller.saveExtraData(made);
        int awid = host.addSlot(ZooWgtPvd2x2_3.class);

        Intent confirm = new Intent(host.context, MyWgtAddBroadcastReceiver.class)
                .putExtra("uuid", made.getUuid()).putExtra("appWidgetId", awid)
                .putExtra("layoutId", 107L).putExtra("zooWidgetId", 42);
        new MyWgtAddBroadcastReceiver().onReceive(host.context, confirm);
        host.drain();

        View view = host.host.getViewFor(awid);
        assertEquals("Buy milk", ((TextView) view.findViewById(R.id.zoo_note_text1)).getText().toString());
        assertEquals(awid, (int) host.row(made.getUuid()).andWidgetId);
        // The controller must return the very object made above, not a copy loaded from storage.
        assertSame(made, host.controller.findWidgetByAppWidgetId(awid));

        new ZooWgtPvd2x2_3().onDeleted(host.context, new int[]{awid});
        host.drain();
        assertNull(host.controller.findWidgetByAppWidgetId(awid));
        // Removal from the home screen keeps the row and only resets its binding to 0.
        assertEquals(0, (int) host.row(made.getUuid()).andWidgetId);
    }

    @Test
    public void deleteTaskRemovesTheWidgetAndTellsTheList() {
        host = new WidgetHost();
        WidgetInfo made = host.controller.createWidget(120, 9);
        host.drain();
        // A one-element array lets the lambda write the count it is given.
        int[] removed = {0};
        // The delete is wrapped in a WorkerTask and posted to the controller's worker handler, and
        // the drain below runs it.
        host.controller.worker.handler.post(new ZooWidgetController.WorkerTask(
                new DeleteTask(host.controller, made.getUuid(), num -> removed[0] = num)));
        host.drain();
        // The list callback gets 1, the number of widgets the task removed.
        assertEquals(1, removed[0]);
        assertNull(host.controller.findWidgetByUuid(made.getUuid()));
        // Unlike onDeleted, the delete task removes the stored row itself.
        assertNull(host.row(made.getUuid()));
    }
}
