/*
 * Builds a rounded, filled selected-tab indicator for the configured TabLayout and keeps its width
 * matched to the selected tab. Missing settings are written back into the config, so a second run
 * sees the derived values. Views report 0 for getHeight and getWidth before layout, so a height of
 * -1 and the tab-width fallback only give real sizes when run() executes after layout.
 */
package app.wallpaper;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.view.Gravity;

import com.google.android.material.tabs.TabLayout;

public class TabIndicatorStyler implements Runnable {
    public TabIndicatorStyler(TabIndicatorConfig config) {
        this.config = config;
    }

    @Override
    public void run() {
        ShapeDrawable shapeDrawable = new ShapeDrawable();
        // -1 is replaced by the TabLayout's measured height.
        if (config.indicatorHeight == -1) {
            config.indicatorHeight = config.tabLayout.getHeight();
        }

        if (config.cornerRadius <= 0) {
            // The radius defaults to half the height (24 for height 48), or to 100 when the height
            // is 0.
            config.cornerRadius = config.indicatorHeight == 0 ? 100 : config.indicatorHeight / 2;
        }
        float cornerRadius = config.cornerRadius * 1.0F;
        // RoundRectShape takes an x and a y radius for each of the four corners, hence eight equal
        // values.
        float[] outerRadii = {cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius};
        RoundRectShape roundRectShape = new RoundRectShape(outerRadii, null, null);

        shapeDrawable.setShape(roundRectShape);
        Paint paint = shapeDrawable.getPaint();
        paint.setStyle(Paint.Style.FILL);
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{shapeDrawable});
        // Setting a layer's size and gravity needs API 23 (M); below that, the layer gets no fixed
        // size.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            layerDrawable.setLayerHeight(0, config.indicatorHeight);
            layerDrawable.setLayerWidth(0, config.indicatorWidth);
            layerDrawable.setLayerGravity(0, Gravity.CENTER);
        }


        // With neither size set, the bare shape is used instead of the fixed-size layer.
        if (config.indicatorWidth == 0 && config.indicatorHeight == 0) {
            config.tabLayout.setSelectedTabIndicator(shapeDrawable);
        } else {
            config.tabLayout.setSelectedTabIndicator(layerDrawable);
        }

        // A height of 0 falls back to a 3 pixel indicator.
        if (config.indicatorHeight == 0) {
            config.tabLayout.setSelectedTabIndicatorHeight(3);
        } else {
            config.tabLayout.setSelectedTabIndicatorHeight(config.indicatorHeight);
        }


        // With no width given, the layer width follows the first tab's view width, or 0 if that
        // tab has no view yet.
        if (config.indicatorWidth <= 0) {
            if (config.tabLayout.getTabSelectedIndicator() instanceof LayerDrawable && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                TabLayout.Tab tabAt = config.tabLayout.getTabAt(0);
                int width = 0;
                if (tabAt != null && tabAt.view != null) {
                    width = tabAt.view.getWidth();
                }
                ((LayerDrawable) config.tabLayout.getTabSelectedIndicator()).setLayerWidth(0, width);
            }
        }


        // Each run adds one more listener. On selection it resizes the layer to the newly selected
        // tab's view width.
        config.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (config.tabLayout.getTabSelectedIndicator() instanceof LayerDrawable) {
                        int width = 0;
                        if (tab != null && tab.view != null) {
                            width = tab.view.getWidth();
                        }
                        ((LayerDrawable) config.tabLayout.getTabSelectedIndicator()).setLayerWidth(0, width);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    public final TabIndicatorConfig config;
}
