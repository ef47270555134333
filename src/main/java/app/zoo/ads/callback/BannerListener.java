package app.zoo.ads.callback;

/**
 * Marker type for banners, with only the LifecycleListener methods.
 */
public interface BannerListener extends LifecycleListener {

}
