/*
 * Puts the first native ad from a load into a card, showing the card only when an ad arrived and
 * hiding it on load failure or when the ad is closed.
 */
package app.ads;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;

import com.rentetro.wpd.sdk.QAdLoader;
import com.rentetro.wpd.sdk.QNativeAd;

import java.util.List;

public class MyNativeAdCallback implements QAdLoader.NativeAdListener {
    public final CardView adContainer;

    public MyNativeAdCallback(CardView adContainer) {
        this.adContainer = adContainer;
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        Log.e("AdLoadManager", "loadMyNativeAd onError errorCode=" + errorCode + " errorMsg=" + errorMsg);
        if (adContainer != null) {
            adContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNativeAdLoad(List<QNativeAd> list) {
        Log.d("AdLoadManager", "loadMyNativeAd onNativeAdLoad list=" + list);
        try {
            if (adContainer != null) {
                // Old views are cleared even for an empty list; the visibility is then left as it
                // was, e.g. still GONE after an earlier close.
                adContainer.removeAllViews();
                if (list.size() > 0) {
                    adContainer.setVisibility(View.VISIBLE);
                    // Only element 0 is shown; other ads in the list are left untouched.
                    QNativeAd nativeAd = list.get(0);
                    View ad = nativeAd.getNativeAdView();
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT);
                    params.gravity = Gravity.CENTER;
                    adContainer.addView(ad, params);
                    nativeAd.setAdInteractionListener(new QNativeAd.AdInteractionListener() {
                        @Override
                        public void onAdShow() {

                        }

                        @Override
                        public void onAdClicked() {

                        }

                        @Override
                        public void onAdError(int code, String msg) {

                        }

                        @Override
                        public void onAdClose(String msg) {
                            // On close the ad is destroyed first, then the card is emptied and
                            // hidden; each step is null-checked and any error is only printed.
                            try {
                                if (nativeAd != null) {
                                    nativeAd.destroy();
                                }
                                if (adContainer != null) {
                                    adContainer.removeAllViews();
                                    adContainer.setVisibility(View.GONE);
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            // An exception while building the view is printed, and the card keeps whatever state
            // it had reached.
            e.printStackTrace();
        }
    }
}
