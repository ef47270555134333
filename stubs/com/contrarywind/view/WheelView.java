// Stand-in for Android-PickerView's wheel library (com.contrarywind:wheelview), which no registry
// serves: a plain wheel that draws the current item in the middle with its neighbours above and
// below, and moves one item per item height dragged. Only the members this app calls.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.interfaces.IPickerViewData;
import com.contrarywind.listener.OnItemSelectedListener;

public class WheelView extends View {
    private WheelAdapter adapter;
    private int currentItem;
    private OnItemSelectedListener listener;
    private String label;
    private int visibleCount = 5;
    private float lineSpacing = 1.6f;
    private int textColorCenter = 0xFF2A2A2A;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downY;

    public WheelView(Context context) {
        super(context);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(18 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        currentItem = 0;
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setCurrentItem(int currentItem) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        this.currentItem = count == 0 ? 0 : Math.max(0, Math.min(currentItem, count - 1));
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setTextSize(float sp) {
        paint.setTextSize(sp * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setTextColorCenter(int color) {
        textColorCenter = color;
    }

    public void setLineSpacingMultiplier(float multiplier) {
        lineSpacing = multiplier;
    }

    public void setItemsVisibleCount(int count) {
        visibleCount = count;
    }

    private float itemHeight() {
        return paint.getTextSize() * lineSpacing;
    }

    private String textAt(int index) {
        Object item = adapter.getItem(index);
        String text = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        return label == null ? text : text + label;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight() * visibleCount);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        float h = itemHeight();
        float centerY = getHeight() / 2f;
        for (int offset = -visibleCount / 2; offset <= visibleCount / 2; offset++) {
            int index = currentItem + offset;
            if (index < 0 || index >= adapter.getItemsCount()) {
                continue;
            }
            paint.setColor(offset == 0 ? textColorCenter : Color.GRAY);
            float baseline = centerY + offset * h - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(textAt(index), getWidth() / 2f, baseline, paint);
        }
    }

    /**
     * Each whole item height dragged moves one step and tells the listener at once; the real wheel
     * scrolls smoothly and tells the listener only when the scroll settles.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            int steps = (int) ((downY - event.getY()) / itemHeight());
            if (steps != 0) {
                downY -= steps * itemHeight();
                select(currentItem + steps);
            }
        }
        return true;
    }

    /** Moves to an item as a drag does, and tells the listener. */
    public void select(int index) {
        int before = currentItem;
        setCurrentItem(index);
        if (currentItem != before && listener != null) {
            listener.onItemSelected(currentItem);
        }
    }
}
