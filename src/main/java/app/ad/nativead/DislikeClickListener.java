/*
 * Opens the ad's dislike dialog when its close view is tapped. Each dialog event is forwarded to
 * the InterstitialListener that the owning NativeAdView holds at that moment. Every click installs
 * a fresh GMDislikeCallback on the dialog before showing it.
 */
package app.ad.nativead;

import android.view.View;

import com.bytedance.msdk.api.v2.GMAdDislike;
import com.bytedance.msdk.api.v2.GMDislikeCallback;

import app.zoo.ads.AdLog;
import app.zoo.ads.callback.InterstitialListener;

public class DislikeClickListener implements View.OnClickListener {

    public final GMAdDislike dislikeDialog;
    public final NativeAdView adView;

    public DislikeClickListener(NativeAdView adView, GMAdDislike dislike) {
        this.adView = adView;
        dislikeDialog = dislike;
    }

    @Override
    public void onClick(View view) {
        // The callback is replaced on every click. Each handler reads adView.listener when its
        // event fires, so a listener swapped in after binding is still reached. A null listener
        // only skips the forward; the debug log still runs.
        dislikeDialog.setDislikeCallback(new GMDislikeCallback() {
            @Override
            public void onSelected(int position, String value) {
                InterstitialListener listener = adView.listener;
                if (listener != null) {
                    // The selected position and value are passed unchanged as onAdFailed
                    // arguments. The other three handlers forward onShow, onCancel and onRefuse as
                    // onAdPresented, onAdTapped and onAdDismissed.
                    listener.onAdFailed(position, value);
                }
                AdLog.debug(NativeAdView.TAG, "dislike onSelected");

            }

            @Override
            public void onShow() {
                //dislike弹窗展示
                InterstitialListener listener = adView.listener;
                if (listener != null) {
                    listener.onAdPresented();
                }
                AdLog.debug(NativeAdView.TAG, "dislike show");

            }

            @Override
            public void onCancel() {
                //dislike弹窗关闭
                InterstitialListener listener = adView.listener;
                if (listener != null) {
                    listener.onAdTapped();
                }
                AdLog.debug(NativeAdView.TAG, "dislike onCancel");

            }

            @Override
            public void onRefuse() {
                InterstitialListener listener = adView.listener;
                if (listener != null) {
                    listener.onAdDismissed();
                }
                AdLog.debug(NativeAdView.TAG, "dislike refuse");
            }
        });
        dislikeDialog.showDislikeDialog();
    }
}
