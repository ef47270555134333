// Stand-in for the Umeng analytics SDK's MobclickAgent (not served by any registry): it keeps
// each event it is given, in order, where a test can read it, and sends nothing anywhere.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

    /** One event as the app handed it over. */
    public static class Event {
        public final String id;
        public final Map<String, Object> params;

        Event(String id, Map<String, Object> params) {
            this.id = id;
            this.params = params;
        }
    }

    public static final List<Event> events = new ArrayList<>();

    /**
     * context is ignored; the real agent uses it to report the event.
     */
    public static void onEventObject(Context context, String eventId, Map<String, Object> params) {
        synchronized (events) {
            events.add(new Event(eventId, new HashMap<>(params)));
        }
    }

    /** Events are kept as they come, so there is nothing buffered to flush. */
    public static void onKillProcess(Context context) {
    }
}
