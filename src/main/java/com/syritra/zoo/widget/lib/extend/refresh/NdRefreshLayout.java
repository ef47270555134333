/*
 * The constructor builds two hidden spinners and onFinishInflate adds them after the inflated
 * child, so content() still finds that child first. onInterceptTouchEvent claims a gesture once it
 * passes the touch slop towards an edge the child cannot scroll past; onTouchEvent then measures
 * the pull on release and, past 64 dp, shows the matching spinner and calls the refresh or load
 * listener. While refreshing or loading is true the layout stops intercepting, so no second pull
 * can start until the caller turns the state off with setRefreshing(false) or setLoading(false).
 */
package com.syritra.zoo.widget.lib.extend.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;

/**
 * Pull-to-refresh and pull-up-to-load layout around one scrolling child. Pulling down while the
 * child is at its top starts a refresh, pulling up while it is at its end asks for the next page;
 * a round spinner shows at the top or the bottom until setRefreshing(false) or setLoading(false).
 */
public class NdRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadListener {
        void onLoad();
    }

    /** A load listener under its other name. */
    public interface OnReloadListener extends OnLoadListener {
        void onReload();

        /**
         * onLoad forwards to onReload, so an OnReloadListener passed to setOnLoadListener needs
         * only onReload.
         */
        @Override
        default void onLoad() {
            onReload();
        }
    }

    public CircleImageView refreshSpinner;
    public CircleImageView loadSpinner;
    public OnRefreshListener onRefreshListener;
    public OnLoadListener onLoadListener;
    public boolean refreshing;
    public boolean loading;
    /**
     * The system's scaled distance a finger must move before a movement counts as a drag.
     */
    private final int touchSlop;
    /**
     * 64 dp in pixels; at density 3 that is 192 px of pull needed on release.
     */
    private final int triggerDistance;
    /**
     * Y of the last ACTION_DOWN; onTouchEvent measures the whole pull from here, so with an
     * intercepted gesture it is the value onInterceptTouchEvent stored.
     */
    private float downY;
    /**
     * True once a move in this gesture has passed the slop towards a free edge; it makes the
     * layout take the rest of the gesture.
     */
    private boolean dragging;

    public NdRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = context.getResources().getDisplayMetrics().density;
        triggerDistance = (int) (64 * density);
        // One spinner sits at the top centre for refreshing and one at the bottom centre for
        // loading.
        refreshSpinner = createSpinner(context, Gravity.TOP | Gravity.CENTER_HORIZONTAL, density);
        loadSpinner = createSpinner(context, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, density);
    }

    private CircleImageView createSpinner(Context context, int gravity, float density) {
        CircleImageView spinner = new CircleImageView(context, null);
        spinner.setImageResource(android.R.drawable.ic_popup_sync);
        // Each spinner is 40 dp square and kept 16 dp from its edge; at density 2 that is 80 px
        // with a 32 px margin.
        int size = (int) (40 * density);
        LayoutParams params = new LayoutParams(size, size, gravity);
        params.topMargin = params.bottomMargin = (int) (16 * density);
        spinner.setLayoutParams(params);
        // Hidden until showSpinner makes it visible.
        spinner.setVisibility(GONE);
        return spinner;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Added after inflation so the inflated child keeps index 0 and the spinners sit above it.
        addView(refreshSpinner);
        addView(loadSpinner);
    }

    public void setViewRefreshBgColor(int color) {
        refreshSpinner.setBackgroundColor(color);
        loadSpinner.setBackgroundColor(color);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnLoadListener(OnLoadListener listener) {
        onLoadListener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        // Setting true from code shows the spinner without calling the listener; only a release
        // gesture calls it.
        showSpinner(refreshSpinner, refreshing);
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        showSpinner(loadSpinner, loading);
    }

    private void showSpinner(View spinner, boolean show) {
        if (show) {
            spinner.setVisibility(VISIBLE);
            // Moves the spinner to the end of the child list so it draws over the content.
            spinner.bringToFront();
            // One full turn about the spinner's own centre every 800 ms at a steady speed,
            // repeating until clearAnimation.
            RotateAnimation turn = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            turn.setDuration(800);
            turn.setRepeatCount(Animation.INFINITE);
            turn.setInterpolator(new LinearInterpolator());
            spinner.startAnimation(turn);
        } else {
            // The endless rotation is stopped before hiding so it does not keep running on the
            // hidden view.
            spinner.clearAnimation();
            spinner.setVisibility(GONE);
        }
    }

    /**
     * The first child that is not a spinner, or null when the layout holds only the spinners.
     */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != refreshSpinner && child != loadSpinner) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        View content = content();
        // With no content, or while a refresh or load is showing, touches are never intercepted
        // and go to the child.
        if (content == null || refreshing || loading) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                // canScrollVertically(-1) false means the child is at its top, and (1) false at
                // its end; with a 24 px slop, a 30 px pull down at the top sets dragging, while
                // mid-list the child scrolls.
                dragging = (dy > touchSlop && !content.canScrollVertically(-1))
                        || (dy < -touchSlop && !content.canScrollVertically(1));
                break;
            default:
                break;
        }
        // Once true, the rest of the gesture comes to onTouchEvent and the child receives
        // ACTION_CANCEL.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // Returning true on DOWN keeps gestures that no child took, so a pull over empty space
        // still reaches ACTION_UP.
        if (action == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            return true;
        }
        if (action == MotionEvent.ACTION_UP) {
            // Only the distance between the down point and the release counts; the spinner does
            // not follow the finger in between.
            float dy = event.getY() - downY;
            dragging = false;
            // A pull above the trigger refreshes and one below minus the trigger loads, so at
            // density 2 a release 150 px below the down point refreshes and one 100 px below does
            // nothing. A direction whose listener is null does nothing.
            if (dy > triggerDistance && onRefreshListener != null) {
                setRefreshing(true);
                onRefreshListener.onRefresh();
            } else if (dy < -triggerDistance && onLoadListener != null) {
                setLoading(true);
                onLoadListener.onLoad();
            }
        }
        // Every event is consumed, whether or not a listener fired.
        return true;
    }
}
