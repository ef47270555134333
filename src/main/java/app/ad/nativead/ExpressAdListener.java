/*
 * Handles render and interaction callbacks for one express native ad. Shows and clicks go to the
 * NativeAdView's listener and action handler, which are read from the view on every call, so
 * clearing them later silences these events. A successful render moves the SDK's express view into
 * the holder's container, sized to the screen width.
 */
package app.ad.nativead;

import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.UIUtils;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeExpressAdListener;

import app.zoo.ads.AdLog;

public class ExpressAdListener implements GMNativeExpressAdListener {
    public final NativeAdView adView;
    public final NativeAdView.ExpressHolder container;
    public final GMNativeAd nativeAd;

    public ExpressAdListener(NativeAdView adView, NativeAdView.ExpressHolder container, GMNativeAd nativeAd) {
        this.adView = adView;
        this.container = container;
        this.nativeAd = nativeAd;
    }

    @Override
    public void onAdShow() {
        AdLog.debug(NativeAdView.TAG, "onAdShow");
        if (adView.listener != null) {
            adView.listener.onAdClosed(null, null);
        }
        if (adView.actionHandler != null) {
            adView.actionHandler.reportShowSuccess("");
        }
    }

    @Override
    public void onAdClick() {
        AdLog.debug(NativeAdView.TAG, "onAdClick");
        if (adView.listener != null) {
            adView.listener.onAdLoaded(null, null);
        }
        if (adView.actionHandler != null) {
            adView.actionHandler.reportClick("");
        }
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        // A render failure is only logged; the container keeps whatever it already shows and no
        // listener is told.
        AdLog.error(NativeAdView.TAG, "onRenderFail" + "   code=" + code + ",msg=" + msg);
    }

    @Override
    public void onRenderSuccess(float width, float height) {
        AdLog.debug(NativeAdView.TAG, "onRenderSuccess");
        if (container.expressContainer == null) {
            return;
        }
        View expressView = nativeAd.getExpressView();
        int finalWidth;
        int finalHeight;
        // -1 and -2 are the values of MATCH_PARENT and WRAP_CONTENT, so that pair is used directly
        // as layout flags rather than being scaled.
        if (width == -1 && height == -2) {
            finalWidth = FrameLayout.LayoutParams.MATCH_PARENT;
            finalHeight = FrameLayout.LayoutParams.WRAP_CONTENT;
        } else {
            finalWidth = UIUtils.getScreenWidth(adView.context);
            // Otherwise the height keeps the rendered aspect ratio at full screen width: a 600x300
            // render on a 1080-pixel screen gives 1080 * 300 / 600 = 540.
            float expectExpressHeight = finalWidth * height / width;
            finalHeight = (int) expectExpressHeight;
        }
        if (expressView != null) {
            // The view is detached from any earlier parent first, because Android throws when a
            // view that already has a parent is added again.
            UIUtils.removeFromParent(expressView);
            FrameLayout.LayoutParams expressParams = new FrameLayout.LayoutParams(finalWidth, finalHeight);
            container.expressContainer.removeAllViews();
            container.expressContainer.addView(expressView, expressParams);
        }
    }
}
