/*
 * Sends each event to logcat through the parent and to MobclickAgent under the name
 * eventId_actionName, such as "ZooPage_EnterPage", with toData's ms_-prefixed map. Constructing it
 * with an Application context also registers lifecycle tracking.
 */
package com.syritra.zoo.widget.lib.track;

import android.app.Application;
import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class ZooTrackCenter extends ZTrackCenter {
    private Context mContext = null;

    public ZooTrackCenter(Context context) {
        super();
        mContext = context;

        if (context instanceof Application) {
            this.preInit((Application) context);
        }
    }


    @Override
    protected void sendLog(TrackEvent event) {
        super.sendLog(event);
        String eventStr = event.getEventId() + "_" + event.getActionName();
        MobclickAgent.onEventObject(mContext, eventStr, event.toData());
    }
}
