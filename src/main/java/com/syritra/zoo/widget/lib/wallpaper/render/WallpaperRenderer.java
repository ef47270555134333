/*
 * Base renderer that draws frames on its own "draw" HandlerThread. A message with what 0 starts a
 * loop on that thread. While running is true, the loop locks the surface canvas, clears it, lets
 * the ParticleRenderer's painter paint a frame, posts it and sleeps 5 ms. Clearing running ends
 * the loop and resets drawing, so a later start message can begin it again.
 */
package com.syritra.zoo.widget.lib.wallpaper.render;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.SurfaceHolder;

import androidx.annotation.NonNull;

import java.util.Objects;

public abstract class WallpaperRenderer implements DrawCallback {

    public boolean running = false;

    public boolean drawing;

    public SurfaceHolder surfaceHolder;

    public HandlerThread handlerThread;

    public Handler handler;

    public WallpaperRenderer(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        HandlerThread handlerThread = new HandlerThread("draw");
        this.handlerThread = handlerThread;
        handlerThread.start();
        // The loop holds the handler thread, so other messages wait until running is cleared.
        this.handler = new Handler(this.handlerThread.getLooper()) {
            @Override
            public void handleMessage(@NonNull Message message) {
                super.handleMessage(message);
                if (message.what == 0) {
                    if (drawing) {
                        return;
                    }
                    Objects.requireNonNull(WallpaperRenderer.this);
                    // draw frames until running is cleared
                    while (true) {
                        Canvas canvas;
                        draw:
                        {
                            ParticleRenderer particleRenderer;
                            try {
                                if (!running) {
                                    drawing = false;
                                    return;
                                }
                                drawing = true;
                                canvas = surfaceHolder.lockCanvas();
                                // Without a canvas or a valid surface, the frame is not painted
                                // but still goes through the unlock and the sleep.
                                if (canvas == null || !surfaceHolder.getSurface().isValid()) {
                                    break draw;
                                }
                                // The painter is taken from the ParticleRenderer subclass.
                                particleRenderer = (ParticleRenderer) WallpaperRenderer.this;
                            } catch (Throwable ignored) {
                                continue;
                            }
                            try {
                                // Clearing with colour 0 and mode CLEAR wipes the previous frame
                                // to transparent before painting.
                                canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                                particleRenderer.painter.draw(canvas);
                            } catch (Throwable ignored) {
                            }
                        }
                        if (canvas != null) {
                            // The canvas is unlocked even when the surface is no longer valid, so
                            // the surface lock is always released.
                            try {
                                surfaceHolder.unlockCanvasAndPost(canvas);
                            } catch (Throwable ignored) {
                            }
                        }
                        try {
                            // The 5 ms pause between frames keeps the loop from spinning without
                            // rest.
                            Thread.sleep(5L);
                        } catch (Throwable ignored) {
                        }
                    }
                }
            }
        };
    }
}
