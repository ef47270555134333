/*
 * Click handler that dismisses the dialog, switches the host's tab layout to its second tab, and
 * tracks a Toast_lock_success event naming the message at PickerDialogs.selectedIndex.
 */
package app.ads;

import android.app.Dialog;
import android.view.View;

import com.google.android.material.tabs.TabLayout;

import app.main.MainTabCallback;
import app.model.MessagePageModel;
import app.stat.EventTracker;

public class TabSwitchClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final PickerDialogs.TabCallback callback;

    public final MessagePageModel pageModel;
    public final String eventName;
    public TabSwitchClickListener(Dialog dialog, PickerDialogs.TabCallback callback, MessagePageModel pageModel, String eventName) {
        this.dialog = dialog;
        this.callback = callback;
        this.pageModel = pageModel;
        this.eventName = eventName;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        // The callback is cast to MainTabCallback, so it must be of that type; errors while
        // reaching the tab are caught and printed, but the tracking call below sits outside that
        // try.
        MainTabCallback tabCallback = (MainTabCallback) this.callback;
        // switch to the second tab
        try {
            TabLayout tabLayout = tabCallback.owner.host.tabLayout;
            if (tabLayout != null) {
                tabLayout.getTabAt(1).select();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The event label comes from the item at the shared selectedIndex, with "2" as the last
        // argument, where ToastLockClickListener sends the same event with "1".
        EventTracker.getInstance().track("Toast_lock_success", "Common_module",
                null, this.eventName, pageModel.items.get(PickerDialogs.selectedIndex).getName() + "", null, "2");
    }
}
