/*
 * Fills a FrameLayout with the first native ad the SDK returns for the edit page, and hides the
 * container on a load error or when the ad closes. The SDK calls either onError or onNativeAdLoad.
 * On load, the container is emptied and shown, the first ad's view is added at full size and
 * centred, and an interaction listener removes and destroys that ad when it closes. Any further
 * ads in the list are ignored.
 */
package app.ads;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.rentetro.wpd.sdk.QAdLoader;
import com.rentetro.wpd.sdk.QNativeAd;

import java.util.List;

public class EditPageNativeAdListener implements QAdLoader.NativeAdListener {

    public final FrameLayout container;

    public EditPageNativeAdListener(FrameLayout container) {
        this.container = container;
    }

    @Override
    public void onError(int code, String msg) {
        Log.e("AdLoadManager", "loadEditPageNativeAd onError errorCode=" + code + " errorMsg=" + msg);
        // A null container is allowed, and the error is then only logged.
        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNativeAdLoad(List<QNativeAd> list) {
        Log.d("AdLoadManager", "loadEditPageNativeAd onNativeAdLoad list=" + list);
        try {
            if (container != null) {
                container.removeAllViews();
                container.setVisibility(View.VISIBLE);
                // An empty list leaves the container visible but with no children.
                if (list.size() > 0) {
                    QNativeAd ad = list.get(0);
                    View nativeAdView = ad.getNativeAdView();
                    // -1 is MATCH_PARENT, so the ad view fills the container in both directions.
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
                    layoutParams.gravity = Gravity.CENTER;
                    container.addView(nativeAdView, layoutParams);
                    ad.setAdInteractionListener(new QNativeAd.AdInteractionListener() {
                        @Override
                        public void onAdShow() {
                        }

                        @Override
                        public void onAdClicked() {
                        }

                        @Override
                        public void onAdClose(String msg) {
                            try {
                                // The container is cleared and hidden before the ad is destroyed,
                                // and any throw from these steps is printed.
                                container.removeAllViews();
                                container.setVisibility(View.GONE);
                                ad.destroy();
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onAdError(int code, String msg) {
                        }
                    });
                }
            }
        } catch (Exception e2) {
            // Any failure while attaching the ad, such as a null list, is printed instead of
            // reaching the SDK.
            e2.printStackTrace();
        }
    }
}
