/*
 * Shows a particle animation on a SurfaceView, with drawing moved off the UI thread onto a
 * dedicated HandlerThread. A frame is requested by sending message what 0 to a SurfaceHandler
 * bound to that thread's looper. surfaceCreated sends the first request after 50 ms, onResume
 * restarts the chain, and clearSurface stops it and wipes the surface. setEffectType posts its
 * particle rebuild to the same handler, so the rebuild runs in sequence with frame messages.
 */
package com.syritra.zoo.widget.lib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import app.widget.color.SurfaceHandler;
import com.syritra.zoo.widget.lib.wallpaper.render.ParticlePainter;
import com.syritra.zoo.widget.lib.wallpaper.render.WallpaperConfig;

/**
 * Surface view whose frames are driven by what-0 messages on handler, handled on the
 * handlerThread looper. `running` and `paused` decide whether drawing continues.
 */
public class MySurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    public SurfaceHolder holder;
    public ParticlePainter effectRenderer;
    public HandlerThread handlerThread;
    public Handler handler;

    public MySurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        holder = getHolder();
        holder.addCallback(this);
        setFocusable(true);
        WallpaperConfig.measureScreen(context);

        effectRenderer = new ParticlePainter(context);

        handlerThread = new HandlerThread("surfaceDraw");
        handlerThread.start();
        // The handler is built only after start(), because getLooper waits for the thread's looper
        // and returns null for a thread that was never started.
        handler = new SurfaceHandler(this, handlerThread.getLooper());
    }


    public boolean running = true;
    public boolean paused = false;

    /**
     * running is cleared and pending frame messages are dropped first, so no further frame is
     * queued from here. The whole surface is then painted transparent in SRC mode, which replaces
     * pixels instead of blending over them. Without a valid surface, lockCanvas returns null and
     * the resulting exception is swallowed, so the call only stops drawing.
     */
    public void clearSurface() {
        running = false;
        if(handler != null) {
            handler.removeMessages(0);
        }
        try {
            Canvas canvas = holder.lockCanvas();
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.SRC);
            holder.unlockCanvasAndPost(canvas);
        } catch (Exception e) {}
    }

    /**
     * Drawing resumes only when paused is false. Removing queued what-0 messages before sending
     * one keeps at most one frame request in the queue, however often this is called.
     */
    public void onResume() {
        running = true;
        if (handler != null && !paused) {
            handler.removeMessages(0);
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returning false lets touches fall through to whatever lies beneath this view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    /**
     * running is cleared at once on the calling thread. The particle rebuild and the onResume
     * restart run later on the draw thread, after messages already queued there.
     */
    public void setEffectType(int type) {
        running = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(effectRenderer != null) {
                    effectRenderer.type = type;
                    effectRenderer.createParticles(type);
                    onResume();
                }
            }
        });
    }

    /**
     * The 50 ms delay gives the new surface a moment before the first frame message is handled.
     */
    public void surfaceCreated(SurfaceHolder holder) {
        if (handler != null) {
            handler.sendEmptyMessageDelayed(0, 50);
        }
    }

    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

}
