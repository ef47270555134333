package app.zoo.ads.callback;

/**
 * Marker type for native ads, with only the LifecycleListener methods.
 */
public interface NativeListener extends LifecycleListener {

}
