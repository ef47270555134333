/*
 * Application lifecycle callback that turns each activity lifecycle step into a tracking event
 * sent through a TrackCenter. Every callback sends a ZooLc event whose action is the step name.
 * Resume and pause also call trackPage, so resume records the page's entry time and pause reports
 * the time spent on the page. Each event carries the activity's simple class name, its intent as a
 * URI and its hash code as the sub-session.
 */
package app.tracking;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    public final TrackCenter trackActivity;
    /**
     * Any error, such as an activity with a null intent, is printed and that event is dropped.
     */
    public final void trackActivity(Activity activity, String action) {
        try {
            TrackCenter center = trackActivity;
            String pageName = activity.getClass().getSimpleName();
            String hash = "" + activity.hashCode();
            String intent = activity.getIntent().toUri(0);
            TrackCenter.TrackEvent event = new TrackCenter.TrackEvent();
            event.pageName = pageName;
            event.eventId = "ZooLc";
            event.actionName = action;
            event.msg = intent;
            event.subSession = hash;
            // smartId copies the center's sessionId at the time of sending.
            event.smartId = center.sessionId;
            center.sendEvent(event);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public ActivityTracker(TrackCenter trackActivity) {
        this.trackActivity = trackActivity;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        trackActivity(activity, "create");
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        trackActivity(activity, "destroy");
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        // Pause sends the ZooLc event first, then the BackPage event with the time elapsed since
        // the matching resume.
        trackActivity(activity, "pause");
        trackActivity.trackPage(false, activity.getClass().getSimpleName(), activity.getIntent().toUri(0));
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        trackActivity(activity, "resume");
        trackActivity.trackPage(true, activity.getClass().getSimpleName(), activity.getIntent().toUri(0));
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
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
