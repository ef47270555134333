/*
 * Receives the result of an interstitial ad load. Errors are only logged. A loaded ad is shown
 * over the held activity, but only if it reports itself valid.
 */
package app.widget.util;

import android.app.Activity;
import android.util.Log;

import com.rentetro.wpd.sdk.QAdLoader;
import com.rentetro.wpd.sdk.QInterstitialAd;

public class AdLoadListener implements QAdLoader.InterstitialAdListener {
    public final Activity activity;

    public AdLoadListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        Log.e("AdLoadManager", "loadHomeInterstitialAd onError errorCode=" + errorCode + " errorMsg=" + errorMsg);
    }

    @Override
    public void onInterstitialAdLoad(QInterstitialAd qInterstitialAd) {
        Log.d("AdLoadManager", "loadHomeInterstitialAd onInterstitialAdLoad qInterstitialAd=" + qInterstitialAd);
        // An ad that fails the validity check is dropped, with no retry and no fallback.
        if (qInterstitialAd.isValid()) {
            qInterstitialAd.showAd(activity);
        }
    }
}
