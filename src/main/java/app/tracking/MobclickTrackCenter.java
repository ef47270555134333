/*
 * TrackCenter that logs each event and also forwards it to MobclickAgent as a map of ms_-prefixed
 * parameters. When it is built with an Application, it registers an ActivityTracker for itself, so
 * lifecycle events flow back into sendEvent.
 */
package app.tracking;

import android.app.Application;
import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class MobclickTrackCenter extends TrackCenter {
    public Context context = null;

    public MobclickTrackCenter(Context context) {
        this.context = context;
        // Any other Context skips registration, so only events sent by hand are tracked.
        if (context instanceof Application) {
            Application application = (Application) context;
            synchronized (this) {
                // The null check under the lock keeps a single tracker registered for this
                // instance.
                if (lifecycleCallbacks == null) {
                    application.registerActivityLifecycleCallbacks(lifecycleCallbacks = new ActivityTracker(this));
                }
            }
        }
    }


    @Override
    public void sendEvent(TrackEvent event){
        super.sendEvent(event);
        // The event name joins the id and the action, e.g. ZooLc_resume or ZooPage_EnterPage.
        String ev = event.eventId + "_" + event.actionName;
        Context context1 = this.context;
        HashMap<String, Object> p = new HashMap<>();
        TrackEvent.putParam(p, "track_channel", "zooapp");
        TrackEvent.putParam(p, "event_id", event.eventId);
        TrackEvent.putParam(p, "page_name", event.pageName);
        TrackEvent.putParam(p, "action_name", event.actionName);

        // putParam skips null values, so these two keys are never sent.
        TrackEvent.putParam(p, "game_id", null);
        TrackEvent.putParam(p, "game_version", null);

        TrackEvent.putParam(p, "sub_session", event.subSession);
        TrackEvent.putParam(p, "smart_code", 0L);
        TrackEvent.putParam(p, "smart_id", event.smartId);

        TrackEvent.putParam(p, "time_stamp", event.timeStamp);
        TrackEvent.putParam(p, "time_elapsed", event.timeElapsed);
        TrackEvent.putParam(p, "session", 0L);
        // success is sent as 1 or 0 rather than as a boolean.
        TrackEvent.putParam(p, "success", event.success ? 1 : 0);

        TrackEvent.putParam(p, "msg", event.msg);

        // Each extra with integer key k is sent under ms_msg_k.
        for (int i = 0; i < event.msgExtras.size(); i++) {
            try {
                int k = event.msgExtras.keyAt(i);
                String d = event.msgExtras.valueAt(i);
                TrackEvent.putParam(p, "msg_" + k, d);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        MobclickAgent.onEventObject(context1, ev, p);
    }
}
