/*
 * Receives ad loader lifecycle events for the category page and turns each one into a debug log
 * entry under the CategoryActivity tag; the callbacks keep no state and touch nothing on the
 * activity, so they are independent of one another and of their order.
 */
package app.callback;

import app.zoo.ads.AdLog;
import app.zoo.ads.callback.AdLoader;

import com.syritra.zoo.widget.lib.page.CategoryActivity;

public class CategoryAdListener implements AdLoader.AdLoadListener {
    public CategoryAdListener(CategoryActivity activity) {
    }

    @Override
    public void onLoadStart(AdLoader adLoader, Object data) {
        AdLog.debug("CategoryActivity", "onAdClicked");
    }

    @Override
    public void onLoadSuccess(AdLoader adLoader, Object data) {
        AdLog.debug("CategoryActivity", "onAdLeftApplication");
    }

    @Override
    public void onLoadFail(AdLoader adLoader, Object data) {
        AdLog.debug("CategoryActivity", "onAdLoaded");
    }

    @Override
    public void onShowStart(AdLoader adLoader, Object data) {
        AdLog.debug("CategoryActivity", "onAdShow");
    }

    @Override
    public void onShowSuccess(AdLoader adLoader, Object data) {
        AdLog.debug("CategoryActivity", "onAdClosed");
    }

    @Override
    public void onShowFail(AdLoader adLoader, String msg, int code, Object data) {
        // This is the only callback that logs its arguments: the message and code are concatenated
        // into the log text, so a null msg appears as the word null.
        AdLog.debug("CategoryActivity", "onAdFailedToLoad msg=" + msg + " code = " + code);
    }

    @Override
    public void onClickAd(AdLoader adLoader, Object data) {
        AdLog.debug("CategoryActivity", "onAdShowFail");
    }

    @Override
    public void onCloseAd(AdLoader adLoader, Object data) {
        AdLog.debug("CategoryActivity", "onAdOpened");
    }
}
