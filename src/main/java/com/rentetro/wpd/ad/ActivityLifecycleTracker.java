/*
 * Turns Android activity lifecycle changes into numbered events and passes them to an SDK-wide
 * Handler.Callback. Each lifecycle callback calls reportEvent with a fixed event code. reportEvent
 * packs the code, the activity's hash code, the wall-clock time and the activity class name into a
 * TypedParams map inside a Message with what 9. It then hands delivery to a runnable posted
 * through AdHolder. If the callback leaves Boolean false in the message's obj, the tracker
 * unregisters itself from the Application, so no further lifecycle events reach it.
 */
package com.rentetro.wpd.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    public static final String LOG_TAG = "ALC";

    /**
     * Builds the message on the calling thread, but the callback runs later inside the runnable
     * given to AdHolder.postRunnable. The message and activity are captured as finals for that
     * runnable. A throwable on either side is logged with its message and swallowed, so a
     * lifecycle callback never fails from here.
     */
    public final void reportEvent(final Activity activity, int eventType) {
        try {
            int activityHashCode = activity.hashCode();
            long tickTime = System.currentTimeMillis();
            TypedParams.ParamWriter writer = TypedParams.newWriter();
            writer.putInt(610, eventType);
            writer.putInt(611, activityHashCode);
            writer.putLong(612, tickTime);
            writer.putString(613, activity.getClass().getName());
            Object map = writer.toMap();
            // Map keys 610 to 613 carry event code, hash code, time and class name in that order,
            // and the receiver reads them by those numbers.
            final Message message = new Message();
            message.what = 9;
            message.obj = map;

            AdHolder.getInstance().postRunnable(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The static sdkCallback is read when the runnable runs, not when it is
                        // posted. A callback set or cleared in between is the one that counts, and
                        // null drops the event without unregistering.
                        Handler.Callback cb = AdSdkManager.sdkCallback;
                        if(cb != null) {
                            cb.handleMessage(message);
                            // The callback answers by overwriting message.obj. If obj is left as
                            // the original map, or holds anything other than Boolean false
                            // (including null), tracking continues.
                            Object result = message.obj;
                            // the callback may answer false to stop tracking
                            if (null != result && (result instanceof Boolean) && !((Boolean) result)) {
                                unregisterFrom(activity.getApplicationContext());
                            }
                        }
                    }catch(Throwable e){
                        MixLogLevels.logWarnChunked(LOG_TAG, "sendEvent catch "+e.getMessage());
                        e.printStackTrace();
                    }
                }
            });
        } catch (Throwable e) {
            MixLogLevels.logWarnChunked(LOG_TAG, "sendEvent() catch "+e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Takes any Context and falls back to its application context. If even that is not an
     * Application, only a warning is logged and the tracker stays registered.
     */
    public final void unregisterFrom(Context context) {
        try {
            if(!(context instanceof Application)){
                context = context.getApplicationContext();
            }
            Application application = null;
            if(context instanceof Application) application = (Application) context;
            if(application == null){
                MixLogLevels.logWarnChunked(LOG_TAG, "destroy, application is null");
                return;
            }
            MixLogLevels.logInfoChunked(LOG_TAG, "destroy, unregisterActivityLifecycleCallbacks for self");
            application.unregisterActivityLifecycleCallbacks(this);
        }catch (Throwable e){
            MixLogLevels.logWarnChunked(LOG_TAG, "destroy catch "+e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Event codes sent: created 1, destroyed 2, started 3, stopped 4, resumed 5, paused 6. Saving
     * instance state sends nothing.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        reportEvent(activity, 1);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        reportEvent(activity, 3);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        reportEvent(activity, 5);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        reportEvent(activity, 6);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        reportEvent(activity, 4);
    }

    /**
     * Kept empty, so state saving produces no event code.
     */
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        reportEvent(activity, 2);
    }

}
