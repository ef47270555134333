/*
 * Drives the app-widget code the way a launcher and the application's start would, for Robolectric
 * tests. The constructor finishes pending work, empties the controller's caches and reloads the
 * stored rows. Tests then call addSlot to get an appwidget id, store to insert a row built from a
 * style package, load to copy rows into the controller, and update or tap to draw and click. Store
 * work runs on the controller's single worker handler, so every helper that touches the store
 * waits for that worker and then idles the main looper before reading results.
 */
package app.widget.zoo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.syritra.zoo.widget.lib.R;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import app.util.lazy.IntentExtras;
import app.widget.model.WidgetConfig;
import app.widget.parse.WidgetResources;
import zoo.widget.store.WidgetStore;
import zoo.widget.store.ZooWgtData;

/**
 * The host side of the widget tests: the launcher's AppWidgetManager (Robolectric's shadow), the
 * store and controller set up as the application's start sets them up, and the style packages
 * under stubs/zoo/backend/files/widget. The controller's delegate is the one ZooWgtApplication set at
 * start: it picks each kind's handler and opens the editors.
 */
public class WidgetHost {
    /**
     * Tests read these fields directly; host is the manager's shadow, which creates slots and
     * hands back the view drawn for each of them.
     */
    public final Application context = RuntimeEnvironment.getApplication();
    public final AppWidgetManager manager = AppWidgetManager.getInstance(context);
    public final ShadowAppWidgetManager host = shadowOf(manager);
    public final ZooWidgetController controller = ZooWidgetController.getInstance();

    public WidgetHost() {
        // Every update inflates a fresh view, so tests must call getViewFor again after each
        // update instead of keeping a view.
        host.setAlwaysRecreateViewsDuringUpdate(true);
        // Runs work posted earlier before the caches are cleared, so that work cannot fill them
        // again afterwards.
        drain();
        controller.widgets.clear();
        controller.handlers.clear();
        controller.appWidgetCategories.clear();
        // Reloads from the store, so rows already saved there appear again in the cleared cache.
        load();
    }

    /** The editor the delegate opened last. */
    public IntentExtras launched() {
        // Takes the next started activity from the shadow's queue, so each call consumes one.
        return IntentExtras.readFrom(shadowOf(context).getNextStartedActivity());
    }

    public void close() {
        // Lets pending saves finish before the database is closed under them.
        drain();
        closeDatabase();
    }

    /** The store as the application opens it at start, and the controller's cache empty. */
    public static void openStore(Context context) {
        WidgetStore.getInstance().holder = new WidgetStore.DatabaseHolder(context);
        ZooWidgetController.getInstance().widgets.clear();
    }

    /** The controller saves on its worker; the store closes after that. */
    public static void closeStore() {
        awaitWorker();
        closeDatabase();
    }

    private static void closeDatabase() {
        // Needs a holder to be set; afterwards it stays null until openStore sets a new one.
        WidgetStore.getInstance().holder.database.close();
        WidgetStore.getInstance().holder = null;
    }

    /** What ZooWgtApplication posts at start: every stored row into the controller's cache. */
    public void load() {
        // TaskRunnable runs the LoadTask on the worker; drain then waits for it and runs what it
        // posted back to the main thread.
        controller.worker.handler.post(new ZooWidgetController.TaskRunnable(new LoadTask(controller)));
        drain();
    }

    /** Waits for the worker's queue, then runs what it posted to the main thread. */
    public void drain() {
        awaitWorker();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the controller's worker has run what it was handed so far (its saves). */
    public static void awaitWorker() {
        // Posts a marker behind everything already queued; the handler runs tasks in order, so the
        // countdown means every earlier task has run.
        CountDownLatch done = new CountDownLatch(1);
        ZooWidgetController.getInstance().worker.handler.post(done::countDown);
        try {
            // await returns after ten seconds even if the worker is still busy, so a stuck worker
            // shows up as a later failing assertion.
            done.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The stored row of a widget, read on the worker as the controller reads it. */
    public ZooWgtData row(String uuid) {
        // A one-element array lets the lambda on the worker hand back the row; drain waits for the
        // lookup before the array is read.
        ZooWgtData[] row = new ZooWgtData[1];
        controller.worker.handler.post(() -> row[0] = WidgetStore.getInstance().getDao().findByUuid(uuid));
        drain();
        return row[0];
    }

    public static String stylePackage(long layoutId) {
        // Layout id 103 gives stubs/zoo/backend/files/widget/103.zip, resolved against the working
        // directory.
        return new File("stubs/zoo/backend/files/widget/" + layoutId + ".zip").getAbsolutePath();
    }

    /** A style package parsed as the app parses a downloaded one. */
    public static WidgetConfig parse(String path, long layoutId) {
        Object result = parseResult(path, layoutId);
        // A String result is the parser's error text; a null result, when no callback came, is
        // returned as null.
        if (result instanceof String) {
            throw new AssertionError((String) result);
        }
        return (WidgetConfig) result;
    }

    /** The parsed config, or the error text the callback got. */
    public static Object parseResult(String path, long layoutId) {
        final Object[] result = new Object[1];
        // The layout id is narrowed to int for WidgetResources.
        new WidgetResources(path, (int) layoutId).parseWidgetAsync(RuntimeEnvironment.getApplication(), new WidgetResources.WidgetCallback() {
            @Override
            public void onParsed(WidgetConfig config) {
                result[0] = config;
            }

            @Override
            public void onError(String error) {
                result[0] = error;
            }
        });
        // Polls at most 500 times with 10 ms sleeps, about five seconds, idling the main looper so
        // a callback posted there can run.
        for (int i = 0; i < 500 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return result[0];
    }

    /** The launcher adds a slot of this provider class; its first update finds nothing bound. */
    public int addSlot(Class<? extends AppWidgetProvider> slot) {
        // The slot starts on the loading layout; idling runs its first update, which finds no row
        // bound to the new id.
        int awid = host.createWidget(slot, R.layout.zoo_wgt_loading_layout);
        shadowOf(Looper.getMainLooper()).idle();
        return awid;
    }

    /** A widget saved in an earlier run: its row bound to awid, with the config of its package. */
    public ZooWgtData store(long layoutId, int awid) throws Exception {
        WidgetConfig config = parse(stylePackage(layoutId), layoutId);
        ZooWgtData row = new ZooWgtData();
        // The uuid joins the layout id and the awid, so layout 113 on awid 2 gives uuid-113-2 and
        // two slots of one kind stay distinct.
        row.zooWidgetUuid = "uuid-" + layoutId + "-" + awid;
        row.layoutId = layoutId;
        // Layout 103 gets zoo widget id 7103.
        row.zooWidgetId = 7000L + layoutId;
        row.andWidgetId = awid;
        // The row carries the parsed config's JSON, the same form the StylePackageTest round trip
        // checks.
        row.zooWidgetData = config.toJson().toString();
        controller.worker.handler.post(() -> WidgetStore.getInstance().getDao().insert(row));
        drain();
        return row;
    }

    /** The host's periodic update of the slot, then what the main thread runs. */
    public View update(AppWidgetProvider slot, int awid) {
        // Calls onUpdate directly for just this id, then idles so views posted to the main thread
        // are applied before the view is read.
        slot.onUpdate(context, manager, new int[]{awid});
        shadowOf(Looper.getMainLooper()).idle();
        return host.getViewFor(awid);
    }

    /** Clicks a drawn view; the broadcast it sends reaches the slot's manifest receiver. */
    public void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays a list out at phone width and clicks its row at position. */
    public static void tapItem(RecyclerView list, int position) {
        // An exact 1080 px width and up to 4000 px height let the list lay out its rows; a
        // position that was not laid out has no view holder, so the click would fail.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** An app installed here, with its label and a launcher activity. */
    public void install(String pkg, String label) {
        PackageInfo app = new PackageInfo();
        app.packageName = pkg;
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = pkg;
        // nonLocalizedLabel is the label the package manager reports for the app, which is the
        // name the shortcut widget draws.
        app.applicationInfo.nonLocalizedLabel = label;
        shadowOf(context.getPackageManager()).installPackage(app);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = pkg;
        launcher.activityInfo.name = pkg + ".Main";
        // Answers a MAIN/LAUNCHER query limited to this package with pkg.Main, the activity the
        // widget then starts.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg), launcher);
    }
}
