/* Stand-in for the Baidu ad SDK, com.baidu.mobads.sdk.api: only the members RenteTro's ad/ loaders call; no network, no code loading. */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.widget.FrameLayout;

import com.bytedance.msdk.StandIn;

/** Draws a feed ad: the placeholder. */
public class FeedNativeView extends FrameLayout {
    public FeedNativeView(Context context) {
        super(context);
    }

    /**
     * The response is ignored in this stub, while the SDK draws that ad's content.
     */
    public void setAdData(XAdNativeResponse response) {
        removeAllViews();
        addView(StandIn.placeholder(getContext()));
    }
}
