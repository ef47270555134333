/*
 * Receives ad load, show, click and close events for the wallpaper detail screen and writes one
 * debug log line for each under that screen's tag. It keeps no reference to the activity passed to
 * its constructor and changes no state, so ad events affect nothing beyond the log.
 */
package app.callback;

import app.zoo.ads.AdLog;
import app.zoo.ads.callback.AdLoader;

import com.syritra.zoo.widget.lib.page.WallpaperDetailActivity;

public class WallpaperAdListener implements AdLoader.AdLoadListener {
    public WallpaperAdListener(WallpaperDetailActivity activity) {
    }

    @Override
    public void onLoadStart(AdLoader adLoader, Object data) {
        AdLog.debug("WallpaperDetailActivity", "onAdClicked");
    }

    @Override
    public void onLoadSuccess(AdLoader adLoader, Object data) {
        AdLog.debug("WallpaperDetailActivity", "onAdLeftApplication");
    }

    @Override
    public void onLoadFail(AdLoader adLoader, Object data) {
        AdLog.debug("WallpaperDetailActivity", "onAdLoaded");
    }

    @Override
    public void onShowStart(AdLoader adLoader, Object data) {
        AdLog.debug("WallpaperDetailActivity", "onAdShow");
    }

    @Override
    public void onShowSuccess(AdLoader adLoader, Object data) {
        AdLog.debug("WallpaperDetailActivity", "onAdClosed");
    }

    @Override
    public void onShowFail(AdLoader adLoader, String msg, int code, Object data) {
        // The only callback that logs its arguments: the message and code given by the ad loader.
        AdLog.debug("WallpaperDetailActivity", "onAdFailedToLoad msg=" + msg + " code = " + code);
    }

    @Override
    public void onClickAd(AdLoader adLoader, Object data) {
        AdLog.debug("WallpaperDetailActivity", "onAdShowFail");
    }

    @Override
    public void onCloseAd(AdLoader adLoader, Object data) {
        AdLog.debug("WallpaperDetailActivity", "onAdOpened");
    }
}
