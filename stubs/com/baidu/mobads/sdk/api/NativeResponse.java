/* Stand-in for the Baidu ad SDK, com.baidu.mobads.sdk.api: only the members RenteTro's ad/ loaders call; no network, no code loading. */
package com.baidu.mobads.sdk.api;

import android.view.View;

public interface NativeResponse {
    interface AdDislikeListener {
        void onDislikeClick();
    }

    interface AdInteractionListener {
        void onADExposed();

        void onADExposureFailed(int code);

        void onADStatusChanged();

        void onAdClick();

        void onAdUnionClick();
    }

    int getStyleType();

    void registerViewForInteraction(View view, AdInteractionListener listener);

    String getECPMLevel();

    void biddingSuccess(String price);

    void biddingFail(String reason);
}
