/*
 * Drives the catalog, category, my-widgets and launcher-configure screens under Robolectric
 * against a local Backend, and checks each tap by the intent, dialog, toast or adapter state it
 * leads to. Each test opens the widget store and starts the backend in setUp, and tearDown closes
 * both. Screens are built with Robolectric and given simulated main-looper time by frames(). row()
 * forces a list to lay out before a row is read or clicked. Tests drain the started activities
 * with forgetStarted() before a tap, so that nextStarted() returns the intent that tap caused.
 */
package app.home.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.activity.ZooWgtConfig2x2;
import com.syritra.zoo.widget.lib.page.Backend;
import com.syritra.zoo.widget.lib.page.CategoryActivity;
import com.syritra.zoo.widget.lib.page.HomeActivity;
import com.syritra.zoo.widget.lib.wgt.MyWgtAddBroadcastReceiver;
import com.syritra.zoo.widget.lib.wgt.ZooWgtPvd2x2;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.util.lazy.IntentExtras;
import app.widget.zoo.WidgetHost;
import app.widget.zoo.WidgetInfo;
import app.widget.zoo.ZooWidgetController;
import com.syritra.zoo.widget.lib.page.Await;

/**
 * J4, J5, J6, J26 from Home and J7 from the launcher's configure intent, against the backend
 * stand-in: the application's own delegate opens the editors, so each tap is checked by the
 * activity it starts.
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The controller is a process-wide singleton: saved() creates and stores widgets through it,
     * and the configure test looks the bound widget up through it.
     */
    private final ZooWidgetController controller = ZooWidgetController.getInstance();
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // the store and controller outlive each test's application: this run's database, and an
        // empty cache, as at a first start
        WidgetHost.openStore(app);
        // A new Backend for each test; tearDown stops it, and assertEditorOpened expects preview
        // URLs under this backend's server base URL.
        backend = new Backend();
    }

    @After
    public void tearDown() {
        WidgetHost.closeStore();
        backend.stop();
    }

    /** Lets the screen draw its frames: layouts, page changes, dialogs. */
    private static void frames() {
        // Five idles of 100 ms advance the main looper by 500 ms of simulated time in steps, so
        // work posted or delayed by one step also runs.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** A row of a list, laid out tall enough that every row is made. */
    private static View row(RecyclerView list, int position) {
        // An exact 1080 by 12000 pixel size makes the RecyclerView bind enough rows for the
        // positions these tests read; without the layout pass no holder exists and the assertion
        // below fails.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(12000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 12000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    /** Forgets the activities started so far (Home's own). */
    private void forgetStarted() {
        // Each call removes one recorded intent, and the loop stops at the first null, leaving the
        // queue empty.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
    }

    private Intent nextStarted() {
        // A one-element array lets the lambda store the intent it finds.
        Intent[] started = new Intent[1];
        // The left operand keeps the first intent found, so a later poll of the condition does not
        // pull and drop a further intent from the queue.
        Await.until(() -> started[0] != null || (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return started[0];
    }

    /** The editor the application opened, for the style the catalog item names. */
    private void assertEditorOpened(Intent editor, String activity, long layoutId, long componentId, int lockStatus) {
        // Only the class name is compared, in the library's activity package, with the simple name
        // passed in.
        assertEquals("com.syritra.zoo.widget.lib.activity." + activity, editor.getComponent().getClassName());
        IntentExtras extras = IntentExtras.readFrom(editor);
        // from is 0 for an editor opened from the catalog; the my-widgets test expects 1 when a
        // saved widget is opened.
        assertEquals(0, extras.from);
        assertEquals(layoutId, extras.lid);
        assertEquals(componentId, extras.zwid);
        assertEquals(lockStatus, extras.lockStatus);
        // The preview URL must sit under this run's backend base URL.
        assertEquals(backend.server.baseUrl() + "/img/preview.png", extras.zwPreUrl);
        // A non-empty file at stylePath shows the style package was on disk when the editor was
        // started.
        assertTrue(new File(extras.stylePath).length() > 0);
    }

    private HomeActivity home(int tab) {
        IntentExtras extras = new IntentExtras();
        // hst selects the tab Home opens on: these tests use 0 for the catalog and 2 for my
        // widgets.
        extras.hst = tab;
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                extras.writeTo(new Intent(app, HomeActivity.class))).setup().get();
        frames();
        return home;
    }

    private ElementListFragment catalog(HomeActivity home) {
        // The catalog is Home's first fragment; waiting for at least two elements covers the
        // sections arriving from the backend.
        ElementListFragment catalog = (ElementListFragment) home.fragments.get(0);
        Await.until(() -> catalog.elements != null && catalog.elements.size() >= 2);
        frames();
        return catalog;
    }

    /** A widget saved from the editor, with the config of its style package. */
    private WidgetInfo saved(long layoutId, long componentId) {
        WidgetInfo info = controller.createWidget(layoutId, componentId);
        // The widget's extra data is the config parsed from its style package.
        info.extra = WidgetHost.parse(WidgetHost.stylePackage(layoutId), layoutId);
        controller.saveExtraData(info);
        // The save runs on the host's worker; waiting here lets screens built afterwards see the
        // widget.
        WidgetHost.awaitWorker();
        return info;
    }

    /** The category page of a category of 21 styles, all of the small size. */
    private Intent countdownCategory() {
        IntentExtras countdown = new IntentExtras();
        countdown.cTitle = "倒数日";
        countdown.cid = 4;
        // categorySumData maps each size label to its style count: one key gives one size page,
        // and 21 is more than one page of 20.
        countdown.categorySumData = "{\"小号\": 21}";
        return countdown.writeTo(new Intent(app, CategoryActivity.class));
    }

    @Test
    public void catalogShowsItsSectionsAndATapOpensTheEditorWithTheDownloadedStyle() {
        ElementListFragment catalog = catalog(home(0));
        assertEquals(Arrays.asList("时钟日历", "天气"), catalog.miniTabAdapter.getData());

        // the weather section's grid: the 2x2 style, then the locked 4x2 one
        GridLayout grid = row(catalog.elementList, 1).findViewById(R.id.wt_all_grid);
        assertEquals(2, grid.getChildCount());
        // Home's own start-up intents are dropped, so the next started intent is the tap's.
        forgetStarted();
        grid.getChildAt(1).performClick();
        // Child 1 is the locked 4x2 weather style: layout 106, component 5, lock status 1.
        assertEditorOpened(nextStarted(), "ZooWgtWeatherEditActivity", 106, 5, 1);
    }

    @Test
    public void moreOpensTheCategoryPageWhoseSizePagesLoadAndOpenTheEditor() {
        ElementListFragment catalog = catalog(home(0));
        forgetStarted();
        // The weather section's more link sits in row 1 of the catalog list.
        row(catalog.elementList, 1).findViewById(R.id.wt_more_text).performClick();
        Intent more = nextStarted();
        assertEquals(CategoryActivity.class.getName(), more.getComponent().getClassName());

        CategoryActivity page = Robolectric.buildActivity(CategoryActivity.class, more).setup().get();
        frames();
        assertEquals("天气", page.titleView.getText().toString());
        // one page per size the section counts: 小号 and 中号
        assertEquals(4, page.toggleRoot.getChildCount());
        assertEquals(2, page.fragments.size());
        CategoryFragment small = (CategoryFragment) page.fragments.get(0);
        // The small page holds one style and has already set noMoreData.
        Await.until(() -> small.pageInfo.items.size() == 1 && small.pageInfo.noMoreData);
        // Pulling up after noMoreData is set gives the toast asserted next.
        small.new LoadMoreListener().onLoad();
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());

        // Toggle child 1 switches to the second size page.
        page.toggleRoot.getChildAt(1).performClick();
        frames();
        CategoryFragment middle = (CategoryFragment) page.fragments.get(1);
        Await.until(() -> middle.pageInfo.items.size() == 1);
        frames();
        // Row 0 of the middle page is the same 4x2 weather style, so it opens the same editor as
        // the catalog grid.
        row(middle.recyclerView, 0).performClick();
        assertEditorOpened(nextStarted(), "ZooWgtWeatherEditActivity", 106, 5, 1);

        // a category of 21 styles comes in pages of 20: pulling up loads the last one
        CategoryActivity paged = Robolectric.buildActivity(CategoryActivity.class, countdownCategory()).setup().get();
        frames();
        CategoryFragment pages = (CategoryFragment) paged.fragments.get(0);
        Await.until(() -> pages.pageInfo.items.size() == 20);
        // After the first page of 20 rows the page counter has moved on to 2.
        assertEquals(2, pages.pageInfo.page);
        pages.new LoadMoreListener().onLoad();
        // The second page brings the 21st style and sets noMoreData, and the adapter then shows
        // all 21.
        Await.until(() -> pages.pageInfo.items.size() == 21 && pages.pageInfo.noMoreData);
        assertEquals(21, pages.adapter.getItemCount());
    }

    @Test
    public void myWidgetsListsBySizeOpensDeletesAndAsksToPin() {
        // Two saved widgets: layout 100 with component 1, and the 4x2 weather layout 106 with
        // component 5.
        WidgetInfo clock = saved(100, 1);
        WidgetInfo weather = saved(106, 5);
        // Pin requests are reported as supported, so the add-to-desktop button takes the pin path
        // checked below.
        shadowOf(AppWidgetManager.getInstance(app)).setRequestPinAppWidgetSupported(true);
        HomeActivity home = home(2);
        MyWidgetFragment mine = (MyWidgetFragment) home.fragments.get(2);
        Await.until(() -> mine.adapter != null);
        // Before filtering, the list holds both saved widgets.
        assertEquals(2, mine.adapter.getItemCount());

        // 中号 keeps the 4x2 widget only
        mine.toggleRoot.getChildAt(2).performClick();
        frames();
        assertEquals(1, mine.adapter.getItemCount());
        forgetStarted();
        row(mine.recyclerView, 0).performClick();
        Intent editor = nextStarted();
        // from is 1 for an editor opened on a saved widget, and the uuid names which one.
        assertEquals(1, IntentExtras.readFrom(editor).from);
        assertEquals(weather.getUuid(), IntentExtras.readFrom(editor).uuid);

        row(mine.recyclerView, 0).findViewById(R.id.my_widget_add_desktop).performClick();
        Intent confirm = new Intent(app, MyWgtAddBroadcastReceiver.class);
        // FLAG_NO_CREATE returns only an existing PendingIntent, so a non-null result shows the
        // pin request registered a broadcast to MyWgtAddBroadcastReceiver with the uuid's hash as
        // request code.
        assertNotNull(PendingIntent.getBroadcast(app, weather.getUuid().hashCode(), confirm,
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_MUTABLE));

        row(mine.recyclerView, 0).findViewById(R.id.my_widget_item_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming in the dialog deletes the widget; the list empties after the click returns,
        // hence the wait.
        dialog.findViewById(R.id.my_widget_dialog_confirm).performClick();
        Await.until(() -> mine.adapter.getItemCount() == 0);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Toggle child 0 shows a list again, now holding only the clock widget.
        mine.toggleRoot.getChildAt(0).performClick();
        assertEquals(1, mine.adapter.getItemCount());
        assertEquals(clock.getUuid(), mine.adapter.getWidgets().get(0).uuid);
    }

    @Test
    public void configureReturnsTheWidgetIdOnceASavedWidgetIsChosen() {
        WidgetInfo clock = saved(100, 1);
        saved(106, 5);
        // the launcher places a 2x2 slot and asks for its configuration
        int awid = shadowOf(AppWidgetManager.getInstance(app)).createWidget(ZooWgtPvd2x2.class, R.layout.zoo_wgt_loading_layout);
        // The configure intent carries the slot's id under the standard appwidget extra, as a
        // launcher sends it.
        Intent configure = new Intent(app, ZooWgtConfig2x2.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, awid);
        ZooWgtConfig2x2 picker = Robolectric.buildActivity(ZooWgtConfig2x2.class, configure).setup().get();
        frames();
        // it opens on my widgets, holding only the 2x2 ones
        assertEquals(1, picker.viewPager.getCurrentItem());
        MyWidgetFragment mine = (MyWidgetFragment) picker.fragments.get(1);
        assertEquals(1, mine.adapter.getItemCount());

        row(mine.recyclerView, 0).findViewById(R.id.my_widget_add_desktop).performClick();
        // Choosing the widget sets RESULT_OK with the same appwidget id and finishes the picker,
        // as the appwidget configure contract requires.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(awid, shadowOf(picker).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        assertTrue(picker.isFinishing());
        // The controller now maps the launcher's id to the chosen clock widget.
        assertEquals(clock, controller.findWidgetByAppWidgetId(awid));
    }

    @Test
    public void theReservationCardIsFetchedAndBooked() throws Exception {
        // logged in through the stand-in's WeChat code exchange
        backend.login(app, "code-1");

        // Home is built after the login, so its catalog fetch runs as a logged-in user.
        HomeActivity home = home(0);
        ElementListFragment catalog = catalog(home);
        // the card comes after the sections, three days before the reservation's date
        Await.until(() -> catalog.elementAdapter.getData().size() == 3);
        frames();
        View card = row(catalog.elementList, 2);
        // The card counts 3 days left to the reservation.
        assertEquals("3", ((android.widget.TextView) card.findViewById(R.id.appointment_remain_day)).getText().toString());
        card.findViewById(R.id.appointment_btn).performClick();
        Dialog reminder = ShadowDialog.getLatestDialog();
        // The reminder dialog's own button confirms the booking.
        reminder.findViewById(R.id.appointment_btn).performClick();
        // The booking is stored in the zoo_wgt_appointment preferences under key 7.
        Await.until(() -> app.getSharedPreferences("zoo_wgt_appointment", Context.MODE_PRIVATE).getBoolean("7", false));
        assertEquals("预约成功", ShadowToast.getTextOfLatestToast());

        // Rebinding makes the card read the stored booking, so the book button is hidden and the
        // cancel button shown.
        catalog.elementAdapter.notifyDataSetChanged();
        frames();
        card = row(catalog.elementList, 2);
        assertEquals(View.GONE, card.findViewById(R.id.appointment_btn).getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(R.id.appointment_cancel_btn).getVisibility());
    }

    @Test
    public void aCategorysNextPageAddsItsRowsUnderTheShownOnes() {
        CategoryActivity page = Robolectric.buildActivity(CategoryActivity.class, countdownCategory()).setup().get();
        CategoryFragment small = (CategoryFragment) page.fragments.get(0);
        Await.until(() -> small.pageInfo.items.size() == 20);
        List<String> notices = new ArrayList<>();
        // The observer records each range notice so the test can tell an insert from a redraw of
        // rows already shown.
        small.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int start, int count) {
                notices.add("changed " + start + "+" + count);
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                notices.add("inserted " + start + "+" + count);
            }
        });
        small.new LoadMoreListener().onLoad();
        Await.until(() -> small.pageInfo.items.size() == 21);
        // the new row is added under the shown ones, which are not redrawn as changed
        assertEquals(Arrays.asList("inserted 20+1"), notices);
        // The 21st row, at position 20, carries the 21st style's title.
        assertEquals("倒数日21", ((TextView) row(small.recyclerView, 20).findViewById(R.id.category_item_title)).getText().toString());
    }

    @Test
    public void aCategoryPageThatTheSystemRecreatesLoadsItsOwnCategory() {
        ActivityController<CategoryActivity> page = Robolectric.buildActivity(CategoryActivity.class, countdownCategory()).setup();
        // recreate destroys the activity and builds a new one from its saved state, as the system
        // does after a configuration change.
        page.recreate();
        // The fragment manager's tag reaches the page fragment as restored by the recreate.
        CategoryFragment small = (CategoryFragment) page.get().getSupportFragmentManager().findFragmentByTag("f0");
        Await.until(() -> small.pageInfo.items.size() == 20);
        small.new LoadMoreListener().onLoad();
        // The restored page still knows its category: it loads the same 21 styles and stops after
        // the second page.
        Await.until(() -> small.pageInfo.items.size() == 21 && small.pageInfo.noMoreData);
        small.new LoadMoreListener().onLoad();
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
    }
}
