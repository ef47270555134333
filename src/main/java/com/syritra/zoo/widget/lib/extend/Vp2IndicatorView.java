/*
 * Draws a horizontal row of count filled dots, painting the one at selectedIndex in the selected
 * colour. Callers set count and selectedIndex, then call refreshState, which clamps the index and
 * hides the view unless there are two or more dots. onMeasure computes the row size and stores
 * contentHeight, which onDraw reads to centre the dots vertically.
 */
package com.syritra.zoo.widget.lib.extend;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

/**
 * Dot indicator for a ViewPager2.
 */
public class Vp2IndicatorView extends View {
    public Paint normalPaint;
    public Paint selectedPaint;

    public int dotRadius = 0;
    /**
     * Field initializers run after the super constructor, so getContext() already works inside
     * dpToPx here.
     */
    public int dotSpacing = dpToPx(14);

    public int contentWidth;
    public int contentHeight;
    public int count = 0;//点的数量
    public int selectedIndex = 0;

    @RequiresApi(api = 23)
    public Vp2IndicatorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);

        dotRadius = dpToPx(3);

        normalPaint = new Paint();
        normalPaint.setStyle(Paint.Style.FILL);
        normalPaint.setAntiAlias(true);
        normalPaint.setColor(0xFFEDEEF2);

        selectedPaint = new Paint();
        selectedPaint.setStyle(Paint.Style.FILL);
        selectedPaint.setAntiAlias(true);
        selectedPaint.setColor(0xFFA770FF);

        RectF rect = new RectF();
        refreshState();
    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel, e.g. 3dp at density 2.75 gives
     * 8.25 + 0.5 = 8.75, so 8.
     */
    public int dpToPx(float dp) {
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public final void refreshState() {
        // With count 0 the index becomes -1, so onDraw selects no dot.
        if (selectedIndex >= count) {
            selectedIndex = count - 1;
        }
        setVisibility(count > 1 ? VISIBLE : GONE);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint;
        for (int i = 0; i < count; i++) {
            paint = i == selectedIndex ? selectedPaint : normalPaint;
            // The centre x is r + 2r*i + spacing*i, e.g. with r=6 and spacing=28, dot 1 is at 6 + 12
            // + 28 = 46.
            canvas.drawCircle(dotRadius + dotRadius * 2 * i + dotSpacing * i, contentHeight / 2, dotRadius, paint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int wSize = MeasureSpec.getSize(widthMeasureSpec);
        int hSize = MeasureSpec.getSize(heightMeasureSpec);

        // Width ignores the spec and fits the dots exactly: three dots with r=6 and spacing=28
        // give 36 + 56 = 92.
        contentWidth = dotRadius * 2 * count + (count - 1) * dotSpacing;
        contentHeight = Math.max(hSize, dotRadius * 2);
        setMeasuredDimension(contentWidth, contentHeight);
    }
}
