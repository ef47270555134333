package app.zoo.ads.callback;

/**
 * Pause, resume and destroy hooks; the banner, splash, feed and native listeners extend it.
 */
public interface LifecycleListener {
    void onPause();

    void onResume();

    void onDestroy();
}
