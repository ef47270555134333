/* Stand-in for the GDT ad SDK, com.qq.e: only the members RenteTro's ad/ loaders call; no network, no code loading. */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import com.bytedance.msdk.StandIn;

/** One placeholder ad view; rendering answers at once, exposure follows its attachment. */
public class NativeExpressADView extends FrameLayout {
    private final NativeExpressAD.NativeExpressADListener listener;

    NativeExpressADView(Context context, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
        addView(StandIn.placeholder(context));
        StandIn.onAttached(this, () -> listener.onADExposure(this));
    }

    /**
     * Always succeeds here; the SDK can fail rendering.
     */
    public void render() {
        StandIn.post(() -> listener.onRenderSuccess(this));
    }

    public void preloadVideo() {
    }

    public void destroy() {
    }

    /**
     * Fixed at 0, unlike the SDK's ad price.
     */
    public int getECPM() {
        return 0;
    }

    public void sendWinNotification(int price) {
    }

    public void sendLossNotification(int price, int reason, String adnId) {
    }
}
