/*
 * Lets a MyWidgetFragment reach the home activity. It selects a tab by index and reports the app
 * widget id from the activity's launch data. It also returns fixed values: 0 for the layout id and
 * true for the title flag.
 */
package app.callback;

import com.syritra.zoo.widget.lib.page.HomeActivity;

import app.home.page.MyWidgetFragment;

public class HomeTabLayoutCallback implements MyWidgetFragment.WidgetHost {

    public final HomeActivity activity;

    public HomeTabLayoutCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void findView(int tabIndex) {
        try {
            // Any Throwable from the lookup or the selection is printed and swallowed.
            activity.tabLayout.selectTab(activity.tabLayout.getTabAt(tabIndex));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getAppWidgetId() {
        return activity.launchData.awid;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public boolean getTitle() {
        return true;
    }
}
