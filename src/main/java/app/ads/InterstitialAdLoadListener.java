/*
 * Shows an interstitial ad on the given activity as soon as the SDK delivers a valid one; load
 * errors are only logged.
 */
package app.ads;

import android.app.Activity;
import android.util.Log;

import com.rentetro.wpd.sdk.QAdLoader;
import com.rentetro.wpd.sdk.QInterstitialAd;

public class InterstitialAdLoadListener implements QAdLoader.InterstitialAdListener {

    public final Activity activity;

    public InterstitialAdLoadListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int code, String msg) {
        Log.e("AdLoadManager", "loadEditInterstitialAd onError errorCode=" + code + " errorMsg=" + msg);
    }

    @Override
    public void onInterstitialAdLoad(QInterstitialAd qInterstitialAd) {
        Log.d("AdLoadManager", "loadEditInterstitialAd onInterstitialAdLoad qInterstitialAd=" + qInterstitialAd);
        // An ad that is not valid is dropped without being shown and without a further log.
        if (qInterstitialAd.isValid()) {
            qInterstitialAd.showAd(activity);
        }
    }
}
