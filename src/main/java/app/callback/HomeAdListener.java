/*
 * Full-screen video ad listener for the home screen that only writes error-level log lines through
 * AdLog. Load and show failures log the message they receive, while the loaded, shown and closed
 * callbacks log fixed strings. The click, skip, completion and video-error callbacks do nothing,
 * and the constructor does not store the activity it is given.
 */
package app.callback;

import androidx.annotation.NonNull;

import app.zoo.ads.AdLog;
import app.zoo.ads.callback.FullScreenVideoListener;
import app.zoo.ads.callback.LifecycleListener;
import com.syritra.zoo.widget.lib.page.HomeActivity;

public class HomeAdListener implements FullScreenVideoListener {

    private static final String TAG = "HomeActivity";

    public HomeAdListener(HomeActivity activity) {
    }

    @Override
    public void onVideoLoaded(LifecycleListener adSlot, Object ad) {
    }

    @Override
    public void onAdLoadFailed(LifecycleListener adSlot, Object ad, String message) {
        AdLog.error(TAG, "onAdLoadFail e = " + message);
    }

    @Override
    public void onAdLoaded(LifecycleListener adSlot, Object ad) {
        AdLog.error(TAG, "onAdClicked");
    }

    @Override
    public void onAdShown(LifecycleListener adSlot, Object ad) {
        AdLog.error(TAG, "onAdDismiss");
    }

    @Override
    public void onAdClosed(LifecycleListener adSlot, Object ad) {
        AdLog.error(TAG, "onAdShow");
    }

    @Override
    public void onAdClicked(LifecycleListener adSlot, Object ad) {

    }

    @Override
    public void onAdShowFailed(LifecycleListener adSlot, Object ad, @NonNull String message) {
        AdLog.error(TAG, "onAdShowFail e = " + message);
    }

    @Override
    public void onSkippedVideo() {

    }

    @Override
    public void onVideoComplete() {

    }

    @Override
    public void onVideoError() {

    }

}
