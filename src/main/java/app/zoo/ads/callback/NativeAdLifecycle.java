package app.zoo.ads.callback;

/**
 * Marker type for native ads (NativeAdController), with only the LifecycleListener methods.
 */
public interface NativeAdLifecycle extends LifecycleListener {

}
