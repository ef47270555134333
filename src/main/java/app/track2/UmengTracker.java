/*
 * Tracker that also forwards each event to Umeng's MobclickAgent. When built with an Application,
 * it registers a LifecycleTracker, so activity lifecycle events flow into track. track first logs
 * through the base class. It then flattens the event into a map of "ms_"-prefixed parameters and
 * sends it under the key eventId_actionName.
 */
package app.track2;

import android.app.Application;
import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class UmengTracker extends EventTracker {
    public Context context = null;

    public UmengTracker(Context context) {
        this.context = context;
        // With a non-Application context no listener is registered, so only explicit track and
        // trackPage calls are sent.
        if (context instanceof Application) {
            Application application = (Application) context;
            synchronized (this) {
                if (callback == null) {
                    callback = new LifecycleTracker(this);
                    application.registerActivityLifecycleCallbacks(callback);
                }
            }
        }
    }

    @Override
    public void track(Builder event) {
        super.track(event);
        // Example: a resume gives the key "ZooLc_resume", and a page entry gives
        // "ZooPage_EnterPage".
        String key = event.eventId + "_" + event.actionName;
        HashMap<String, Object> map = new HashMap<>();
        Builder.addParam(map, "track_channel", "zooapp");
        Builder.addParam(map, "event_id", event.eventId);
        Builder.addParam(map, "page_name", event.pageName);
        Builder.addParam(map, "action_name", event.actionName);
        // addParam drops null values, so game_id and game_version never reach the map.
        Builder.addParam(map, "game_id", null);
        Builder.addParam(map, "game_version", null);
        Builder.addParam(map, "sub_session", event.subSession);
        Builder.addParam(map, "smart_code", 0L);
        Builder.addParam(map, "smart_id", event.smartId);
        Builder.addParam(map, "time_stamp", event.timeStamp);
        Builder.addParam(map, "time_elapsed", event.timeElapsed);
        Builder.addParam(map, "session", 0L);
        // success is sent as 1 or 0 rather than as a boolean.
        Builder.addParam(map, "success", event.success ? 1 : 0);
        Builder.addParam(map, "msg", event.message);
        for (int i = 0; i < event.msgs.size(); i++) {
            try {
                int k = event.msgs.keyAt(i);
                String v = event.msgs.valueAt(i);
                Builder.addParam(map, "msg_" + k, v);
            } catch (Throwable err) {
                err.printStackTrace();
            }
        }
        MobclickAgent.onEventObject(context, key, map);
    }
}
