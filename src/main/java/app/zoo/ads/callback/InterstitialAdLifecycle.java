package app.zoo.ads.callback;

/**
 * Marker type for interstitial ads (InterstitialAdLoader), with only the LifecycleListener methods.
 */
public interface InterstitialAdLifecycle extends LifecycleListener {

}
