/*
 * Keeps home tab styling and loading in step with selection. A newly selected tab gets bold text
 * and its fragment's initData() is called, while an unselected tab goes back to the normal
 * typeface. Reselecting does nothing, so this listener does not reload a tab that is tapped again.
 */
package app.callback;

import android.graphics.Typeface;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.page.HomeActivity;

public class HomeTabSelectedListener implements TabLayout.OnTabSelectedListener {

    public final HomeActivity activity;

    public HomeTabSelectedListener(HomeActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        try {
            // Creating the view when it is missing ensures getCustomView() below is non-null,
            // whichever callback runs first.
            if (tab.getCustomView() == null) {
                tab.setCustomView(R.layout.zoo_home_tab_text);
            }
            TextView tab2 = tab.getCustomView().findViewById(android.R.id.text1);
            tab2.setTextColor(activity.tabLayout.getTabTextColors());
            tab2.setTypeface(Typeface.DEFAULT_BOLD);
            // The fragment list is indexed by tab position, so it must keep the same order as the
            // tabs; a mismatch throws and the catch below swallows it.
            activity.fragments.get(tab.getPosition()).initData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        if (tab.getCustomView() == null) {
            tab.setCustomView(R.layout.zoo_home_tab_text);
        }
        TextView tab2 = tab.getCustomView().findViewById(android.R.id.text1);
        tab2.setTypeface(Typeface.DEFAULT);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

}
