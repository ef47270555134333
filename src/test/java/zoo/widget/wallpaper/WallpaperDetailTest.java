package zoo.widget.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.SparseArray;

import c.m.b.a.b.b0.render.WallpaperConfig;
import c.m.b.a.b.b0.wallpaper.WallpaperCallback;
import c.m.b.a.b.b0.wallpaper.WallpaperOpenRunnable;
import com.syritra.zoo.widget.lib.view.MySurfaceView;
import com.syritra.zoo.widget.lib.wallpaper.service.ZooWallpaperService;
import zoo.widget.util.WidgetUtilsKt;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** J16 without the network: effect preview, a downloaded picture set as static wallpaper, the live wallpaper asked for. */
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
        static final SparseArray<Bitmap> bitmaps = new SparseArray<>();

        @Implementation
        protected int setBitmap(Bitmap bitmap, Rect visibleCrop, boolean allowBackup, int which) {
            for (int flag : new int[]{WallpaperManager.FLAG_SYSTEM, WallpaperManager.FLAG_LOCK}) {
                if ((which & flag) != 0) {
                    bitmaps.put(flag, bitmap);
                }
            }
            return 1;
        }
    }

    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final List<String> results = new ArrayList<>();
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

    @After
    public void tearDown() {
        ZooWallpaperService.controller = null;
        ZooWallpaperService.instance = null;
        WallpaperConfig.painter = null;
        WallpaperConfig.type = 2;
        WallpaperConfig.wallpaperPath = null;
    }

    File picture(String name, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(20, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(activity.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** What the dialog's desktop (0), lock (1) and both (2) buttons lead to once the download is done. */
    void apply(File file, int type) {
        new WallpaperOpenRunnable(new Dialog(activity), activity, file, type, callback).run();
    }

    @Test
    public void effectPreviewDrawsOnlyTheChosenParticles() throws Exception {
        // a live wallpaper set before must not cover the picture being previewed
        File live = picture("live.png", 0xFFC62828);
        activity.getSharedPreferences("dy_wallpapar", Context.MODE_PRIVATE).edit()
                .putString("wallpapar_path", live.getAbsolutePath()).commit();
        MySurfaceView view = new MySurfaceView(activity, null);
        BitmapSurfaceHolder holder = new BitmapSurfaceHolder(WallpaperConfig.screenWidth, WallpaperConfig.screenHeight);
        view.holder = holder;

        view.setEffectType(1);
        int[] counts = BitmapSurfaceHolder.count(holder.awaitFrame(), 0xFFC62828);
        assertEquals(0, counts[0]);
        assertTrue(counts[1] > 0);
        assertEquals(0, counts[2] + counts[3]);

        view.setEffectType(3);
        while (!view.running || view.effectRenderer.type != 3) {
            Thread.sleep(5);
        }
        holder.awaitFrame();
        counts = BitmapSurfaceHolder.count(holder.awaitFrame(), 0xFFC62828);
        assertEquals(0, counts[1]);
        assertTrue(counts[3] > 0);

        view.clearSurface();
        view.handlerThread.quit();
    }

    @Test
    public void staticWallpaperGoesToDesktopLockOrBoth() throws Exception {
        RecordingWallpaperManager.bitmaps.clear();
        apply(picture("red.png", 0xFFFF0000), 0);
        assertEquals(0xFFFF0000, RecordingWallpaperManager.bitmaps.get(WallpaperManager.FLAG_SYSTEM).getPixel(5, 5));
        assertNull(RecordingWallpaperManager.bitmaps.get(WallpaperManager.FLAG_LOCK));

        apply(picture("green.png", 0xFF00FF00), 1);
        assertEquals(0xFF00FF00, RecordingWallpaperManager.bitmaps.get(WallpaperManager.FLAG_LOCK).getPixel(5, 5));
        assertEquals(0xFFFF0000, RecordingWallpaperManager.bitmaps.get(WallpaperManager.FLAG_SYSTEM).getPixel(5, 5));

        apply(picture("blue.png", 0xFF0000FF), 2);
        assertEquals(0xFF0000FF, RecordingWallpaperManager.bitmaps.get(WallpaperManager.FLAG_LOCK).getPixel(5, 5));
        assertEquals(0xFF0000FF, RecordingWallpaperManager.bitmaps.get(WallpaperManager.FLAG_SYSTEM).getPixel(5, 5));

        apply(new File(activity.getFilesDir(), "missing.png"), 0);
        assertEquals(4, results.size());
        assertEquals(List.of("ok 0", "ok 1", "ok 2"), results.subList(0, 3));
        assertEquals("fail", results.get(3).substring(0, 4));
    }

    @Test
    public void liveWallpaperIsAskedForWithTheChosenEffect() throws Exception {
        File file = picture("live.png", 0xFF123456);
        WidgetUtilsKt.downloadWallpaper(activity, file.getAbsolutePath(), 3, callback);

        SharedPreferences prefs = activity.getSharedPreferences("dy_wallpapar", Context.MODE_PRIVATE);
        assertEquals(file.getAbsolutePath(), prefs.getString("wallpapar_path", ""));
        assertEquals(3, prefs.getInt("wallpapar_type", 0));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
        assertEquals(new ComponentName(activity, ZooWallpaperService.class),
                intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

        // the system shows a preview engine, then the applied one
        ZooWallpaperService service = Robolectric.setupService(ZooWallpaperService.class);
        service.onCreateEngine();
        assertEquals(0, results.size());
        service.onCreateEngine();
        assertEquals(List.of("ok -1"), results);
        assertEquals(3, WallpaperConfig.type);
        assertNotNull(WallpaperConfig.painter);
    }

    @Test
    public void liveWallpaperLeftBeforeApplyingFails() {
        ZooWallpaperService.controller = callback;
        ServiceController<ZooWallpaperService> controller = Robolectric.buildService(ZooWallpaperService.class).create();
        controller.get().onCreateEngine();
        controller.destroy();
        assertEquals(List.of("fail noapply"), results);
        assertNull(ZooWallpaperService.controller);
    }
}
