/* Stand-in for the Baidu ad SDK, com.baidu.mobads.sdk.api: only the members RenteTro's ad/ loaders call; no network, no code loading. */
package com.baidu.mobads.sdk.api;

import android.view.View;

import com.bytedance.msdk.StandIn;

/** One placeholder feed ad; exposure follows the attachment of the view registered for it. */
public class XAdNativeResponse implements NativeResponse {
    public void setAdDislikeListener(AdDislikeListener listener) {
    }

    @Override
    public int getStyleType() {
        return 0;
    }

    @Override
    public void registerViewForInteraction(View view, final AdInteractionListener listener) {
        StandIn.onAttached(view, () -> listener.onADExposed());
    }

    @Override
    public String getECPMLevel() {
        return "";
    }

    @Override
    public void biddingSuccess(String price) {
    }

    @Override
    public void biddingFail(String reason) {
    }
}
