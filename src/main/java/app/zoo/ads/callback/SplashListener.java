package app.zoo.ads.callback;

/**
 * Marker type for splash ads, with only the LifecycleListener methods.
 */
public interface SplashListener extends LifecycleListener {

}
