/*
 * A smooth scroller that brings its target to the top: -1 is LinearSmoothScroller.SNAP_TO_START.
 * The fragment argument is ignored.
 */
package app.home.page;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

public class TopSmoothScroller extends LinearSmoothScroller {
    public TopSmoothScroller(MyWidgetFragment myWidgetFragment, Context context) {
        super(context);
    }

    @Override // androidx.recyclerview.widget.LinearSmoothScroller
    public int getVerticalSnapPreference() {
        return -1;
    }
}
