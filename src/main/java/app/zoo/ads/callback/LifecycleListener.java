package app.zoo.ads.callback;

/**
 * Pause, resume and destroy hooks; the interstitial, native, reward and splash markers extend it.
 */
public interface LifecycleListener {
    void onPause();

    void onResume();

    void onDestroy();
}
