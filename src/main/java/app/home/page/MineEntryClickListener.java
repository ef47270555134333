/*
 * On a click, calls findView(0) on the fragment's host and records a tracking event with fixed
 * event and page names.
 */
package app.home.page;

import android.view.View;

import app.track.TrackManager;

public class MineEntryClickListener implements View.OnClickListener {
    public final MyWidgetFragment tabs;

    public MineEntryClickListener(MyWidgetFragment myWidgetFragment) {
        this.tabs = myWidgetFragment;
    }

    @Override
    public void onClick(View view) {
        this.tabs.host.findView(0);
        TrackManager.getInstance().trackSimple("Find_element", "Homepage_mine_module");
    }
}
