/*
 * Draws a colour swatch: a light grey disc, with a disc of circleColor on top that is inset by 2.5
 * dp on every side, leaving a thin grey ring. Nothing is drawn until setCircleColor supplies a
 * non-empty colour string, which also triggers a redraw.
 */
package com.syritra.zoo.widget.lib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import zoo.widget.util.WidgetUtilsKt;

public class ZooCircleImage extends View {

    public Paint paint;

    public String circleColor;

    public int inset;

    public ZooCircleImage(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        paint = new Paint();
        paint.setAntiAlias(true);

        // The inset is converted to pixels once, at construction, and reused on every draw.
        inset = WidgetUtilsKt.dpToPx(getContext(), 2.5f);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (TextUtils.isEmpty(circleColor)) {
            return;
        }

        int width = getWidth();
        int height = getHeight();

        int circleOutLineColor = parseColor("#D9DFE8");
        paint.setColor(circleOutLineColor);
        // The radius uses integer halves of the view size. For a 101 by 60 view it is min(50, 30)
        // = 30, so the disc fits the shorter side.
        canvas.drawCircle(
                width / 2.0f,
                height / 2.0f,
                Math.min(width / 2,height / 2),
                paint);

        int circleColorVal = parseColor(circleColor);
        paint.setColor(circleColorVal);
        // With a 40 px view and a 5 px inset (2.5 dp at 2x density), the inner radius is (40 - 10)
        // / 2 = 15 against an outer radius of 20, leaving a 5 px ring.
        canvas.drawCircle(
                width / 2.0f,
                height / 2.0f,
                Math.min((width-inset *2)  / 2, (height-inset *2) / 2),
                paint);
    }


    public void setCircleColor(String circleColor) {
        this.circleColor = circleColor;
        invalidate();
    }

    /**
     * Accepts hex with or without the leading '#', so "FF0000" and "#FF0000" both give opaque red.
     * Null, empty or unparseable input returns -1, which equals 0xFFFFFFFF, opaque white, so a bad
     * colour draws white instead of throwing.
     */
    public static int parseColor(String color){
        try {
            if (!TextUtils.isEmpty(color)) {
                if (!color.startsWith("#")) {
                    color = "#" + color;
                }
                return Color.parseColor(color);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return -1;
    }
}
