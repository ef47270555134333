/*
 * Shared static state for the live wallpaper: the particle type, the painter, the screen size and
 * the background path. measureScreen fills in the size once, and init then builds the painter,
 * which reads that size, so they must be called in that order.
 */
package com.syritra.zoo.widget.lib.wallpaper.render;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class WallpaperConfig {

    public static int type = 2;

    public static Painter painter;

    public static int screenWidth;

    public static int screenHeight;

    public static String wallpaperPath;

    public static void init(Context context) {
        // The saved type is read only while the static value is still the default 2, so a type
        // already set to 1 or 3 wins over the preference.
        if (WallpaperConfig.type == 2) {
            WallpaperConfig.type = context.getSharedPreferences("dy_wallpapar", Context.MODE_PRIVATE).getInt("wallpapar_type", 2);
        }
        int type = WallpaperConfig.type;
        // Other type values leave the painter as it was, possibly null.
        if (type == 1 || type == 2 || type == 3) {
            ParticlePainter particlePainter = new ParticlePainter(context);
            painter = particlePainter;
            particlePainter.type = type;
            particlePainter.createParticles(type);
        }
    }

    public static void measureScreen(Context context) {
        if (screenWidth <= 0) {
            Display defaultDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            defaultDisplay.getMetrics(displayMetrics);
            int width = displayMetrics.widthPixels;
            int height = displayMetrics.heightPixels;
            try {
                Point point = new Point();
                // getRealSize includes the system bars, unlike the metrics; if the reflective call
                // fails, the metric size is kept.
                Display.class.getMethod("getRealSize", new Class[]{Point.class}).invoke(defaultDisplay, new Object[]{point});
                width = point.x;
                height = point.y;
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            // the shorter side becomes the screen width, the longer one the height
            if (width <= height) {
                int temp = width;
                width = height;
                height = temp;
            }
            // Example: 1080 by 2400 is swapped to width 2400 and height 1080, giving screenWidth
            // 1080 and screenHeight 2400; 2400 by 1080 gives the same result.
            screenWidth = height;
            screenHeight = width;
        }
    }
}
