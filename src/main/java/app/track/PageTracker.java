/*
 * Page enter times in milliseconds, keyed by page name; TrackManager locks this map around each
 * access.
 */
package app.track;

import java.util.HashMap;

/**
 * 页面进出埋点，记录进入页面的时间以计算停留时长
 */
public class PageTracker extends BaseTracker {

    public final HashMap<String, Long> pageEnterTimes = new HashMap<>();

}
