/*
 * Tab-button handler for the lock-success prompt. It dismisses the dialog, selects the tab at
 * index 2 in the home activity's tab bar, and then sends a tracking event with the lock code and
 * the component id of the selected message.
 */
package app.widget.util;

import android.app.Dialog;
import android.view.View;

import app.callback.HomeMessageCallback;
import app.track.TrackManager;
import app.widget.bean.MessageData;

import com.google.android.material.tabs.TabLayout;

import java.util.Objects;

public class TabSwitchListener implements View.OnClickListener {
    public final Dialog dialog;
    public final DialogFactory.DialogMarker callback;
    public final MessageData pageData;
    public final String lockCode;

    public TabSwitchListener(Dialog dialog, DialogFactory.DialogMarker callback, MessageData pageData, String lockCode) {
        this.dialog = dialog;
        this.callback = callback;
        this.pageData = pageData;
        this.lockCode = lockCode;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        HomeMessageCallback homeCallback = (HomeMessageCallback) callback;
        // A null callback throws at this check, and a callback of another type throws at the cast
        // above.
        Objects.requireNonNull(homeCallback);
        // 切换到"我的"标签页
        try {
            TabLayout tabLayout = homeCallback.fragment.activity.tabLayout;
            if (tabLayout != null) {
                // If the tab is missing or anything else fails, the error is printed and the
                // handler goes on to tracking.
                tabLayout.getTabAt(2).select();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This uses the index stored by MessageReadPageListener, so it reflects the page the pager
        // last selected.
        String token = pageData.messages.get(DialogFactory.selectedIndex).getComponentId() + "";
        TrackManager.getInstance().trackDetail("Toast_lock_success", "Common_module", null, lockCode, token, null, "2");
    }
}
