/*
 * Draws a TextView's text centred, filled with a horizontal linear gradient from leftColor to
 * rightColor that spans the measured view width. The colors come from the gtvLeftColor and
 * gtvRightColor XML attributes and fall back to the field defaults.
 */
package com.syritra.zoo.widget.lib.extend;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.syritra.zoo.widget.lib.R;

public class GradientText extends AppCompatTextView {


    public Paint paint;
    public int gradientWidth = 0;
    public Rect textBounds;
    public LinearGradient gradient;
    public int leftColor = 0xFF1DD6FF;
    public int rightColor = 0xFFFF7EAD;

    public GradientText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        textBounds = new Rect();

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.GradientText);
        // getInteger reads the attribute as a raw ARGB integer. A missing attribute keeps the
        // field's default value.
        leftColor = ta.getInteger(R.styleable.GradientText_gtvLeftColor, leftColor);
        rightColor = ta.getInteger(R.styleable.GradientText_gtvRightColor, rightColor);
    }

    @Override
    public void onDraw(Canvas canvas) {
        gradientWidth = getMeasuredWidth();
        paint = getPaint();
        String drawText = getText().toString();
        paint.getTextBounds(drawText, 0, drawText.length(), textBounds);

        // The gradient is rebuilt on each draw so it follows the current width. REPEAT tiles it
        // for any text that extends beyond x = width.
        gradient = new LinearGradient(0, 0, gradientWidth, 0, new int[]{leftColor, rightColor}, null, Shader.TileMode.REPEAT);
        paint.setShader(gradient);
        // super.onDraw is not called, so this is the only text drawn. In x, the half-width terms
        // are integer divisions: width 201 with text 50 wide gives 100 - 25 = 75. In y, half the
        // text-bounds height added to half the view height gives the baseline.
        canvas.drawText(
                drawText,
                (float) (getMeasuredWidth() / 2 - (int) (textBounds.width() / 2)),
                (getMeasuredHeight() / 2 + (int) (textBounds.height() / 2)),
                paint);


    }
}
