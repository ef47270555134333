package app.zoo.ads.callback;

/**
 * Marker type for splash ads (SplashAd2), with only the LifecycleListener methods.
 */
public interface SplashAdLifecycle extends LifecycleListener {

}
