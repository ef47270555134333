/*
 * Runs ZooWallpaperService directly, without the detail screen. The first test writes a solid PNG
 * and the "dy_wallpapar" preferences the service reads, then creates an engine on a
 * BitmapSurfaceHolder. It shows the engine until one frame posts and checks that frame's pixel
 * tallies. The second test drives ServiceRunReporter and counts "service_running" events in
 * MobclickAgent.events, first online and then with no active network. The service and
 * WallpaperConfig hold static state, so tearDown puts it back before the next test.
 */
package zoo.widget.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;

import app.track.TrackManager;
import app.track.TrackingTest;

import com.syritra.zoo.widget.lib.wallpaper.render.ServiceRunReporter;
import com.syritra.zoo.widget.lib.wallpaper.render.WallpaperConfig;
import com.umeng.analytics.MobclickAgent;
import com.syritra.zoo.widget.lib.wallpaper.service.ZooWallpaperService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** J17: the live wallpaper's engine draws the stored picture under the stored effect. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveWallpaperTest {
    /**
     * A uniform opaque colour, so every pixel of the picture that the engine copies unscaled or
     * uniformly scaled can be matched exactly by count.
     */
    static final int PICTURE = 0xFFC62828;

    @After
    public void tearDown() {
        ZooWallpaperService.instance = null;
        WallpaperConfig.painter = null;
        // These WallpaperConfig fields are static and outlive the test; type goes back to 2, as
        // WallpaperDetailTest also restores it.
        WallpaperConfig.type = 2;
        WallpaperConfig.wallpaperPath = null;
    }

    @Test
    public void engineDrawsStoredPictureWithItsEffect() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File picture = new File(context.getFilesDir(), "picture.png");
        Bitmap source = Bitmap.createBitmap(60, 120, Bitmap.Config.ARGB_8888);
        source.eraseColor(PICTURE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // what downloadWallpaper stores for the service: the picture and effect 1 (bubbles)
        context.getSharedPreferences("dy_wallpapar", 0).edit()
                .putString("wallpapar_path", picture.getAbsolutePath()).putInt("wallpapar_type", 1).commit();

        // The engine comes from the service, as the system would ask for it, and the holder is
        // sized from WallpaperConfig so the frame matches the screen size the config reports.
        ZooWallpaperService service = Robolectric.setupService(ZooWallpaperService.class);
        ZooWallpaperService.WallpaperEngine engine = (ZooWallpaperService.WallpaperEngine) service.onCreateEngine();
        BitmapSurfaceHolder holder = new BitmapSurfaceHolder(WallpaperConfig.screenWidth, WallpaperConfig.screenHeight);
        engine.onCreate(holder);
        // Showing the engine starts drawing; the test then blocks for the first posted frame and
        // hides the engine after it.
        engine.onVisibilityChanged(true);
        Bitmap frame = holder.awaitFrame();
        engine.onVisibilityChanged(false);

        int[] counts = BitmapSurfaceHolder.count(frame, PICTURE);
        // More than a third of the frame must be the picture colour: on a 100×200 frame, integer
        // division gives 20000 / 3 = 6666, so at least 6667 pixels.
        assertTrue("picture not drawn: " + counts[0], counts[0] > frame.getWidth() * frame.getHeight() / 3);
        assertTrue("no bubbles drawn", counts[1] > 0);
        // Neither the snowflake nor the sakura colours may appear under effect 1.
        assertEquals("other effect drawn", 0, counts[2] + counts[3]);
    }

    /** T6: while the live wallpaper runs, it reports "service_running" once a day, when online. */
    @Test
    public void serviceReportsRunningOnceADayWhenOnline() {
        Context context = RuntimeEnvironment.getApplication();
        // Clearing the TrackManager instance and the event list makes the event count start from
        // zero.
        TrackManager.instance = null;
        MobclickAgent.events.clear();
        TrackingTest.start(context, true);
        ZooWallpaperService service = Robolectric.setupService(ZooWallpaperService.class);
        ServiceRunReporter reporter = new ServiceRunReporter(service);

        reporter.run();
        // The second run on the same day must not add another event.
        reporter.run();
        assertEquals(1, running());

        // a new day, offline
        SharedPreferences prefs = context.getSharedPreferences("wallpapar_service_run", 0);
        // Zeroing the stored time makes the next run due; with the network removed that run sends
        // nothing, and the stored time is not advanced.
        prefs.edit().putLong("service_run_state_time", 0L).commit();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        reporter.run();
        assertEquals(1, running());
        assertEquals(0L, prefs.getLong("service_run_state_time", -1));
    }

    static int running() {
        int found = 0;
        // Iterating a copy keeps the loop unaffected if events are added to the list meanwhile.
        for (MobclickAgent.Event event : new ArrayList<>(MobclickAgent.events)) {
            found += "service_running".equals(event.id) ? 1 : 0;
        }
        return found;
    }
}
