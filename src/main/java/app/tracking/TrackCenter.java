/*
 * Base tracking center that builds TrackEvents, logs them as JSON and measures the time spent on
 * pages. On enter, trackPage stores an entry time per page name. On leave, it sets timeElapsed
 * from that time before calling sendEvent, which subclasses override to forward events elsewhere.
 * Times are keyed only by page name, so two instances of the same activity share one entry.
 */
package app.tracking;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import java.util.HashMap;

import org.json.JSONObject;

public class TrackCenter {
    /**
     * Keyed by page name, and each enter overwrites the previous time stored for that name.
     */
    public final HashMap<String, Long> pageEnterTimes = new HashMap<>();

    public static class TrackEvent {
        /**
         * Stores the value under ms_ plus the key, skipping empty keys and null values; e.g. key
         * msg becomes ms_msg.
         */
        public static void putParam(HashMap<String, Object> p, String k, Object v) {
            if (!TextUtils.isEmpty(k) && v != null) {
                p.put("ms_" + k, v);
            }
        }

        public String eventId;
        public String actionName;
        public String subSession;
        public String smartId;
        public String msg;
        public boolean success = true;
        /**
         * Set when the event object is created, not when it is sent.
         */
        public long timeStamp = System.currentTimeMillis();
        public long timeElapsed = 0;
        public String pageName;
        public final SparseArray<String> msgExtras = new SparseArray<>();

        @Override
        @NonNull
        public String toString() {
            // putOpt omits null values, so game_id and game_version never appear. put with a null
            // smart_id removes that key.
            JSONObject v = new JSONObject();
            try {
                v.putOpt("event_id", eventId);
                v.putOpt("page_name", pageName);
                v.putOpt("action_name", actionName);
                v.putOpt("game_id", null);
                v.putOpt("game_version", null);

                v.putOpt("sub_session", subSession);
                v.putOpt("smart_code", 0L);
                v.put("smart_id", smartId);

                v.put("time_stamp", timeStamp);
                v.put("time_elapsed", timeElapsed);
                v.put("session", 0L);
                v.put("success", success);

                v.putOpt("msg", msg);

                for (int i = 0; i < msgExtras.size(); i++) {
                    try {
                        int k = msgExtras.keyAt(i);
                        String d = msgExtras.valueAt(i);
                        v.put("msg_" + k, d);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            } catch (Throwable e) {
                // On an error the trace is printed, and the JSON built so far is still returned.
                e.printStackTrace();
            }
            return v.toString();
        }
    }

    public void sendEvent(TrackEvent event) {
        String log = "event " + event.toString();
        Log.i("ZTrackCenter", log);
    }


    /**
     * Null until a subclass registers lifecycle tracking and stores its callback here.
     */
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks = null;

    public String sessionId = "";

    public void trackPage(boolean enter, String pageName, String msg) {
        TrackEvent e = new TrackEvent();
        if (enter) {
            // An enter event keeps timeElapsed at 0.
            pageEnterTimes.put(pageName, System.currentTimeMillis());
        } else {
            long now = System.currentTimeMillis();
            long enterTime = 0L;
            if (pageEnterTimes != null) {
                Long stored = pageEnterTimes.get(pageName);
                if (stored != null) {
                    enterTime = stored;
                }
            }
            // Entered at 1000 ms and left at 4500 ms gives 3500. A leave with no recorded enter
            // keeps enterTime at 0, so timeElapsed equals the current time in milliseconds.
            e.timeElapsed = now - enterTime;
        }
        e.eventId = "ZooPage";
        e.pageName = pageName;
        e.msg = msg;
        e.actionName = enter ? "EnterPage" : "BackPage";
        sendEvent(e);
    }
}
