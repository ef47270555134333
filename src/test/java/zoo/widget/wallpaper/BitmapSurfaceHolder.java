/*
 * Acts as the SurfaceHolder a draw loop locks and posts to, recording what it drew. Every
 * lockCanvas wraps the one target bitmap, and unlockCanvasAndPost copies it into frame and
 * releases the posted latch, but only while no earlier copy is waiting. awaitFrame, run on the
 * test thread, waits on that latch, takes the copy and arms a fresh latch so the next post can be
 * captured. frame and posted are shared between the drawing thread and the test thread, hence
 * volatile. count tallies a frame's pixels by exact colour.
 */
package zoo.widget.wallpaper;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** A surface for the draw loops that draws into a bitmap and hands the next posted frame to the test. */
class BitmapSurfaceHolder implements SurfaceHolder {
    final Surface surface = new Surface() {
        // isValid always reports true, so the surface never looks released to a caller that checks
        // it.
        @Override
        public boolean isValid() {
            return true;
        }
    };
    final Bitmap target;
    volatile CountDownLatch posted = new CountDownLatch(1);
    volatile Bitmap frame;

    BitmapSurfaceHolder(int w, int h) {
        target = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    }

    Bitmap awaitFrame() throws InterruptedException {
        // Fails the test after 10 seconds without a post; clearing frame lets the next
        // unlockCanvasAndPost capture again.
        assertTrue("no frame posted", posted.await(10, TimeUnit.SECONDS));
        Bitmap result = frame;
        frame = null;
        posted = new CountDownLatch(1);
        return result;
    }

    /** Pixels of the picture colour, of bubbles, of snowflakes and of sakura. */
    static int[] count(Bitmap frame, int picture) {
        // Only exact ARGB matches are counted; blended or background pixels fall in no slot. The
        // picture colour is tested first, so it wins if it equals an effect colour.
        int[] counts = new int[4];
        int[] pixels = new int[frame.getWidth() * frame.getHeight()];
        frame.getPixels(pixels, 0, frame.getWidth(), 0, 0, frame.getWidth(), frame.getHeight());
        for (int p : pixels) {
            if (p == picture) {
                counts[0]++;
            } else if (p == 0xFF66CCFF || p == 0xFF99E0FF) {
                counts[1]++;
            } else if (p == 0xFFFFFFFF || p == 0xFFE6F2FF) {
                counts[2]++;
            } else if (p == 0xFFFF80B0 || p == 0xFFFFB3CF) {
                counts[3]++;
            }
        }
        return counts;
    }

    @Override public Canvas lockCanvas() { return new Canvas(target); }
    @Override public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
    @Override public void unlockCanvasAndPost(Canvas canvas) {
        // Posts made while a copy is still uncollected are dropped; the copy is needed because
        // target is redrawn in place on the next lock.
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
    /**
     * Reports the target's size, which the tests build from WallpaperConfig.screenWidth and
     * screenHeight.
     */
    @Override public Rect getSurfaceFrame() { return new Rect(0, 0, target.getWidth(), target.getHeight()); }
}
