/*
 * Base for anything that paints one whole wallpaper frame onto a canvas.
 */
package com.syritra.zoo.widget.lib.wallpaper.render;

import android.graphics.Canvas;

public abstract class Painter {
    public abstract void draw(Canvas canvas);
}
