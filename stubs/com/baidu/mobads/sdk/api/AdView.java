/* Stand-in for the Baidu ad SDK, com.baidu.mobads.sdk.api: only the members RenteTro's ad/ loaders call; no network, no code loading. */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.bytedance.msdk.StandIn;

import org.json.JSONObject;

/** A banner that loads on creation and shows the placeholder; it reports shown once attached. */
public class AdView extends FrameLayout {
    private AdViewListener listener;

    public AdView(Context context, AttributeSet attrs, boolean autoPlay, AdSize size, final String adPlaceId) {
        super(context, attrs);
        // Clicks are never reported in this stub, while the Baidu SDK calls onAdClick when the
        // user taps the banner.
        StandIn.post(() -> {
            if (listener == null) {
                return;
            }
            String error = BDAdConfig.refusal(adPlaceId);
            if (error != null) {
                listener.onAdFailed(error);
                return;
            }
            addView(StandIn.placeholder(getContext()));
            listener.onAdReady(this);
        });
        StandIn.onAttached(this, () -> {
            if (listener != null && getChildCount() > 0) {
                listener.onAdShow(new JSONObject());
            }
        });
    }

    public void setListener(AdViewListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }
}
