package app.zoo.ads.callback;

/**
 * Marker type for splash ads (SplashAdImpl), with only the LifecycleListener methods.
 */
public interface SplashAdLifecycle extends LifecycleListener {

}
