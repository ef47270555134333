/*
 * Places a splash ad at full size at the top of a FrameLayout. It calls closeListener whenever the
 * splash ends or cannot show: on a load error, a null or invalid ad, a skip, a time-out or a
 * display error. A single callback therefore covers success and failure alike, while show and
 * click events do nothing.
 */
package app.ads;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.rentetro.wpd.sdk.QAdLoader;
import com.rentetro.wpd.sdk.QSplashAd;

public class SplashAdListener implements QAdLoader.SplashAdListener {
    public final AdCloseListener closeListener;
    public final FrameLayout container;

    public SplashAdListener(AdCloseListener closeListener, FrameLayout container) {
        this.closeListener = closeListener;
        this.container = container;
    }

    @Override
    public void onError(int code, String msg) {
        // A load error does not touch the container, so any earlier content stays in place.
        Log.e("AdLoadManager", "loadSplashAd onError errorCode=" + code + " errorMsg=" + msg);
        if (closeListener != null) {
            closeListener.onAdClose();
        }
    }

    @Override
    public void onSplashAdLoad(QSplashAd qSplashAd) {
        Log.d("AdLoadManager", "loadSplashAd onSplashAdLoad qSplashAd=" + qSplashAd);

        // With a null container nothing happens, and closeListener is not called even for a valid
        // ad.
        if (container != null) {
            container.removeAllViews();
            // A null or invalid ad calls closeListener and returns here.
            if (qSplashAd == null || !qSplashAd.isValid()) {
                if (closeListener != null) {
                    closeListener.onAdClose();
                }
                return;
            }
            View splashView = qSplashAd.getSplashView();
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
            // Gravity.TOP pins the splash view to the top edge, and -1 is MATCH_PARENT for both
            // sizes.
            layoutParams.gravity = Gravity.TOP;
            container.addView(splashView, layoutParams);
            qSplashAd.setSplashInteractionListener(new QSplashAd.AdInteractionListener() {
                @Override
                public void onAdClicked() {
                }

                @Override
                public void onAdShow() {
                }

                @Override
                public void onAdSkip() {
                    // A skip and a time-out both end the splash through the same closeListener
                    // call.
                    if (closeListener != null) {
                        closeListener.onAdClose();
                    }
                }

                @Override
                public void onAdTimeOver() {
                    if (closeListener != null) {
                        closeListener.onAdClose();
                    }
                }

                @Override
                public void onAdError(int code, String msg) {
                    if (closeListener != null) {
                        closeListener.onAdClose();
                    }
                }
            });
        }
    }
}
