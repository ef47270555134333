package app.home.page;

import app.zoo.ads.AdLog;
import app.zoo.ads.callback.AdLoader;

/**
 * Only logs each ad event; no callback changes any state.
 */
public class AdEventListener implements AdLoader.AdLoadListener {

    /**
     * The fragment argument is not stored.
     */
    public AdEventListener(MyWidgetFragment fragment) {
    }

    @Override public void onAdClicked(AdLoader ad, Object data) {
        AdLog.debug(MyWidgetFragment.TAG, "onAdClicked");
    }

    @Override public void onAdLeftApplication(AdLoader ad, Object data) {
        AdLog.debug(MyWidgetFragment.TAG, "onAdLeftApplication");
    }

    @Override public void onAdLoaded(AdLoader ad, Object data) {
        AdLog.debug(MyWidgetFragment.TAG, "onAdLoaded");
    }

    @Override public void onAdShow(AdLoader ad, Object data) {
        AdLog.debug(MyWidgetFragment.TAG, "onAdShow");
    }

    @Override public void onAdClosed(AdLoader ad, Object data) {
        AdLog.debug(MyWidgetFragment.TAG, "onAdClosed");
    }

    /**
     * The only callback that logs the failure message and error code.
     */
    @Override public void onAdFailedToLoad(AdLoader ad, String message, int errCode, Object data) {
        AdLog.debug(MyWidgetFragment.TAG, "onAdFailedToLoad msg=" + message + " code = " + errCode);
    }

    @Override public void onAdShowFail(AdLoader ad, Object data) {
        AdLog.debug(MyWidgetFragment.TAG, "onAdShowFail");
    }

    @Override public void onAdOpened(AdLoader ad, Object data) {
        AdLog.debug(MyWidgetFragment.TAG, "onAdOpened");
    }
}
