/*
 * Builds analytics events and hands them to a replaceable listener. Each track method fills the
 * reused TrackInfo of one tracker (page, click, exposure, widget or action), returns silently
 * while that tracker is null, and calls the tracker's send, which comes back through dispatch.
 * report skips the tracker and calls dispatch directly. dispatch stamps channel, source and device
 * details onto the event before calling the listener. Page events also share pageEnterTimes, so a
 * leave event can report the seconds since the matching enter.
 */
package app.track;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.zoo.track.DeviceInfo;
import app.zoo.track.TrackInfo;

import java.util.HashMap;

/**
 * 跟踪管理器
 */
public class TrackManager {

    /**
     * Copied into each dispatched event as oaid.
     */
    public String source;
    /**
     * Copied into each dispatched event as appLaunchId.
     */
    public String channel;
    /**
     * Created by getInstance on first use; it is public, so it can also be replaced directly.
     */
    public static TrackManager instance;
    /**
     * Receives every dispatched event; the default only logs the event's JSON, and a null listener
     * makes dispatch drop events.
     */
    public TrackListener listener = new TrackListener() {
        @Override
        public void onTrack(TrackInfo trackInfo) {
            // 默认实现: 打印埋点数据
            Log.i("onZmTrack params = ", trackInfo.toJsonString());
        }
    };
    /**
     * Read by dispatch for every event and by RequestBuilder.setUrl for the deviceInfo param.
     * commonParams points to this object only as set at construction, so assigning either field
     * later does not update the other.
     */
    public DeviceInfo deviceInfoProvider = new DeviceInfo(null);

    /**
     * The device details every event carries, which report's callers stamp in through
     * TrackInfo.setCommonParams; the same object as deviceInfoProvider.
     */
    public DeviceInfo commonParams = deviceInfoProvider;

    /**
     * The five tracker fields start null and the constructor does not set them, so each track
     * method sends nothing until its tracker is assigned.
     */
    public PageTracker pageTracker;

    public ClickTracker clickTracker;

    public ExposureTracker exposureTracker;

    public WidgetTracker widgetTracker;

    public ActionTracker actionTracker;

    public TrackManager() {
        new HashMap<>();
    }

    public interface TrackListener {

        void onTrack(TrackInfo trackInfo);

    }

    /**
     * Creates the instance on the first call, without locking.
     */
    public static TrackManager getInstance() {
        if (instance == null) {
            instance = new TrackManager();
        }
        return instance;
    }

    public void dispatch(@Nullable TrackInfo event) {
        if (event == null) {
            return;
        }
        try {
            if (listener != null) {
                // These stamps run only when a listener is set, and they overwrite any values the
                // caller left in those fields.
                event.appLaunchId = channel;
                event.fillFromDeviceInfo(deviceInfoProvider);
                event.oaid = source;
                // The listener receives the tracker's reused TrackInfo itself, which the next
                // event from that tracker overwrites.
                listener.onTrack(event);
            }
        }
        catch (Throwable e) {
            // A throw from the stamping or from the listener is printed and never reaches the
            // caller.
            e.printStackTrace();
        }

    }
    
    
    /**
     * Maps actionName to event, funcModule to actionName, msg2 to msg and msg3 to msg2. The fields
     * msg3 to msg5 are not cleared, so values from an earlier action event stay on the reused
     * info.
     */
    public void trackEvent(@NonNull String spaceId, @NonNull String actionName, @NonNull String funcModule, @Nullable String msg2, @Nullable String msg3) {
        if(actionTracker == null){
            return;
        }
        TrackInfo event = actionTracker.info;
        event.event = actionName;
        event.actionName = funcModule;
        event.spaceId = spaceId;
        event.msg = msg2;
        event.msg2 = msg3;
        actionTracker.send();
    }

    public void trackPage(@NonNull String actionCode, @NonNull String pageName){
        if(pageTracker == null){
            return;
        }
        TrackInfo event = pageTracker.info;
        event.event = actionCode;
        event.pageName = pageName;
        // The info object is reused between calls, so every message field is cleared before
        // sending.
        event.msg = null;
        event.msg2 = null;
        event.msg3 = null;
        event.msg4 = null;
        event.msg5 = null;
        // Only the exact, case-sensitive code PageEnter records a start time; any other code is
        // treated as a leave.
        if ("PageEnter".equals(actionCode)) {
            // The page event is reused, so an earlier leave's stay time is cleared.
            event.stayTime = 0;
            synchronized (pageTracker.pageEnterTimes) {
                // A repeated enter for the same page replaces the earlier start time.
                pageTracker.pageEnterTimes.put(pageName, System.currentTimeMillis());
            }
        } else {
            // -1 marks a leave with no recorded enter. The start time is not removed, so a second
            // leave measures from the same enter.
            long duration = -1;
            synchronized (pageTracker.pageEnterTimes) {
                Long aLong = pageTracker.pageEnterTimes.get(pageName);
                if (aLong != null) {
                    duration = System.currentTimeMillis() - aLong;
                }
            }
            // Integer division truncates: entered at 10000 ms and left at 25500 ms gives 15500 /
            // 1000 = 15, and the -1 marker gives 0.
            event.stayTime = duration / 1000;
        }
        pageTracker.send();

    }


    public void trackSimple(@NonNull String action, @NonNull String event) {
        if(clickTracker == null){
            return;
        }
        // All message fields are cleared, so nothing carries over from an earlier click event.
        TrackInfo event1 = clickTracker.info;
        event1.event = action;
        event1.actionName = event;
        event1.msg = null;
        event1.msg2 = null;
        event1.msg3 = null;
        event1.msg4 = null;
        event1.msg5 = null;

        clickTracker.send();

    }


    /**
     * Uses the same click tracker as trackSimple, with all five message fields supplied.
     */
    public void trackDetail(@NonNull String action
            , @NonNull String event
            , @Nullable String msg1
            , @Nullable String msg2
            , @Nullable String msg3
            , @Nullable String msg4
            , @Nullable String msg5
            ) {
        if(clickTracker == null){
            return;
        }
        TrackInfo event1 = clickTracker.info;
        event1.event = action;
        event1.actionName = event;
        event1.msg = msg1;
        event1.msg2 = msg2;
        event1.msg3 = msg3;
        event1.msg4 = msg4;
        event1.msg5 = msg5;

        clickTracker.send();

    }

    /**
     * Same enter and stay-time handling as trackPage, on the same page tracker and enter-time map.
     */
    public void trackPageDetail(@NonNull String actionCode, @NonNull String pageName, @Nullable String msg1, @Nullable String msg2, @Nullable String msg3, @Nullable String msg4, @Nullable String msg5){
        if(pageTracker == null){
            return;
        }

        TrackInfo event = pageTracker.info;
        event.event = actionCode;
        event.pageName = pageName;
        event.msg = msg1;
        event.msg2 = msg2;
        event.msg3 = msg3;
        event.msg4 = null;
        event.msg5 = null;

        if ("PageEnter".equals(actionCode)) {
            // The page event is reused, so an earlier leave's stay time is cleared.
            event.stayTime = 0;
            synchronized (pageTracker.pageEnterTimes) {
                pageTracker.pageEnterTimes.put(pageName, System.currentTimeMillis());
            }
        } else {
            long duration = -1;
            synchronized (pageTracker.pageEnterTimes) {
                Long aLong = pageTracker.pageEnterTimes.get(pageName);
                if (aLong != null) {
                    duration = System.currentTimeMillis() - aLong;
                }
            }
            event.stayTime = duration / 1000;
        }

        pageTracker.send();

    }


    /**
     * Each argument shifts one field: spaceId goes to event, op to actionName and name to msg,
     * then msg1 to msg4 go into msg2 to msg5, and msg5 goes into region.
     */
    public void trackExposure(@NonNull String spaceId,@NonNull String op, @NonNull String name, @Nullable String msg1, @Nullable String msg2, @Nullable String msg3, @Nullable String msg4, @Nullable String msg5){
        if(exposureTracker == null){
            return;
        }
        TrackInfo event1 = exposureTracker.info;
        event1.event = spaceId;
        event1.actionName = op;
        event1.msg = name;
        event1.msg2 = msg1;
        event1.msg3 = msg2;
        event1.msg4 = msg3;
        event1.msg5 = msg4;
        event1.region = msg5;

        exposureTracker.send();



    }

    /**
     * actionName is always widget_operation; pageCode goes to event, and widgetId, adzCode,
     * widgetType, msg3 and msg4 fill msg to msg5.
     */
    public void trackWidget(@NonNull String pageCode, @NonNull String widgetId, @NonNull String adzCode, @NonNull String widgetType, @Nullable String msg3, @Nullable String msg4){
        if (widgetTracker == null) {
            return;
        }
        TrackInfo event = widgetTracker.info;
        event.event = pageCode;
        event.actionName = "widget_operation";
        event.msg = widgetId;
        event.msg2 = adzCode;
        event.msg3 = widgetType;
        event.msg4 = msg3;
        event.msg5 = msg4;

        widgetTracker.send();
    }

    /**
     * Sends a one-off event built by the caller: its eventId becomes the event and its eventName
     * the action name.
     */
    public void report(@NonNull TrackInfo info) {
        // Goes straight to dispatch, so the fillConfig step in BaseTracker.send does not run for
        // these events.
        info.event = info.eventId;
        info.actionName = info.eventName;
        dispatch(info);
    }

    public void onPageEvent(@NonNull String actionCode, @NonNull String pageName, @Nullable String msg1, @Nullable String msg2, @Nullable String msg3, @Nullable String msg4, @Nullable String msg5) {
        trackPageDetail(actionCode, pageName, msg1, msg2, msg3, msg4, msg5);
    }

    /**
     * Alias of trackPage, kept as a separate public name.
     */
    public void push(@NonNull String actionCode, @NonNull String pageName) {
        trackPage(actionCode, pageName);
    }

    public void logEvent(@NonNull String action, @NonNull String event) {
        trackSimple(action, event);
    }

    /**
     * Unlike the five-argument trackEvent, this overload goes to the click tracker through
     * trackSimple.
     */
    public void trackEvent(@NonNull String action, @NonNull String event) {
        trackSimple(action, event);
    }

    public void onEvent(@NonNull String action, @NonNull String event, @Nullable String msg1, @Nullable String msg2, @Nullable String msg3, @Nullable String msg4, @Nullable String msg5) {
        trackDetail(action, event, msg1, msg2, msg3, msg4, msg5);
    }

    public void addDetail(@NonNull String action, @NonNull String event, @Nullable String msg1, @Nullable String msg2, @Nullable String msg3, @Nullable String msg4, @Nullable String msg5) {
        trackDetail(action, event, msg1, msg2, msg3, msg4, msg5);
    }

}
