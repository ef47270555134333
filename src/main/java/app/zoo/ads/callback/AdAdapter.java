package app.zoo.ads.callback;

/**
 * Marker for the ad SDK set up by AdSdkManager.initSdk; callers only test it for null.
 */
public interface AdAdapter {
}
