package app.zoo.ads.callback;

/**
 * Marker type for reward video ads (RewardAd), with only the LifecycleListener methods.
 */
public interface RewardAdLifecycle extends LifecycleListener {

}
