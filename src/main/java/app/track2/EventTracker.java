/*
 * Builds analytics events and writes them to the log. Builder holds the fields of one event and
 * renders them as JSON. trackPage records the time a page is entered and, when the page is left,
 * sets the elapsed time from that record before calling track. Subclasses override track to send
 * events elsewhere, and callback holds a lifecycle listener that a subclass may register.
 */
package app.track2;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import java.util.HashMap;

import org.json.JSONObject;

public class EventTracker {
    /**
     * Maps a page name to the time in milliseconds it was last entered; re-entering overwrites the
     * entry, and nothing here removes entries.
     */
    public final HashMap<String, Long> durations = new HashMap<>();
    public Application.ActivityLifecycleCallbacks callback = null;
    /**
     * LifecycleTracker copies this into each event's smartId.
     */
    public String channel = "";

    public static class Builder {
        public final SparseArray<String> msgs = new SparseArray<>();
        public String eventId;
        public String pageName;
        public String actionName;
        public String subSession;
        public String message;
        public String smartId;
        public boolean success = true;
        /**
         * Set when the Builder is created, not when the event is tracked.
         */
        public long timeStamp = System.currentTimeMillis();
        public long timeElapsed = 0;

        public Builder() {
        }

        @NonNull
        @Override
        public String toString() {
            JSONObject o = new JSONObject();
            try {
                o.putOpt("event_id", eventId);
                o.putOpt("page_name", pageName);
                o.putOpt("action_name", actionName);
                // putOpt skips null values, so game_id and game_version never appear in the JSON.
                o.putOpt("game_id", null);
                o.putOpt("game_version", null);
                o.putOpt("sub_session", subSession);
                o.putOpt("smart_code", 0L);
                // put with a null value removes the key, so smart_id is absent when smartId is
                // null.
                o.put("smart_id", smartId);
                o.put("time_stamp", timeStamp);
                o.put("time_elapsed", timeElapsed);
                o.put("session", 0L);
                o.put("success", success);
                o.putOpt("msg", message);

                // Each extra message becomes "msg_" plus its key; for example, key 3 gives
                // "msg_3".
                for (int i = 0; i < msgs.size(); i++) {
                    try {
                        int key = msgs.keyAt(i);
                        String value = msgs.valueAt(i);
                        o.put("msg_" + key, value);
                    } catch (Throwable err) {
                        err.printStackTrace();
                    }
                }
            } catch (Throwable err) {
                // A failure stops the remaining fields, but the partial object is still returned.
                err.printStackTrace();
            }
            return o.toString();
        }

        /**
         * Prefixes keys with "ms_", so "page_name" becomes "ms_page_name"; empty or null keys and
         * null values are skipped.
         */
        public static void addParam(HashMap<String, Object> params, String key, Object value) {
            if (!TextUtils.isEmpty(key) && value != null) {
                params.put("ms_" + key, value);
            }
        }
    }

    public void trackPage(boolean isIn, String pageName, String msg) {
        Builder event = new Builder();
        if (isIn) {
            durations.put(pageName, System.currentTimeMillis());
        } else {
            // Example: entered at 1000 and left at 4500 gives 3500. A page with no entry record
            // keeps lastIn at 0, so the elapsed time equals the current epoch time.
            long time = System.currentTimeMillis();
            long lastIn = 0;
            if (durations != null) {
                Long aLong = durations.get(pageName);
                if (aLong != null) {
                    lastIn = aLong;
                }
            }
            event.timeElapsed = time - lastIn;
        }
        event.eventId = "ZooPage";
        event.pageName = pageName;
        event.message = msg;
        event.actionName = isIn ? "EnterPage" : "BackPage";
        track(event);
    }

    /**
     * The base implementation only logs the JSON under the tag "ZTrackCenter".
     */
    public void track(Builder event) {
        Log.i("ZTrackCenter", new StringBuilder("event ").append(event.toString()).toString());
    }
}
