package zoo.widget.wallpaper;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;

import c.m.b.a.b.b0.render.WallpaperConfig;
import com.syritra.zoo.widget.lib.wallpaper.service.ZooWallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** J17: the live wallpaper's engine draws the stored picture under the stored effect. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveWallpaperTest {
    static final int PICTURE = 0xFFC62828;

    /** A surface that draws into a bitmap and keeps the first posted frame. */
    static class BitmapHolder implements SurfaceHolder {
        final Surface surface = new Surface() {
            @Override
            public boolean isValid() {
                return true;
            }
        };
        final Bitmap target;
        final CountDownLatch posted = new CountDownLatch(1);
        Bitmap frame;

        BitmapHolder(int w, int h) {
            target = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }

        @Override public Canvas lockCanvas() { return new Canvas(target); }
        @Override public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
        @Override public void unlockCanvasAndPost(Canvas canvas) {
            if (frame == null) {
                frame = target.copy(Bitmap.Config.ARGB_8888, false);
                posted.countDown();
            }
        }
        @Override public Surface getSurface() { return surface; }
        @Override public void addCallback(Callback callback) { }
        @Override public void removeCallback(Callback callback) { }
        @Override public boolean isCreating() { return false; }
        @Override public void setType(int type) { }
        @Override public void setFixedSize(int width, int height) { }
        @Override public void setSizeFromLayout() { }
        @Override public void setFormat(int format) { }
        @Override public void setKeepScreenOn(boolean screenOn) { }
        @Override public Rect getSurfaceFrame() { return new Rect(0, 0, target.getWidth(), target.getHeight()); }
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

        ZooWallpaperService service = Robolectric.setupService(ZooWallpaperService.class);
        ZooWallpaperService.WallpaperEngine engine = (ZooWallpaperService.WallpaperEngine) service.onCreateEngine();
        BitmapHolder holder = new BitmapHolder(WallpaperConfig.screenWidth, WallpaperConfig.screenHeight);
        engine.onCreate(holder);
        engine.onVisibilityChanged(true);
        assertTrue("no frame posted", holder.posted.await(10, TimeUnit.SECONDS));
        engine.onVisibilityChanged(false);

        int background = 0, bubble = 0, other = 0;
        int[] pixels = new int[holder.frame.getWidth() * holder.frame.getHeight()];
        holder.frame.getPixels(pixels, 0, holder.frame.getWidth(), 0, 0, holder.frame.getWidth(), holder.frame.getHeight());
        for (int p : pixels) {
            if (p == PICTURE) {
                background++;
            } else if (p == 0xFF66CCFF || p == 0xFF99E0FF) {
                bubble++;
            } else if (p == 0xFFFFFFFF || p == 0xFFE6F2FF || p == 0xFFFF80B0 || p == 0xFFFFB3CF) {
                other++;
            }
        }
        assertTrue("picture not drawn: " + background, background > pixels.length / 3);
        assertTrue("no bubbles drawn", bubble > 0);
        assertTrue("other effect drawn: " + other, other == 0);
    }
}
