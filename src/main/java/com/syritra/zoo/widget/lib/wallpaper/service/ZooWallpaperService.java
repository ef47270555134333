/*
 * Live wallpaper service that counts the engines it creates to report whether applying the
 * wallpaper worked. The static instance, controller and engineCount fields are shared with other
 * code. onCreate resets the count, onCreateEngine increments it, and onDestroy clears all three. A
 * waiting controller gets onSettingSucceeded when the second engine appears, or onSettingFailed if
 * the service is destroyed with fewer than two. Each WallpaperEngine hands its surface to a
 * ParticleRenderer and starts or stops that renderer's what-0 frame messages as visibility
 * changes.
 */
package com.syritra.zoo.widget.lib.wallpaper.service;

import android.content.Context;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.syritra.zoo.widget.lib.wallpaper.render.ParticleRenderer;
import com.syritra.zoo.widget.lib.wallpaper.render.ServiceRunReporter;
import com.syritra.zoo.widget.lib.wallpaper.render.WallpaperConfig;
import com.syritra.zoo.widget.lib.wallpaper.apply.WallpaperCallback;

import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ZooWallpaperService extends WallpaperService {

    /**
     * Set in onCreate and cleared in onDestroy, so it is null while no service is alive.
     * onVisibilityChanged checks it before using it as a Context.
     */
    public static ZooWallpaperService instance;
    // notified when applying the wallpaper succeeds or fails
    public static WallpaperCallback controller;
    // engines created since the service was created
    public static int engineCount;

    private ScheduledExecutorService scheduledExecutorService;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        engineCount = 0;
        try {
            // A single-thread scheduler runs the first report 3 s after creation, then one every 4
            // * 60 * 60 = 14400 s, which is four hours. If setup throws, the trace is printed and
            // the service carries on without reports.
            scheduledExecutorService=Executors.newScheduledThreadPool(1);
            scheduledExecutorService.scheduleAtFixedRate(new ServiceRunReporter(this), 3, 4 * 60 * 60, TimeUnit.SECONDS);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        Log.d("ZooWallpaperService", "Service onCreate "+this);
    }

    @Override
    public Engine onCreateEngine() {
        Log.d("ZooWallpaperService", "Service onCreateEngine "+this);
        // Pre-increment makes the first engine 1 and the second 2. The check is equality and
        // controller is cleared after firing, so each controller is notified at most once.
        int live = ++engineCount;
        if (controller != null && live == 2) {
            // a second engine counts as a successful apply
            controller.onSettingSucceeded(-1);
            controller = null;
        }
        // The service itself is the Context passed to the engine's renderer.
        return new WallpaperEngine(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("ZooWallpaperService", "Service onDestroy");
        if (scheduledExecutorService != null) {
            // shutdownNow cancels future reports and interrupts a running one. Nulling the field
            // makes a repeated onDestroy skip this block.
            scheduledExecutorService.shutdownNow();
            scheduledExecutorService = null;
        }
        // Failure is reported only if a controller is still waiting, meaning no success was sent
        // before the service ended.
        if (controller != null && engineCount < 2) {
            controller.onSettingFailed("noapply");
            controller = null;
        }
        engineCount = 0;
        instance = null;
    }

    /**
     * Each engine owns a ParticleRenderer.
     */
    public class WallpaperEngine extends Engine {

        public ParticleRenderer renderer;

        public WallpaperEngine(Context context) {
            super();
            renderer = new ParticleRenderer(context);
        }

        @Override
        public void onCreate(SurfaceHolder holder) {
            super.onCreate(holder);
            Log.d("ZooWallpaperService", "Engine onCreateEngine "+this);
            if (renderer != null) {
                // The renderer draws onto this engine's surface through the holder it receives
                // here.
                renderer.surfaceHolder = holder;
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {

            super.onVisibilityChanged(visible);
            Log.d("ZooWallpaperService", "Engine onVisibilityChanged " + this);
            ParticleRenderer r = renderer;
            // running mirrors visibility. Hiding removes any queued frame. Showing queues one
            // frame only when the renderer is not already drawing, and clears earlier what-0
            // messages first so just one stays queued.
            r.running = visible;
            if(!visible) {
                r.handler.removeMessages(0);
            } else if(!r.drawing) {
                r.handler.removeMessages(0);
                r.handler.sendEmptyMessage(0);
            }
            // The shared painter is built lazily from the live service, measuring the screen
            // before init. Every engine then takes the same static WallpaperConfig.painter each
            // time its visibility changes.
            if (WallpaperConfig.painter == null && ZooWallpaperService.instance != null) {
                WallpaperConfig.measureScreen(ZooWallpaperService.instance);
                WallpaperConfig.init(ZooWallpaperService.instance);
            }
            r.painter = WallpaperConfig.painter;
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {

            super.onSurfaceCreated(holder);
            // requireNonNull throws NullPointerException if renderer is null. The constructor
            // always assigns it.
            Objects.requireNonNull(renderer);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            Log.d("ZooWallpaperService", "Engine onSurfaceChanged");
            Objects.requireNonNull(renderer);
        }

        @Override
        public void onSurfaceRedrawNeeded(SurfaceHolder holder) {
            super.onSurfaceRedrawNeeded(holder);
            Objects.requireNonNull(renderer);
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            super.onTouchEvent(event);
            Objects.requireNonNull(renderer);
        }

        @Override
        public void onDesiredSizeChanged(int desiredWidth, int desiredHeight) {
            super.onDesiredSizeChanged(desiredWidth, desiredHeight);
            Objects.requireNonNull(renderer);
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
            super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
            Log.d("ZooWallpaperService", "Engine onOffsetsChanged");
            Objects.requireNonNull(renderer);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            Log.d("ZooWallpaperService", "Engine onDestroy ="+this);
            if (renderer != null) {
                Objects.requireNonNull(renderer);
            }
        }
    }

}
