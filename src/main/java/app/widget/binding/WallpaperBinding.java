/*
 * Groups the views of the wallpaper tab: the root, a loading frame and an offline frame, the tab
 * strip and the pager. The fields are final and assigned once in the constructor, so the instance
 * always names the same views.
 */
package app.widget.binding;

import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/** The views of zoo_fragment_wp: the wallpaper tab's loading and offline views, tabs and pager. */
public final class WallpaperBinding {
    public final FrameLayout rootView;
    public final FrameLayout loadingView;
    public final FrameLayout noNetworkView;
    public final TabLayout wpTabs;
    public final ViewPager wpViewPager;

    public WallpaperBinding(FrameLayout rootView, FrameLayout loadingView, FrameLayout noNetworkView,
                            TabLayout wpTabs, ViewPager wpViewPager) {
        this.rootView = rootView;
        this.loadingView = loadingView;
        this.noNetworkView = noNetworkView;
        this.wpTabs = wpTabs;
        this.wpViewPager = wpViewPager;
    }
}
