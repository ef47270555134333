package app.zoo.ads.callback;

/**
 * Marker type for feed ads, with only the LifecycleListener methods.
 */
public interface FeedListener extends LifecycleListener {

}
