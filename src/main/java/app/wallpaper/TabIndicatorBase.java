/*
 * Fields read by TabIndicatorStyler; an indicatorHeight of -1 stands for the TabLayout's own
 * measured height.
 */
package app.wallpaper;

import com.google.android.material.tabs.TabLayout;

/**
 * tab指示器的配置
 */
public abstract class TabIndicatorBase {
    //标签布局
    public TabLayout tabLayout;
    //指示器宽度、高度
    public int indicatorWidth = 0;
    public int indicatorHeight = 0;
}
