/*
 * Each tracker owns one reused TrackInfo that send stamps with the shared config and hands to
 * TrackManager.
 */
package app.track;

import app.zoo.track.TrackConfig;
import app.zoo.track.TrackInfo;

/**
 * 埋点基类
 */
public class BaseTracker {

    public static TrackConfig sender = new TrackConfig(new TrackConfig.Builder());

    public final TrackInfo info = new TrackInfo();

    public void send() {
        info.fillConfig(sender);
        TrackManager.getInstance().dispatch(info);
    }
}
