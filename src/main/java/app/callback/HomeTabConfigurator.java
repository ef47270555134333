/*
 * Sets up each home tab created by a TabLayoutMediator. It inflates a custom text layout when the
 * tab has none, applies the tab layout's text colors and the normal typeface, and titles the tab
 * from the fragment at the same position. Bold text for the selected tab is applied by
 * HomeTabSelectedListener.
 */
package app.callback;

import android.graphics.Typeface;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.home.page.BaseFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.page.HomeActivity;

public class HomeTabConfigurator implements TabLayoutMediator.TabConfigurationStrategy {

    public final HomeActivity activity;

    public HomeTabConfigurator(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
        if (tab.getCustomView() == null) {
            tab.setCustomView(R.layout.zoo_home_tab_text);
        }
        TextView tab2 = tab.getCustomView().findViewById(android.R.id.text1);
        tab2.setTextColor(activity.tabLayout.getTabTextColors());
        tab2.setTypeface(Typeface.DEFAULT);
        // Fragments that are not a BaseFragment leave the tab text unchanged.
        if (activity.fragments.get(position) instanceof BaseFragment) {
            BaseFragment baseFragment = (BaseFragment) activity.fragments.get(position);
            tab.setText(baseFragment.getTitle());
        }
    }
}
