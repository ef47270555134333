/*
 * Posted to run after a TabLayout is laid out, it gives each tab view a right margin of the given
 * pixel value.
 */
package app.home.page;

import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;

public class TabMarginApplier implements Runnable {
    public final TabLayout tabLayout;

    public final int margin;

    public TabMarginApplier(
        WallpaperFragment wallpaperFragment, TabLayout tabLayout, int margin
    ) {
        this.tabLayout = tabLayout;
        this.margin = margin;
    }

    @Override
    public void run() {
        try {
            LinearLayout.LayoutParams marginParams;
            // Expects the TabLayout's first child to be the LinearLayout strip holding the tab
            // views; otherwise the cast fails and the error is caught.
            LinearLayout slidingTabStrip = (LinearLayout) tabLayout.getChildAt(0);
            View tabView;
            int tabCount = slidingTabStrip.getChildCount();
            for (int i = 0; i < tabCount; i++) {
                tabView = slidingTabStrip.getChildAt(i);
                // A tab view class with no declared textView field throws here, which ends the
                // loop, so later tabs keep their old margin.
                Field tabTextField = tabView.getClass().getDeclaredField("textView");
                tabTextField.setAccessible(true);
                // Change tab margin
                marginParams = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                marginParams.rightMargin = margin;
                tabView.setLayoutParams(marginParams);
                tabView.invalidate();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
