/*
 * Paints the live wallpaper: a background image stretched to the screen, then 60 small bitmaps
 * that move vertically and spin. Type 1 uses bubble drawables that rise, type 3 sakura drawables
 * and any other type snowflake drawables, and these last two fall. Each draw call moves every
 * particle one step through updateParticles, then paints it through its matrix. Width and height
 * are copied from WallpaperConfig at construction and bound Random.nextInt, so
 * WallpaperConfig.measureScreen must have set a positive size first.
 */
package com.syritra.zoo.widget.lib.wallpaper.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import zoo.widget.util.WidgetUtilsKt;

import com.syritra.zoo.widget.lib.R;

import java.util.Random;

public class ParticlePainter extends Painter {

    public Context context;

    public Particle[] particles;

    public int type;

    public int width = WallpaperConfig.screenWidth;

    public int height = WallpaperConfig.screenHeight;

    public Bitmap background;

    public class Particle {

        public Bitmap bitmap;
        public Paint paint;
        public Matrix matrix;
        public int x;
        public int y;
        public int width;
        public int height;
        public float angle;
        public float speed;

        public Particle() {
        }
    }

    /**
     * Builds a type-2 set first; WallpaperConfig.init then sets the real type and rebuilds the
     * particles.
     */
    public ParticlePainter(Context context) {
        new Random();
        this.type = 2;
        this.context = context;
        createParticles(2);
    }

    public final void createParticles(int type) {
        Bitmap bitmap;
        int speed;
        Particle[] particleArray = new Particle[60];
        this.particles = particleArray;
        for (int index = 0; index < this.particles.length; index++) {
            Particle particle = new Particle();
            Paint paint = new Paint();
            particle.paint = paint;
            paint.setAntiAlias(true);
            particle.paint.setDither(true);
            int range = (int) (80.0f - 10);
            // Sizes run from 10 to 79 pixels: nextInt(70) gives 0 to 69, plus 10. Particles are
            // square.
            int size = new Random().nextInt(range) + 10;
            particle.width = size;
            particle.height = size;
            particle.x = new Random().nextInt(this.width);
            particle.y = new Random().nextInt(this.height);
            // Speed in pixels per frame: Math.round rounds halves up, so n from 0 to 3 gives 2 to
            // 5 for type 3 (3 + 1.5 = 4.5 becomes 5) and 1 to 4 otherwise.
            int nextInt = new Random().nextInt(4);
            if (type == 3) {
                speed = Math.round(((float) nextInt) + 1.5f);
            } else {
                speed = Math.round(((float) nextInt) + 0.5f);
            }
            particle.speed = (float) speed;
            particle.matrix = new Matrix();
            Matrix matrix = particle.matrix;
            matrix.setTranslate((float) particle.x, (float) particle.y);
            matrix.postRotate(particle.angle, ((float) particle.x) + particle.width / 2.0f, ((float) particle.y) + particle.height / 2.0f);
            int bitmapWidth = particle.width;
            int bitmapHeight = particle.height;
            try {
                boolean nextBoolean = new Random().nextBoolean();
                // A decode or scale failure leaves this particle without a bitmap instead of
                // aborting the loop.
                bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(this.context.getResources(), type == 1 ? nextBoolean ? R.drawable.zoo_bubble_0 : R.drawable.zoo_bubble_1 : type == 3 ? nextBoolean ? R.drawable.zoo_sakura_0 : R.drawable.zoo_sakura_1 : nextBoolean ? R.drawable.zoo_snowflake_0 : R.drawable.zoo_snowflake_1), bitmapWidth, bitmapHeight, true);
            } catch (Throwable th) {
                th.printStackTrace();
                bitmap = null;
            }
            particle.bitmap = bitmap;
            this.particles[index] = particle;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // The background is decoded again whenever it is missing or recycled; an empty config path
        // is first filled from the saved preference.
        Bitmap bitmap = this.background;
        if (bitmap == null || bitmap.isRecycled()) {
            Context context = this.context;
            if (TextUtils.isEmpty(WallpaperConfig.wallpaperPath)) {
                WallpaperConfig.wallpaperPath = context.getSharedPreferences("dy_wallpapar", Context.MODE_PRIVATE).getString("wallpapar_path", "");
            }
            this.background = BitmapFactory.decodeFile(WallpaperConfig.wallpaperPath);
        }
        // The background is scaled on every frame and stretched over the full screen rectangle,
        // then the particles are drawn over it.
        Bitmap scaleBitmapToScreen = WidgetUtilsKt.scaleBitmapToScreen(this.context, this.background, true);
        canvas.drawBitmap(scaleBitmapToScreen, null, new Rect(0, 0, WallpaperConfig.screenWidth, WallpaperConfig.screenHeight), null);
        drawParticles(canvas);
    }

    /**
     * Particles are advanced before painting, so each frame shows them one step on; a throw from
     * any particle ends drawing for the rest of this frame.
     */
    public void drawParticles(Canvas canvas) {
        try {
            updateParticles();
            Rect rect = new Rect();
            for (Particle particle : this.particles) {
                rect.left = particle.x;
                rect.top = particle.y;
                rect.right = particle.x + particle.width;
                rect.bottom = particle.y + particle.height;
                canvas.drawBitmap(particle.bitmap, particle.matrix, particle.paint);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public void updateParticles() {
        for (Particle particle : this.particles) {
            if (particle == null) {
                break;
            }
            // x never changes here because it adds 0, so a particle moves sideways only when it is
            // reset.
            int newX = Math.round(((float) particle.x) + 0.0f);
            int newY;
            if (this.type == 1) {
                newY = Math.round(((float) particle.y) - particle.speed);
            } else {
                newY = Math.round(((float) particle.y) + particle.speed);
            }
            // particles leaving the screen start over at a random x position
            if (newX <= this.width + 30 && newX >= 0 && newY <= this.height + 30) {
                // Inside the bounds, a rising particle that passes above 0 restarts at the bottom
                // (y = height).
                if (newY < 0) {
                    newX = new Random().nextInt(this.width);
                    newY = this.height;
                }
            } else {
                // Example with height 2000: a falling particle at y 2028 with speed 3 moves to
                // 2031, past height + 30, and restarts at the top.
                newX = new Random().nextInt(this.width);
                newY = 0;
            }
            particle.x = newX;
            particle.y = newY;
            // One degree per frame, reset to 0 once past 360.
            particle.angle += 1.0f;
            if (particle.angle > 360.0f) {
                particle.angle = 0.0f;
            }
            // The matrix is rebuilt from scratch: translate to the new corner, then rotate around
            // the particle's centre.
            particle.matrix.setTranslate((float) newX, (float) newY);
            Matrix matrix = particle.matrix;
            matrix.postRotate(particle.angle, ((float) particle.x) + particle.width / 2.0f, ((float) particle.y) + particle.height / 2.0f);
        }
    }
}
