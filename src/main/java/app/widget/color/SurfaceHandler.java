/*
 * Runs a drawing loop for MySurfaceView on the looper it is given. A message with what 0 starts
 * frames that clear the surface to transparent and draw the effect renderer's particles, with a 5
 * ms sleep between frames, until the view's running flag turns false. The loop holds the looper's
 * thread for its whole run, so other messages on that looper wait. paused is true while the loop
 * runs and false after it exits.
 */
package app.widget.color;

import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.syritra.zoo.widget.lib.view.MySurfaceView;

public class SurfaceHandler extends Handler {
    public final MySurfaceView view;

    public SurfaceHandler(MySurfaceView view, Looper looper) {
        super(looper);
        this.view = view;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        super.handleMessage(msg);
        if (msg.what == 0) {
            while (view.running) {
                Canvas canvas = null;
                try {
                    view.paused = true;
                    // lockCanvas can return null, for example when the surface is not ready; that
                    // frame draws nothing, but the sleep still happens.
                    canvas = this.view.holder.lockCanvas();
                    if (canvas != null && this.view.holder.getSurface().isValid()) {
                        canvas.save();
                        // 清理画布
                        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                        //   进行绘制: only the particles, over the wallpaper shown beneath
                        this.view.effectRenderer.drawParticles(canvas);
                        canvas.restore();
                    }
                    // Unlocked even when the surface is no longer valid, so the lock is always released.
                    if (canvas != null) {
                        try {
                            this.view.holder.unlockCanvasAndPost(canvas);
                        } catch (Throwable tr) {
                        }
                    }
                    // Any failure, including an interrupted sleep, is ignored, and the loop goes
                    // on while running stays true.
                    Thread.sleep(5);
                } catch (Throwable throwable) {
                }
            }
            view.paused = false;
        }
    }
}
