/*
 * Shows the first native ad from the SDK in a FrameLayout after a save, and reports its closing to
 * an optional AdCloseListener. On load, the container is emptied, made visible and given the ad
 * view at full size and centred. The ad's interaction listener then removes the view, hides the
 * container, destroys the ad and fires closeListener. Unlike the edit-page listener, a load error
 * only logs and leaves the container as it was.
 */
package app.ads;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.rentetro.wpd.sdk.QAdLoader;
import com.rentetro.wpd.sdk.QNativeAd;

import java.util.List;

public class SaveSuccessNativeAdListener implements QAdLoader.NativeAdListener {
    public final FrameLayout container;
    public final AdCloseListener closeListener;

    public SaveSuccessNativeAdListener(FrameLayout container, AdCloseListener closeListener) {
        this.container = container;
        this.closeListener = closeListener;
    }

    @Override
    public void onError(int code, String msg) {
        Log.e("AdLoadManager", "loadSaveSuccessNativeAd onError errorCode=" + code + " errorMsg=" + msg);
    }

    @Override
    public void onNativeAdLoad(List<QNativeAd> list) {
        Log.d("AdLoadManager", "loadSaveSuccessNativeAd onNativeAdLoad list=" + list);
        try {
            if (container != null) {
                container.removeAllViews();
                container.setVisibility(View.VISIBLE);
                // An empty list leaves the container visible and empty, and closeListener is never
                // called.
                if (list.size() > 0) {
                    QNativeAd ad = list.get(0);
                    View nativeAdView = ad.getNativeAdView();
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
                                container.removeAllViews();
                                container.setVisibility(View.GONE);
                                ad.destroy();
                                // closeListener runs last, after the ad is destroyed. With
                                // ClearBannerOnClose or ClearLoadingOnClose, this drops a static
                                // reference.
                                if (closeListener != null) {
                                    closeListener.onAdClose();
                                }
                            } catch (Throwable e) {
                                // A throw from removal, destroy or closeListener is printed, and
                                // the steps after it in the block are skipped.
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
            e2.printStackTrace();
        }
    }
}
