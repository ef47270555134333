/*
 * Receives ad load, show, click and close callbacks and writes one debug log line per event under
 * MyWidgetFragment.TAG. It keeps no state of its own, so events may arrive in any order.
 */
package app.home.page;

import app.zoo.ads.AdLog;
import app.zoo.ads.callback.AdLoader;

public class AdEventListener implements AdLoader.AdLoadListener {

    /**
     * The fragment argument is not stored, and no callback uses it.
     */
    public AdEventListener(MyWidgetFragment fragment) {
    }

    @Override public void onLoadStart(AdLoader ad, Object data) {
        AdLog.debug(MyWidgetFragment.TAG, "onAdClicked");
    }

    @Override public void onLoadSuccess(AdLoader ad, Object data) {
        AdLog.debug(MyWidgetFragment.TAG, "onAdLeftApplication");
    }

    @Override public void onLoadFail(AdLoader ad, Object data) {
        AdLog.debug(MyWidgetFragment.TAG, "onAdLoaded");
    }

    @Override public void onShowStart(AdLoader ad, Object data) {
        AdLog.debug(MyWidgetFragment.TAG, "onAdShow");
    }

    @Override public void onShowSuccess(AdLoader ad, Object data) {
        AdLog.debug(MyWidgetFragment.TAG, "onAdClosed");
    }

    /**
     * This is the only callback that puts the failure message and error code into its log line.
     */
    @Override public void onShowFail(AdLoader ad, String message, int errCode, Object data) {
        AdLog.debug(MyWidgetFragment.TAG, "onAdFailedToLoad msg=" + message + " code = " + errCode);
    }

    @Override public void onClickAd(AdLoader ad, Object data) {
        AdLog.debug(MyWidgetFragment.TAG, "onAdShowFail");
    }

    @Override public void onCloseAd(AdLoader ad, Object data) {
        AdLog.debug(MyWidgetFragment.TAG, "onAdOpened");
    }
}
