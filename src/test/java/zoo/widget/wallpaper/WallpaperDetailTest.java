/*
 * Runs WallpaperDetailActivity and the live wallpaper service against a Backend created fresh in
 * each setUp. Detail screens are opened as a grid tap opens them, through WallpaperTabTest's
 * openTab, openCategory and tap. RecordingWallpaperManager replaces WallpaperManager, so static
 * wallpapers land in its bitmaps map keyed by screen flag. The WallpaperCallback writes outcomes
 * into results as "ok"/"fail" strings. ListCache, the static fields of ZooWallpaperService and
 * WallpaperConfig are reset around every test, and any detail screen left open is paused, stopped
 * and destroyed in tearDown so its effect thread ends.
 */
package zoo.widget.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.api.ListCache;

import com.syritra.zoo.widget.lib.wallpaper.render.WallpaperConfig;
import com.syritra.zoo.widget.lib.wallpaper.apply.WallpaperCallback;
import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.page.WallpaperDetailActivity;
import com.syritra.zoo.widget.lib.view.MySurfaceView;
import com.syritra.zoo.widget.lib.wallpaper.service.ZooWallpaperService;
import zoo.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import com.syritra.zoo.widget.lib.page.Await;
import com.syritra.zoo.widget.lib.page.Backend;

/**
 * J16: the detail screen a grid tap opens, against the backend stand-in: swipe, effects, previews,
 * the picture set as static wallpaper for desktop, lock or both, the live wallpaper asked for.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = WallpaperDetailTest.RecordingWallpaperManager.class)
public class WallpaperDetailTest {
    /**
     * Keeps the bitmaps set per screen. Robolectric's own WallpaperManager shadow names a class
     * that SDK 35 lacks, so it fails on that SDK.
     */
    @Implements(WallpaperManager.class)
    public static class RecordingWallpaperManager {
        /**
         * Static so the shadow's calls and the test share it; a later call for the same flag
         * replaces the earlier bitmap.
         */
        static final SparseArray<Bitmap> bitmaps = new SparseArray<>();

        @Implementation
        protected int setBitmap(Bitmap bitmap, Rect visibleCrop, boolean allowBackup, int which) {
            // which is split into its two flags, so FLAG_SYSTEM | FLAG_LOCK stores the same bitmap
            // under both keys; other bits are ignored.
            for (int flag : new int[]{WallpaperManager.FLAG_SYSTEM, WallpaperManager.FLAG_LOCK}) {
                if ((which & flag) != 0) {
                    bitmaps.put(flag, bitmap);
                }
            }
            // A fixed non-zero result is returned for every call.
            return 1;
        }
    }

    /** The splash has just shown, as it has when the launcher starts the app. */
    final boolean splashShown = RuntimeEnvironment.getApplication().getSharedPreferences("splash_ad", 0).edit()
            .putLong("splash_ad_show_time", System.currentTimeMillis()).commit();
    /**
     * A plain activity used only for its files directory, its preferences and building intents; it
     * is not the detail screen.
     */
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final List<String> results = new ArrayList<>();
    /**
     * Outcomes are kept as strings in order, so one assertEquals can compare the whole sequence.
     */
    final WallpaperCallback callback = new WallpaperCallback() {
        @Override
        public void onSettingFailed(String error) {
            results.add("fail " + error);
        }

        @Override
        public void onSettingSucceeded(int mTab) {
            results.add("ok " + mTab);
        }
    };

    Backend backend;
    ActivityController<WallpaperDetailActivity> detailScreen;

    @Before
    public void setUp() throws Exception {
        // the wallpaper tab keeps its categories for the process; other tests' Home leaves them
        ListCache.getInstance().keyList.clear();
        ListCache.getInstance().dataCache.clear();
        backend = new Backend();
    }

    @After
    public void tearDown() {
        // detailScreen is set only by openDetail and the uncached-category test, so other tests
        // skip this.
        if (detailScreen != null) {
            // its effect loop stops on pause, its thread ends on destroy
            detailScreen.pause().stop().destroy();
        }
        backend.stop();
        ListCache.getInstance().keyList.clear();
        ListCache.getInstance().dataCache.clear();
        // Both service fields are static; nulling them keeps one test's service and callback out
        // of the next.
        ZooWallpaperService.controller = null;
        ZooWallpaperService.instance = null;
        WallpaperConfig.painter = null;
        WallpaperConfig.type = 2;
        WallpaperConfig.wallpaperPath = null;
    }

    File picture(String name, int color) throws Exception {
        // A 20×40 solid PNG in the files directory, returned so its path can be written to
        // preferences.
        Bitmap bitmap = Bitmap.createBitmap(20, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(activity.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void effectPreviewDrawsOnlyTheChosenParticles() throws Exception {
        // a live wallpaper set before must not cover the picture being previewed
        File live = picture("live.png", 0xFFC62828);
        // Only the path is stored, with no type; the preview frame must then hold none of this
        // colour.
        activity.getSharedPreferences("dy_wallpapar", Context.MODE_PRIVATE).edit()
                .putString("wallpapar_path", live.getAbsolutePath()).commit();
        MySurfaceView view = new MySurfaceView(activity, null);
        BitmapSurfaceHolder holder = new BitmapSurfaceHolder(WallpaperConfig.screenWidth, WallpaperConfig.screenHeight);
        // Assigning the holder directly makes the view draw into the test bitmap.
        view.holder = holder;

        // Effect 1 must fill only the bubble tally of the frame.
        view.setEffectType(1);
        int[] counts = BitmapSurfaceHolder.count(holder.awaitFrame(), 0xFFC62828);
        assertEquals(0, counts[0]);
        assertTrue(counts[1] > 0);
        assertEquals(0, counts[2] + counts[3]);

        view.setEffectType(3);
        // The view switches effects on its own thread, so the test spins until the loop runs with
        // type 3; the first frame afterwards is discarded because it may have been captured before
        // the switch.
        while (!view.running || view.effectRenderer.type != 3) {
            Thread.sleep(5);
        }
        holder.awaitFrame();
        counts = BitmapSurfaceHolder.count(holder.awaitFrame(), 0xFFC62828);
        // Effect 3 shows up in the sakura tally and leaves no bubbles.
        assertEquals(0, counts[1]);
        assertTrue(counts[3] > 0);

        view.clearSurface();
        // Quitting handlerThread ends the view's drawing thread, since this view is not owned by
        // an activity that would stop it.
        view.handlerThread.quit();
    }

    /** The detail screen as a tap on the second wallpaper of the wallpaper tab's first category opens it. */
    WallpaperDetailActivity openDetail() throws Exception {
        // The tab lives in this host, and tap reads the started intent from it, so the same host
        // must be passed to both.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Category index 1 and grid position 1 select the second wallpaper of the second tab, the
        // one with id "2".
        Intent intent = WallpaperTabTest.tap(host, WallpaperTabTest.openCategory(WallpaperTabTest.openTab(host), 1), 1);
        detailScreen = Robolectric.buildActivity(WallpaperDetailActivity.class, intent).setup();
        return detailScreen.get();
    }

    void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Clicks the button of the dialog the screen shows last, then waits for the toast it leads to. */
    String choose(int id) throws Exception {
        // The count is read before the click so the wait ends on a new toast, not an earlier one
        // with the same text.
        int toasts = ShadowToast.shownToastCount();
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        Await.until(() -> ShadowToast.shownToastCount() > toasts);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void detailSwipesSwitchesEffectsAndPreviews() throws Exception {
        WallpaperDetailActivity detail = openDetail();
        // Position 1 of the category has id "2", and wallpaperUrl is that item's fileUrl.
        assertEquals("2", detail.currentItem.id);
        assertEquals(detail.adapter.items.get(1).fileUrl, detail.wallpaperUrl);

        // Scrolling one full height and idling two seconds of main-looper time lands on list index
        // 2, whose id is "4", so ids do not follow positions.
        detail.recyclerView.smoothScrollBy(0, detail.recyclerView.getHeight());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("4", detail.currentItem.id);
        assertEquals(detail.adapter.items.get(2).fileUrl, detail.wallpaperUrl);

        click(detail, R.id.bubble);
        assertEquals(1, detail.effectType);
        // The effect view starts on its own thread and must be awaited; choosing no effect stops
        // it at once, which is asserted without waiting.
        Await.until(() -> detail.effectView.effectRenderer.type == 1 && detail.effectView.running);
        click(detail, R.id.noeffect);
        assertEquals(0, detail.effectType);
        assertFalse(detail.effectView.running);

        // preview cycles through three states: launcher preview shown, lockscreen preview shown
        // instead, then lockscreen hidden.
        click(detail, R.id.preview);
        assertEquals(View.VISIBLE, detail.launcherPreview.getVisibility());
        assertEquals(View.GONE, detail.lockscreenPreview.getVisibility());
        click(detail, R.id.preview);
        assertEquals(View.GONE, detail.launcherPreview.getVisibility());
        assertEquals(View.VISIBLE, detail.lockscreenPreview.getVisibility());
        click(detail, R.id.preview);
        assertEquals(View.GONE, detail.lockscreenPreview.getVisibility());
    }

    @Test
    public void staticWallpaperGoesToDesktopLockOrBoth() throws Exception {
        WallpaperDetailActivity detail = openDetail();
        // The picture the backend serves for this item, read from its files directory; only pixel
        // (1, 1) is compared against what was set.
        Bitmap served = BitmapFactory.decodeFile(new File(BackendServer.DEFAULT_DIR, "files/img/wallpaper2.png").getPath());
        // With no effect chosen, confirm leads to the dialog of static wallpaper targets.
        click(detail, R.id.noeffect);
        String success = detail.getString(R.string.zoo_setting_wp_success);

        // Each row pairs a dialog button with the flags that must receive the bitmap; the third
        // row expects the served picture under both FLAG_SYSTEM and FLAG_LOCK.
        int[][] screens = {{R.id.zoo_setting_desk_wp, WallpaperManager.FLAG_SYSTEM},
                {R.id.zoo_setting_lock_wp, WallpaperManager.FLAG_LOCK},
                {R.id.zoo_setting_desk_lock_wp, WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK}};
        for (int[] screen : screens) {
            // Cleared per row so a flag this button must not touch reads null rather than a
            // previous row's bitmap.
            RecordingWallpaperManager.bitmaps.clear();
            click(detail, R.id.confirm);
            assertEquals(success, choose(screen[0]));
            for (int flag : new int[]{WallpaperManager.FLAG_SYSTEM, WallpaperManager.FLAG_LOCK}) {
                Bitmap set = RecordingWallpaperManager.bitmaps.get(flag);
                if ((screen[1] & flag) != 0) {
                    assertEquals(served.getPixel(1, 1), set.getPixel(1, 1));
                } else {
                    assertNull(set);
                }
            }
        }

        // the picture can't be had
        backend.server.stop();
        click(detail, R.id.confirm);
        assertEquals(detail.getString(R.string.zoo_setting_wp_fail), choose(R.id.zoo_setting_desk_wp));
    }

    @Test
    public void liveWallpaperIsAskedForWithTheChosenEffect() throws Exception {
        WallpaperDetailActivity detail = openDetail();
        // With an effect chosen, confirm goes to the live wallpaper instead: the picture is saved,
        // its path and type 3 are written, and the system picker is started.
        click(detail, R.id.flower);
        click(detail, R.id.confirm);
        Await.until(() -> shadowOf(detail).peekNextStartedActivity() != null);

        SharedPreferences prefs = detail.getSharedPreferences("dy_wallpapar", Context.MODE_PRIVATE);
        // The stored path must name a file that exists, not just any string.
        assertTrue(new File(prefs.getString("wallpapar_path", "")).isFile());
        assertEquals(3, prefs.getInt("wallpapar_type", 0));
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
        assertEquals(new ComponentName(detail, ZooWallpaperService.class),
                intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

        // the system shows a preview engine, then the applied one
        ZooWallpaperService service = Robolectric.setupService(ZooWallpaperService.class);
        int toasts = ShadowToast.shownToastCount();
        // The first engine is the system's preview and shows no toast; the second is the applied
        // one and reports success.
        service.onCreateEngine();
        assertEquals(toasts, ShadowToast.shownToastCount());
        service.onCreateEngine();
        assertEquals(detail.getString(R.string.zoo_setting_wp_success), ShadowToast.getTextOfLatestToast());
        // Applying copies the stored type into WallpaperConfig and creates its painter.
        assertEquals(3, WallpaperConfig.type);
        assertNotNull(WallpaperConfig.painter);

        // with the live wallpaper running, another effect is confirmed in a dialog first
        click(detail, R.id.bubble);
        click(detail, R.id.confirm);
        // While the live wallpaper runs, confirm first opens a dialog; only its OK leads to the
        // picker and rewrites the stored type to 1.
        ShadowDialog.getLatestDialog().findViewById(R.id.zoo_select_wp_dialog_ok).performClick();
        Await.until(() -> shadowOf(detail).peekNextStartedActivity() != null);
        assertEquals(1, prefs.getInt("wallpapar_type", 0));
    }

    @Test
    public void liveWallpaperLeftBeforeApplyingFails() {
        // The callback is set as the detail screen would set it; the service is destroyed after a
        // single engine, the preview, so the outcome is "fail noapply" and controller is cleared.
        ZooWallpaperService.controller = callback;
        ServiceController<ZooWallpaperService> controller = Robolectric.buildService(ZooWallpaperService.class).create();
        controller.get().onCreateEngine();
        controller.destroy();
        assertEquals(List.of("fail noapply"), results);
        assertNull(ZooWallpaperService.controller);
    }

    @Test
    public void detailOfAnUncachedCategoryLoadsItsList() {
        // The category and index are passed directly and ListCache is empty, so the screen must
        // fetch the list itself before currentItem is set.
        Intent intent = new Intent(activity, WallpaperDetailActivity.class).putExtra("category", "风景").putExtra("wallpaperIndex", 1);
        detailScreen = Robolectric.buildActivity(WallpaperDetailActivity.class, intent).setup();
        WallpaperDetailActivity detail = detailScreen.get();
        Await.until(() -> detail.currentItem != null);
        assertEquals("2", detail.currentItem.id);
    }
}

