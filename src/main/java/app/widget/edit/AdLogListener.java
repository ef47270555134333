/*
 * Receives an AdLoader's load, show, click and close events and writes one debug line for each
 * through AdLog, all under the same tag. Every callback logs a fixed message except onShowFail,
 * which adds the reason and code it receives.
 */
package app.widget.edit;

import app.zoo.ads.AdLog;
import app.zoo.ads.callback.AdLoader;

public class AdLogListener implements AdLoader.AdLoadListener {

    public AdLogListener(WidgetEditBaseActivity widgetEditBaseActivity) {
    }

    @Override
    public void onLoadStart(AdLoader adLoader, Object extra) {
        AdLog.debug("ZooWgtEditBaseActivity", "onAdClicked");
    }

    @Override
    public void onLoadSuccess(AdLoader adLoader, Object extra) {
        AdLog.debug("ZooWgtEditBaseActivity", "onAdLeftApplication");
    }

    @Override
    public void onLoadFail(AdLoader adLoader, Object extra) {
        AdLog.debug("ZooWgtEditBaseActivity", "onAdLoaded");
    }

    @Override
    public void onShowStart(AdLoader adLoader, Object extra) {
        AdLog.debug("ZooWgtEditBaseActivity", "onAdShow");
    }

    @Override
    public void onShowSuccess(AdLoader adLoader, Object extra) {
        AdLog.debug("ZooWgtEditBaseActivity", "onAdClosed");
    }

    @Override
    public void onShowFail(AdLoader adLoader, String reason, int code, Object extra) {
        // The reason and code are joined into the message as given, so reason "timeout" with code
        // 3 logs "... msg=timeout code = 3". A null reason appears as the text "null".
        AdLog.debug("ZooWgtEditBaseActivity", "onAdFailedToLoad msg=" + reason + " code = " + code);
    }

    @Override
    public void onClickAd(AdLoader adLoader, Object extra) {
        AdLog.debug("ZooWgtEditBaseActivity", "onAdShowFail");
    }

    @Override
    public void onCloseAd(AdLoader adLoader, Object extra) {
        AdLog.debug("ZooWgtEditBaseActivity", "onAdOpened");
    }
}
