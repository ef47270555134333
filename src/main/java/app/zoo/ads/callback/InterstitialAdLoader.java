package app.zoo.ads.callback;

/**
 * Interstitial loader handle, kept by its host as an InterstitialAdLifecycle for pause, resume and
 * destroy.
 */
public interface InterstitialAdLoader extends InterstitialAdLifecycle {
}
