/*
 * Puts the first native ad from a load into a card container and hides the container when loading
 * fails or the ad is closed. On close the ad's view is removed, the card hidden and the ad
 * destroyed.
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

public class HomeNativeAdCallback implements QAdLoader.NativeAdListener{
    public final CardView adContainer;

    public HomeNativeAdCallback(CardView adContainer) {
        this.adContainer = adContainer;
    }

    /**
     * A null container is allowed; then only the log line is written.
     */
    @Override
    public void onError(int errorCode, String errorMsg) {
        Log.e("AdLoadManager", "loadHomeNativeAd onError errorCode=" + errorCode + " errorMsg=" + errorMsg);
        if (adContainer != null) {
            adContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNativeAdLoad(List<QNativeAd> list) {
        Log.d("AdLoadManager", "loadHomeNativeAd onNativeAdLoad list=" + list);
        try {
            if (adContainer != null) {
                adContainer.removeAllViews();
                // The card is made visible before the list is checked, so an empty list leaves it
                // visible with no child views, whereas MyNativeAdCallback shows it only for a
                // non-empty list.
                adContainer.setVisibility(View.VISIBLE);
                if (list.size() > 0) {
                    // Only the first ad is used; any further ads in the list are neither shown nor
                    // destroyed here.
                    QNativeAd nativeAd = list.get(0);

                    View ad = nativeAd.getNativeAdView();
                    // MATCH_PARENT in both directions with centered gravity makes the ad view fill
                    // the card.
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
                            // Views are removed and the card hidden before destroy is called; any
                            // error in these steps is only printed.
                            try {
                                adContainer.removeAllViews();
                                adContainer.setVisibility(View.GONE);
                                nativeAd.destroy();
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
