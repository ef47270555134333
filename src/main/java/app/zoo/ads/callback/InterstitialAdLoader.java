package app.zoo.ads.callback;

/**
 * Interstitial loader handle, kept by its host as a BannerListener for pause, resume and destroy.
 */
public interface InterstitialAdLoader extends BannerListener {
}
