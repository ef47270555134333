/*
 * Turns an image view into a circle: the constructor installs a light grey oval ShapeDrawable as
 * the background and sets a 4dp elevation so the view casts a shadow. Later colour changes repaint
 * that oval rather than replacing it.
 */
package com.syritra.zoo.widget.lib.extend.refresh;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

/**
 * Description: 圆形ImageView
 */
public class CircleImageView extends AppCompatImageView {

    public int borderWidth;

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        float density = getContext().getResources().getDisplayMetrics().density;


        // Truncates rather than rounds, e.g. density 3 gives 10.5, so 10 pixels.
        borderWidth = (int) (3.5f * density);


        ShapeDrawable background = new ShapeDrawable(new OvalShape());

        int defaultShadow = 4;

        //设置阴影模糊渐变区域
        ViewCompat.setElevation(this, defaultShadow * density);
        //设置控件背景色（即变为圆形）
        background.getPaint().setColor(0xFFFAFAFA);
        ViewCompat.setBackground(this, background);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setBackgroundColor(int color) {
        // Recolouring the oval's paint keeps the circular shape; if another background has
        // replaced the oval, the call does nothing.
        if (getBackground() instanceof ShapeDrawable) {
            ((ShapeDrawable) getBackground()).getPaint().setColor(color);
        }
    }

    /**
     * Resolves a colour resource id first, then recolours the oval.
     */
    public void setBackgroundColorRes(int colorRes) {
        setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
    }
}
