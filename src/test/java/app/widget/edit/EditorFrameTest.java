/*
 * Each test builds a WidgetHost, which supplies the context, the app-widget manager, the widget
 * controller and the stored rows, and closes it afterwards. open builds the launch intent from the
 * registry's editor name for the layout id and checks that it names the expected class. It then
 * idles the main looper until the editor has parsed its style into wgtInfo. Taps go through
 * WidgetHost.tapItem and view clicks, each followed by idle or host.drain, so posted work and
 * saves finish before the asserts read the activity, its latest dialog or the stored row.
 */
package app.widget.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.activity.ZooWgtDialClockEditActivity;
import com.syritra.zoo.widget.lib.activity.ZooWgtFullAEditActivity;
import com.syritra.zoo.widget.lib.page.Backend;
import com.syritra.zoo.widget.lib.page.WgtTutorialActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.callback.WidgetSelectActivity;
import app.home.page.CloudBgFragment;
import app.util.lazy.IntentExtras;
import app.widget.data.WidgetRegistry;
import app.widget.zoo.WidgetHost;
import zoo.widget.store.ZooWgtData;

/**
 * J12: the editors' common frame, opened with the intent the app sends. A new style loads from its
 * package, a colour from the palette becomes the background, reset brings the style's back, and
 * saving stores the widget and offers to place it: a pin request where the launcher takes one, the
 * tutorial where it doesn't, or an update in place for a widget already on the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorFrameTest {
    private WidgetHost host;

    @Before
    public void setUp() {
        host = new WidgetHost();
        // Saving a style that asks for login needs a WeChat login.
        host.context.getSharedPreferences("zoo_login", Context.MODE_PRIVATE).edit().putString("wechat_token", "token").commit();
    }

    @After
    public void tearDown() {
        host.close();
    }

    private ZooWgtFullAEditActivity open(IntentExtras extras) {
        return open(ZooWgtFullAEditActivity.class, extras);
    }

    /** The editor the app starts by class name for the layout id, with the extras it writes. */
    private <T extends WidgetEditBaseActivity> T open(Class<T> editor, IntentExtras extras) {
        Intent intent = extras.writeTo(new Intent().setClassName(host.context,
                "com.syritra.zoo.widget.lib.activity." + WidgetRegistry.getEditActivityName(extras.lid)));
        // Fails here if the registry's name for this layout id does not lead to the editor class
        // the test expects.
        assertEquals(editor.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(editor, intent).setup().get();
        // Up to 500 rounds of idle, each with a 10 ms sleep, give the style load about five
        // seconds; the idle after the assert runs whatever the load posted last.
        for (int i = 0; i < 500 && activity.wgtInfo == null; i++) {
            idle();
        }
        assertNotNull(activity.wgtInfo);
        idle();
        return activity;
    }

    /**
     * Runs the main looper's queued tasks, then sleeps briefly so work on other threads can post
     * its results before the next round.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            // An interrupt fails the test instead of being swallowed.
            throw new AssertionError(e);
        }
    }

    /** The palette from the panel's colour slot: the colour at index, then OK. */
    private static String pickColour(WidgetEditBaseActivity activity, int index) {
        // Slot 2 of the background list opens the palette.
        WidgetHost.tapItem(activity.bgsetList, 2);
        idle();
        Dialog palette = ShadowDialog.getLatestDialog();
        WidgetHost.tapItem(palette.findViewById(R.id.wgt_bgcolor_list), index);
        idle();
        palette.findViewById(R.id.wgt_bgcolor_ok_bt).performClick();
        idle();
        // Assumes the palette lists colours in the order of WidgetRegistry.colorHexes, so the same
        // index gives the chosen hex.
        return WidgetRegistry.colorHexes[index];
    }

    private static IntentExtras newStyle() {
        return newStyle(117);
    }

    private static IntentExtras newStyle(long lid) {
        IntentExtras extras = new IntentExtras();
        // from 0 is the catalog's launch of a new style; zwid 55 comes back as the saved
        // zooWidgetId.
        extras.from = 0;
        extras.lid = lid;
        extras.zwid = 55;
        extras.stylePath = WidgetHost.stylePackage(lid);
        return extras;
    }

    @Test
    public void newStyleColourResetSaveAndPinRequest() {
        shadowOf(host.manager).setRequestPinAppWidgetSupported(true);
        ZooWgtFullAEditActivity activity = open(newStyle());
        String styleBg = activity.wgtInfo.bgImgPath;
        // Four background slots: 0 holds the style's own, 1 an own picture, 2 a palette colour and
        // 3 a cloud background.
        assertEquals(4, activity.bgsetAdapter.getData().size());

        String colour = pickColour(activity, 3);
        assertEquals(2, activity.selectedIndex);
        assertEquals(colour, activity.bgsetAdapter.getData().get(2));
        // The colour becomes an image file on disk, and its path is the editing background.
        assertTrue(new File(activity.editingInfo.bgImgPath).exists());

        activity.findViewById(R.id.wgt_reset_icon).performClick();
        assertEquals(0, activity.selectedIndex);
        // Reset selects slot 0 again and restores the background the style loaded with.
        assertEquals(styleBg, activity.editingInfo.bgImgPath);

        pickColour(activity, 5);
        String picked = activity.editingInfo.bgImgPath;
        activity.findViewById(R.id.wgt_save_button).performClick();
        host.drain();
        ZooWgtData saved = host.row(activity.template.getUuid());
        // The stored data names the last colour's file, so the save used the second pick and not
        // the first one or the reset.
        assertTrue(saved.zooWidgetData.contains(new File(picked).getName()));
        assertEquals(55L, (long) saved.zooWidgetId);

        // The launcher takes the pin request and confirms it to the app, which binds the widget.
        Dialog apply = ShadowDialog.getLatestDialog();
        apply.findViewById(R.id.wgt_dialog_ok).performClick();
        host.drain();
        // A positive andWidgetId shows the widget was bound after the pin confirmation.
        assertTrue(host.row(activity.template.getUuid()).andWidgetId > 0);
        assertTrue(activity.isFinishing());
    }

    /** Save tapped while the style package is still being parsed stores nothing. */
    @Test
    public void saveBeforeTheStyleLoadedStoresNothing() {
        Intent intent = newStyle().writeTo(new Intent(host.context, ZooWgtFullAEditActivity.class));
        // create, start and resume without idling, so the style is still loading and wgtInfo is
        // unset when save is clicked.
        ZooWgtFullAEditActivity activity = Robolectric.buildActivity(ZooWgtFullAEditActivity.class, intent).create().start().resume().get();
        activity.findViewById(R.id.wgt_save_button).performClick();
        host.drain();
        // Nothing reached the controller: a save before loading is dropped.
        assertTrue(host.controller.widgets.isEmpty());
    }

    @Test
    public void cloudBackgroundIsDownloadedFromTheServer() throws Exception {
        // Started before the editor so the cloud panel's request reaches it; finally stops it even
        // when an assert fails.
        Backend backend = new Backend();
        try {
            ZooWgtDialClockEditActivity activity = open(ZooWgtDialClockEditActivity.class, newStyle(100));
            // Slot 3 opens the cloud background panel, whose pager gets its adapter once the list
            // arrives from the server.
            WidgetHost.tapItem(activity.bgsetList, 3);
            idle();
            Dialog panel = ShadowDialog.getLatestDialog();
            ViewPager2 pager = panel.findViewById(R.id.wgt_edit_cloud_bg_pager);
            for (int i = 0; i < 500 && pager.getAdapter() == null; i++) {
                idle();
            }
            // The pager creates its page fragments only once it is measured and laid out, which
            // the test does by hand at 1080 by 900.
            pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
            pager.layout(0, 0, 1080, 900);
            idle();
            CloudBgFragment page = (CloudBgFragment) activity.getSupportFragmentManager().getFragments().get(0);
            WidgetHost.tapItem(page.recyclerView, 0);
            idle();
            panel.findViewById(R.id.wgt_edit_cloud_bg_ok_bt).performClick();
            // Slot 3 keeps its cloudIcon placeholder until the chosen background has been
            // downloaded, then holds the file's path.
            for (int i = 0; i < 500 && "cloudIcon".equals(activity.bgsetAdapter.getData().get(3)); i++) {
                idle();
            }
            assertEquals(activity.editingInfo.bgImgPath, activity.bgsetAdapter.getData().get(3));
            assertTrue(new File(activity.editingInfo.bgImgPath).exists());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void ownPictureIsPickedCroppedAndRounded() throws Exception {
        // Granted in advance so the slot starts the picker instead of asking for storage
        // permission.
        shadowOf(host.context).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        ZooWgtFullAEditActivity activity = open(newStyle());
        WidgetHost.tapItem(activity.bgsetList, 1);
        idle();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        File photo = new File(host.context.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop asks for a 4:6 aspect, the same ratio as the 40 by 60 photo.
        assertEquals(4, crop.getIntExtra("aspectX", 0));
        assertEquals(6, crop.getIntExtra("aspectY", 0));

        // The crop app writes its square to the output it was given.
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output's folder may not exist yet, so it is made before the test writes the cropped
        // picture there, as the crop app would.
        new File(output.getPath()).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // No result data is needed, since the editor reads the picture from the output it passed
        // to the crop.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, null);
        idle();
        assertEquals(1, activity.selectedIndex);
        assertEquals(activity.editingInfo.bgImgPath, activity.bgsetAdapter.getData().get(1));
        // The editor keeps its own copy of the cropped picture, named with edited_widget_icon,
        // rather than the crop output.
        assertTrue(activity.editingInfo.bgImgPath.contains("edited_widget_icon"));
    }

    @Test
    public void withoutPinSupportTheTutorialIsOffered() {
        // Without pin support, saving offers the tutorial button instead of a pin request.
        shadowOf(host.manager).setRequestPinAppWidgetSupported(false);
        ZooWgtFullAEditActivity activity = open(newStyle());
        activity.findViewById(R.id.wgt_save_button).performClick();
        host.drain();

        ShadowDialog.getLatestDialog().findViewById(R.id.view_ttr_bt).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WgtTutorialActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void placedWidgetIsUpdatedInPlace() throws Exception {
        // A placed widget: a slot for the full-size provider, a stored row for layout 117 bound to
        // it, and load so the controller knows of it.
        int awid = host.addSlot(com.syritra.zoo.widget.lib.wgt.ZooWgtPvdFull.class);
        ZooWgtData stored = host.store(117, awid);
        host.load();
        IntentExtras extras = new IntentExtras();
        // from 2 is the launch for a widget already on the home screen, so the extras carry its
        // uuid and app-widget id.
        extras.from = 2;
        extras.lid = 117;
        extras.zwid = stored.zooWidgetId;
        extras.uuid = stored.zooWidgetUuid;
        extras.awid = awid;
        ZooWgtFullAEditActivity activity = open(extras);

        String colour = pickColour(activity, 4);
        activity.findViewById(R.id.wgt_save_button).performClick();
        host.drain();
        ShadowDialog.getLatestDialog().findViewById(R.id.wgt_dialog_ok).performClick();
        host.drain();

        assertEquals(activity.getString(R.string.zoo_apply_success), ShadowToast.getTextOfLatestToast());
        // The editor hands back the app-widget id it updated, so the caller knows which slot
        // changed.
        assertEquals(awid, WidgetSelectActivity.resultWidgetId);
        // The row keeps its uuid and now names a file built from the hex without its hash and the
        // layout id; a colour #112233 would give 112233_117.
        assertTrue(host.row(stored.zooWidgetUuid).zooWidgetData.contains(colour.replace("#", "") + "_117"));
        assertTrue(activity.isFinishing());
    }
}
