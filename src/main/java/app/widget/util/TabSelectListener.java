/*
 * On click, styles the selected tab with the purple background and white text, resets the other
 * tab, and fills the adapter with getFilteredApps(1, config).
 */
package app.widget.util;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import app.widget.adapter.AppSelectAdapter;
import app.widget.model.HomeConfig;

import com.syritra.zoo.widget.lib.R;

public final class TabSelectListener implements View.OnClickListener{
    private final TextView selectedTab;
    private final Activity activity;
    private final TextView otherTab;
    private final AppSelectAdapter adapter;
    private final HomeConfig config;

    public TabSelectListener(TextView selectedTab, Activity activity, TextView otherTab, AppSelectAdapter adapter, HomeConfig config){
        this.selectedTab = selectedTab;
        this.activity = activity;
        this.otherTab = otherTab;
        this.adapter = adapter;
        this.config = config;
    }

    @Override
    public final void onClick(View v){
        selectedTab.setBackgroundResource(R.drawable.common_btn_bg_purple);
        selectedTab.setTextColor(activity.getResources().getColor(R.color.white));
        // Passing 0 clears the other tab's background drawable.
        otherTab.setBackgroundResource(0);
        otherTab.setTextColor(activity.getResources().getColor(R.color.wt_mini_tab_text_color));
        adapter.setNewData(DialogFactory.getFilteredApps(1, config));
    }
}
