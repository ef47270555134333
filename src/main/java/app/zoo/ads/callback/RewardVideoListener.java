package app.zoo.ads.callback;

/**
 * Adds reward video events to AdCallbackBase; cached, complete and error take no arguments.
 */
public interface RewardVideoListener extends AdCallbackBase {

    /**
     * Called when the reward video has been loaded.
     */
    void onRewardVideoLoaded(LifecycleListener lifecycleListener, Object result);

    /**
     * Called when the reward video has been cached.
     */
    void onRewardVideoCached();

    /**
     * When the video is fully executed, this is where you can reward the user
     */
    void onVideoComplete();

    /**
     * Called when you run into an error.
     */
    void onVideoError();

}
