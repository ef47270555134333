/*
 * On click, restyles two tab TextViews: the selected one gets the purple button background and
 * white text, the other gets no background and the normal tab text color. It then reloads the
 * adapter with getFilteredApps(0, config).
 */
package app.widget.util;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import app.widget.adapter.AppSelectAdapter;
import app.widget.model.HomeConfig;

import com.syritra.zoo.widget.lib.R;

public final class TabSelectDefaultListener implements View.OnClickListener{
    private final TextView selectedTab;
    private final Activity activity;
    private final TextView otherTab;
    private final AppSelectAdapter adapter;
    private final HomeConfig config;

    public TabSelectDefaultListener(TextView selectedTab, Activity activity, TextView otherTab, AppSelectAdapter adapter, HomeConfig config){
        this.selectedTab = selectedTab;
        this.activity = activity;
        this.otherTab = otherTab;
        this.adapter = adapter;
        this.config = config;
    }

    @Override
    public final void onClick(View v){
        TextView sTab = selectedTab;
        Activity act = activity;
        TextView oTab = otherTab;
        AppSelectAdapter data = adapter;
        HomeConfig cfg = config;

        sTab.setBackgroundResource(R.drawable.common_btn_bg_purple);
        sTab.setTextColor(act.getResources().getColor(R.color.white));
        // Resource id 0 removes the other tab's background drawable.
        oTab.setBackgroundResource(0);
        oTab.setTextColor(act.getResources().getColor(R.color.wt_mini_tab_text_color));
        // Passing 0 here is the only difference from TabSelectListener, which passes 1 for the
        // same restyling.
        data.setNewData(DialogFactory.getFilteredApps(0, cfg));
    }
}
