/*
 * Handles the two buttons of the unlock dialog that HomeWidgetParseListener shows after a widget
 * is unlocked. The share button passes the unlocked widget to the widget controller's event
 * callback. The other button moves the home screen to its third tab. Both print and swallow any
 * exception.
 */
package app.callback;

import com.syritra.zoo.widget.lib.page.HomeActivity;

import app.util.lazy.IntentExtras;
import app.widget.bean.ShareDetailInfo;
import app.widget.util.DialogFactory;
import app.widget.util.WidgetUtils;
import app.widget.zoo.ZooWidgetController;

public class HomeShareListener implements DialogFactory.UnlockActionListener {
    public final HomeActivity activity;
    public final ShareDetailInfo info;
    public final String shareText;

    public HomeShareListener(HomeActivity activity, ShareDetailInfo info, String shareText) {
        this.activity = activity;
        this.info = info;
        this.shareText = shareText;
    }

    @Override
    public void onShareClick() {
        try {
            String stylePath = WidgetUtils.getZipCachePath(activity, info.componentId);
            ZooWidgetController.Callback callback = ZooWidgetController.getInstance().callback;
            // shareText carries the uuid of the widget instance just created, so the event names
            // that instance. lockStatus 0 and from 1 are passed as fixed values.
            IntentExtras extras = new IntentExtras();
            extras.uuid = shareText;
            extras.lid = info.layoutId;
            extras.stylePath = stylePath;
            extras.lockStatus = 0;
            extras.from = 1;
            extras.fromName = HomeActivity.class.getSimpleName() + "_分享解锁成功";
            // The callback is read from the controller singleton. If none is set, the resulting
            // exception is caught and printed.
            callback.onEvent(extras);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMyClick() {
        try {
            if (activity.tabLayout != null) {
                // Selects the my-widgets tab. getTabAt returns null with fewer than three tabs, and
                // the catch absorbs the resulting exception.
                activity.tabLayout.getTabAt(2).select();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
