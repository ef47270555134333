package app.zoo.ads.callback;

import androidx.annotation.Nullable;

/**
 * Adds interstitial events to AdCallbackBase; only onAdFailed carries details, and its message may
 * be null.
 */
public interface InterstitialListener extends AdCallbackBase {

    /**
     * called when the displayed ad is dismissed by the user.
     */
    void onAdDismissed();

    /**
     * called when the ad is presented.
     */
    void onAdPresented();


    /**
     * Triggered when there is no ad to display.
     *
     * @param code    error code of the failed ad.
     * @param message error message describing the failure.
     */
    void onAdFailed(int code, @Nullable String message);

    /**
     * called when the ad is tapped.
     */
    void onAdTapped();

}
