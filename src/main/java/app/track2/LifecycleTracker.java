/*
 * Turns activity lifecycle callbacks into tracked events. Each callback builds a "ZooLc" event in
 * trackActivity, which names the page by the activity's simple class name, the sub-session by its
 * hash code and the message by its intent URI, and uses the tracker's channel as smart id. Resume
 * and pause also call trackPage to mark entering and leaving, so the tracker can measure time on
 * the page. The page key is the class name, so two instances of one class share a single timing
 * entry.
 */
package app.track2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 生命周期
 */
public class LifecycleTracker implements Application.ActivityLifecycleCallbacks {
    public final EventTracker tracker;

    public LifecycleTracker(EventTracker tracker) {
        this.tracker = tracker;
    }

    /**
     * Any throwable while building or sending is printed and swallowed, so tracking errors never
     * escape into the lifecycle callback.
     */
    public final void trackActivity(Activity activity, String actionName) {
        try {
            String pageName = activity.getClass().getSimpleName();
            String subSession = "" + activity.hashCode();
            String message = activity.getIntent().toUri(0);
            EventTracker.Builder event = new EventTracker.Builder();
            event.pageName = pageName;
            event.eventId = "ZooLc";
            event.actionName = actionName;
            event.message = message;
            event.subSession = subSession;
            event.smartId = tracker.channel;
            tracker.track(event);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }


    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
        trackActivity(activity, "create");
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        trackActivity(activity, "destroy");
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        trackActivity(activity, "pause");
        // Pause is the leaving half of the pair begun in onActivityResumed; elapsed time is
        // measured from the latest resume of any activity with the same class name.
        tracker.trackPage(false, activity.getClass().getSimpleName(), activity.getIntent().toUri(0));
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        trackActivity(activity, "resume");
        tracker.trackPage(true, activity.getClass().getSimpleName(), activity.getIntent().toUri(0));
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
        trackActivity(activity, "save");
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        trackActivity(activity, "start");
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        trackActivity(activity, "stop");
    }
}
