/*
 * Shows a loaded interstitial ad over the stored activity, but only when the ad reports itself
 * valid; load errors are only logged.
 */
package app.ads;

import android.app.Activity;
import android.util.Log;

import com.rentetro.wpd.sdk.QAdLoader;
import com.rentetro.wpd.sdk.QInterstitialAd;

public class InterstitialAdCallback implements QAdLoader.InterstitialAdListener {
    public final Activity activity;
    public InterstitialAdCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        Log.e("AdLoadManager", "loadHomeInterstitialAd onError errorCode=" + errorCode + " errorMsg=" + errorMsg);
    }

    @Override
    public void onInterstitialAdLoad(QInterstitialAd qInterstitialAd) {
        Log.d("AdLoadManager", "loadHomeInterstitialAd onInterstitialAdLoad qInterstitialAd=" + qInterstitialAd);
        // An invalid ad is dropped with nothing but the debug log above.
        if (qInterstitialAd.isValid()) {
            qInterstitialAd.showAd(activity);
        }
    }
}
