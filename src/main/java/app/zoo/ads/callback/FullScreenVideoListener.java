package app.zoo.ads.callback;

/**
 * Adds video events to AdCallbackBase; skip, complete and error take no arguments.
 */
public interface FullScreenVideoListener extends AdCallbackBase {

    /**
     * called upon ready to display the ad.
     */
    void onVideoLoaded(LifecycleListener lifecycleListener, Object result);


    /**
     * Called when the video is skipped.
     */
    void onSkippedVideo();

    /**
     * Called when the video is completed.
     */
    void onVideoComplete();

    /**
     * Called when you run into an error.
     */
    void onVideoError();


}
