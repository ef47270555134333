/*
 * Central event tracker. Callers build TrackEvent objects with chained setters and pass them to
 * onEvent, which funnels into sendLog, the one hook subclasses override to deliver events anywhere
 * besides logcat. preInit registers Activity lifecycle callbacks that emit a lifecycle event for
 * every callback. On resume and pause they also emit page enter and back events, whose durations
 * come from start times kept in mPageStartTime. init must run before the privacy-policy flag can
 * be persisted, and getInstance prefers an implementation installed with setImpl over the default
 * one.
 */
package com.syritra.zoo.widget.lib.track;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.syritra.zoo.widget.core.common.Singleton;

import java.util.HashMap;

import org.json.JSONObject;

public class ZTrackCenter {
    /**
     * Default instance used when no implementation was installed with setImpl; its create() builds
     * a plain ZTrackCenter whose sendLog only writes to logcat.
     */
    private static final Singleton<ZTrackCenter> INSTANCE = new Singleton<ZTrackCenter>() {
        @Override
        protected ZTrackCenter create() {
            return new ZTrackCenter();
        }
    };
    private static ZTrackCenter sImpl = null;

    /**
     * Replaces what getInstance returns from then on; passing null falls back to the default
     * instance.
     */
    public static void setImpl(ZTrackCenter impl) {
        sImpl = impl;
    }

    public static ZTrackCenter getInstance() {
        if (null != sImpl) {
            return sImpl;
        }

        return INSTANCE.get();
    }


    private static final String TAG = "ZTrackCenter";

    public static final String EVENT_ID_PAGE = "ZooPage";
    public static final String EVENT_ID_APP = "ZooApp";

    private static final String EVENT_ID_LIFE_CYCLE = "ZooLc";
    private static final String ACTION_ENTER_PAGE = "EnterPage";
    private static final String ACTION_BACK_PAGE = "BackPage";


    private static final String SP_NAME = "QU_DU_POLICY_CONFIG";
    private static final String KEY_ALLOW_POLICY = "key_allow_policy";

    /**
     * Mutable record of one tracked event, filled by chained setters that each return this, and
     * serialized two ways: toData for the analytics map and toJson for logging.
     */
    public static class TrackEvent {
        protected String eventId;
        protected String pageName;
        protected String actionName;
        /**
         * Extra messages keyed by integer; SparseArray keeps keys sorted, so they are emitted in
         * ascending key order, and a repeated key overwrites the earlier message.
         */
        protected final SparseArray<String> msgList = new SparseArray<>();
        protected String gameId;
        protected String gameVersion;
        protected String subSession;
        protected String smartId;
        protected long smartCode;
        protected boolean isSuccess = true;
        /**
         * Defaults to the moment the event object is created, not the moment it is sent.
         */
        protected long timeStamp = System.currentTimeMillis();
        protected long timeElapsed = 0;
        protected long session = 0;
        protected String msg;

        /**
         * Drops the entry when the map is null, the name is empty or the value is null, and
         * otherwise prefixes the key with "ms_", so "page_name" is stored as "ms_page_name".
         */
        private static void fixPutIfNotNull(HashMap<String, Object> map, String name, Object value) {
            if (map == null) {
                return;
            }

            if (TextUtils.isEmpty(name)) {
                return;
            }


            if (value == null) {
                return;
            }

            map.put("ms_" + name, value);
        }

        public HashMap<String, Object> toData() {
            HashMap<String, Object> data = new HashMap<>();

            fixPutIfNotNull(data, "track_channel", "zooapp");
            fixPutIfNotNull(data, "event_id", eventId);
            fixPutIfNotNull(data, "page_name", pageName);
            fixPutIfNotNull(data, "action_name", actionName);
            fixPutIfNotNull(data, "game_id", gameId);
            fixPutIfNotNull(data, "game_version", gameVersion);
            fixPutIfNotNull(data, "sub_session", subSession);
            // Primitive fields are boxed here and so are never null, which means they are always
            // present: a smartCode of 0 still yields "ms_smart_code" = 0.
            fixPutIfNotNull(data, "smart_code", smartCode);
            fixPutIfNotNull(data, "smart_id", smartId);
            fixPutIfNotNull(data, "time_stamp", timeStamp);
            fixPutIfNotNull(data, "time_elapsed", timeElapsed);
            fixPutIfNotNull(data, "session", session);
            // The flag is sent as 1 or 0 rather than as a boolean.
            fixPutIfNotNull(data, "success", isSuccess ? 1 : 0);
            fixPutIfNotNull(data, "msg", msg);
            for (int i = 0; i < msgList.size(); ++i) {
                try {
                    int key = msgList.keyAt(i);
                    String msg = msgList.valueAt(i);
                    // An extra set with setExtMsg(3, "x") ends up as "ms_msg_3" = "x".
                    fixPutIfNotNull(data, "msg_" + key, msg);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            return data;
        }


        /**
         * Unlike toData, keys carry no "ms_" prefix, there is no track_channel entry and success
         * stays a boolean. putOpt skips null values, and put with a null value removes the key, so
         * null strings are left out either way. Any failure is printed and the object built so far
         * is returned.
         */
        public JSONObject toJson() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.putOpt("event_id", eventId);
                jsonObject.putOpt("page_name", pageName);
                jsonObject.putOpt("action_name", actionName);
                jsonObject.putOpt("game_id", gameId);
                jsonObject.putOpt("game_version", gameVersion);
                jsonObject.putOpt("sub_session", subSession);
                jsonObject.putOpt("smart_code", smartCode);

                jsonObject.put("smart_id", smartId);
                jsonObject.put("time_stamp", timeStamp);
                jsonObject.put("time_elapsed", timeElapsed);
                jsonObject.put("session", session);
                jsonObject.put("success", isSuccess);
                jsonObject.putOpt("msg", msg);
                for (int i = 0; i < msgList.size(); ++i) {
                    try {
                        int key = msgList.keyAt(i);
                        String msg = msgList.valueAt(i);
                        jsonObject.put("msg_" + key, msg);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            return jsonObject;
        }

        public String getActionName() {
            return actionName;
        }

        public String getEventId() {
            return eventId;
        }

        public TrackEvent setExtMsg(int key, String msg) {
            msgList.put(key, msg);
            return this;
        }

        public TrackEvent setSmartCode(long smartCode) {
            this.smartCode = smartCode;
            return this;
        }

        /**
         * Package-private, unlike the other setters, so callers outside this package cannot set
         * the id through the chain.
         */
        TrackEvent setEventId(String str) {
            this.eventId = str;
            return this;
        }

        public TrackEvent setPageName(String str) {
            this.pageName = str;
            return this;
        }

        public TrackEvent setActionName(String str) {
            this.actionName = str;
            return this;
        }

        public TrackEvent setSuccess(boolean val) {
            this.isSuccess = val;
            return this;
        }

        public TrackEvent setTimeStamp(long val) {
            this.timeStamp = val;
            return this;
        }

        public TrackEvent setTimeElapsed(long val) {
            this.timeElapsed = val;
            return this;
        }

        public TrackEvent setSession(long val) {
            this.session = val;
            return this;
        }

        public TrackEvent setMsg(String val) {
            this.msg = val;
            return this;
        }

        public TrackEvent setGameId(String val) {
            this.gameId = val;
            return this;
        }


        public TrackEvent setGameVersion(String val) {
            this.gameVersion = val;
            return this;
        }


        public TrackEvent setSubSession(String val) {
            this.subSession = val;
            return this;
        }

        public TrackEvent setSmartId(String val) {
            this.smartId = val;
            return this;
        }

        @Override
        public String toString() {
            // sendLog uses this, so the logged text is the JSON form.
            return toJson().toString();
        }
    }

    /**
     * Start time of each page, keyed by page name, written on enter and read on exit. Entries are
     * overwritten on the next enter and never removed, and two live instances of the same Activity
     * class share one key.
     */
    private final HashMap<String, Long> mPageStartTime = new HashMap<>();

    /**
     * Returns 0 when the map or key is null or the key has no entry; onPageEvent then subtracts
     * that from the current time.
     */
    private static long get(HashMap<String, Long> map, String key) {
        if (map == null || key == null) {
            return 0;
        }

        Long val = map.get(key);
        return val == null ? 0 : val;
    }


    private SharedPreferences mSp = null;
    /**
     * Starts false. If it is set before init, the value stays in memory only, and init then uses
     * it as the default when nothing is stored yet.
     */
    private boolean mIsAllowPrivatePolicy = false;


    /**
     * Only the first call opens the preferences, and later contexts are ignored. The stored policy
     * flag is read back on that first call.
     */
    public void init(Context ctx, boolean debug) {
        if (mSp == null) {
            mSp = ctx.getSharedPreferences("certificate", Context.MODE_PRIVATE);
            mIsAllowPrivatePolicy = mSp.getBoolean(KEY_ALLOW_POLICY, mIsAllowPrivatePolicy);
        }
    }

    private Application.ActivityLifecycleCallbacks mActivityLifecycleCallbacks = null;

    /**
     * Registers the callbacks at most once per instance, because the lock and the null check stop
     * repeated or concurrent calls from adding a second registration. The Application passed to
     * later calls is ignored.
     */
    public void preInit(Application app) {
        synchronized (this) {
            if (mActivityLifecycleCallbacks == null) {
                app.registerActivityLifecycleCallbacks(this.mActivityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                    private void track(Activity act, String action) {
                        try {
                            // Uses the activity's simple class name as the page and its hash code
                            // as the sub-session, so all events from one activity instance share a
                            // value. The launch intent, encoded with toUri(0), becomes the
                            // message. Any exception is printed and the event is dropped.
                            ZTrackCenter.this.onLifeCycle(act.getClass().getSimpleName(), "" + act.hashCode(), action, act.getIntent().toUri(0));
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                        this.track(activity, "create");
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                        this.track(activity, "start");
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        this.track(activity, "resume");
                        // Resume and pause bracket a page visit: resume records the start time and
                        // pause reports the time elapsed since then.
                        onPageEvent(true, activity.getClass().getSimpleName(), activity.getIntent().toUri(0));
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                        this.track(activity, "pause");
                        onPageEvent(false, activity.getClass().getSimpleName(), activity.getIntent().toUri(0));
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                        this.track(activity, "stop");
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                        this.track(activity, "save");
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        this.track(activity, "destroy");
                    }
                });
            }
        }
    }


    public boolean isAllowPrivatePolicy() {
        return mIsAllowPrivatePolicy;
    }

    /**
     * Stores the flag in memory at once, but persists it asynchronously with apply only after init
     * has opened the preferences.
     */
    public void setAllowPrivatePolicy(boolean mIsAllowPrivatePolicy) {
        this.mIsAllowPrivatePolicy = mIsAllowPrivatePolicy;
        if (mSp != null) {
            mSp.edit().putBoolean(KEY_ALLOW_POLICY, mIsAllowPrivatePolicy).apply();
        }
    }

    private String mFromAdId = "";

    /**
     * Carries mFromAdId as the smart id and sends through onEvent, so a subclass's sendLog
     * override sees lifecycle events too.
     */
    private void onLifeCycle(String pageName, String subSession, String action, String msg) {
        ZTrackCenter.TrackEvent event = new ZTrackCenter.TrackEvent();
        event.setPageName(pageName);
        event.setEventId(EVENT_ID_LIFE_CYCLE);
        event.setActionName(action);
        event.setMsg(msg);
        event.setSubSession(subSession);
        event.setSmartId(mFromAdId);
        onEvent(event);
    }

    /**
     * On enter, records the current time for pageName and leaves timeElapsed at 0; on exit,
     * subtracts the recorded time. Example: enter at 10000 and exit at 13500 give timeElapsed
     * 3500. An exit with no recorded enter subtracts 0 and reports the current epoch time.
     */
    public void onPageEvent(boolean enter, String pageName, String msg) {
        ZTrackCenter.TrackEvent event = new ZTrackCenter.TrackEvent();
        if (enter) {
            this.mPageStartTime.put(pageName, System.currentTimeMillis());
        } else {
            event.setTimeElapsed(System.currentTimeMillis() - get(this.mPageStartTime, pageName));
        }
        event.setEventId(ZTrackCenter.EVENT_ID_PAGE);
        event.setPageName(pageName);
        event.setMsg(msg);
        event.setActionName(enter ? ACTION_ENTER_PAGE : ACTION_BACK_PAGE);
        onEvent(event);
    }
    /**
     * Public entry point for every event; onAdEvent takes the same path, so both reach sendLog.
     */
    public void onEvent(ZTrackCenter.TrackEvent event) {
        this.sendLog(event);
    }

    void onAdEvent(ZTrackCenter.TrackEvent event) {
        this.sendLog(event);
    }

    /**
     * Override point for delivery; the base version only writes the JSON form to logcat at info
     * level.
     */
    protected void sendLog(ZTrackCenter.TrackEvent event) {
        Log.i(TAG, "event " + event.toString());
    }
}
