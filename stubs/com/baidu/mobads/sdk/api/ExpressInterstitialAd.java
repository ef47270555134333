/* Stand-in for the Baidu ad SDK, com.baidu.mobads.sdk.api: only the members RenteTro's ad/ loaders call; no network, no code loading. */
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;

import com.bytedance.msdk.StandIn;

/** Loads a placeholder and shows it full screen until the user closes it. */
public class ExpressInterstitialAd {
    private final Context context;
    private final String adPlaceId;
    private ExpressInterstitialListener listener;
    private boolean ready;

    public ExpressInterstitialAd(Context context, String adPlaceId) {
        this.context = context;
        this.adPlaceId = adPlaceId;
    }

    public void setLoadListener(ExpressInterstitialListener listener) {
        this.listener = listener;
    }

    public void setDialogFrame(boolean v) {
    }

    public void load() {
        StandIn.post(() -> {
            if (listener == null) {
                return;
            }
            String error = BDAdConfig.refusal(adPlaceId);
            if (error != null) {
                listener.onNoAd(4001, error);
                return;
            }
            ready = true;
            listener.onADLoaded();
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (!ready || !(context instanceof Activity) || listener == null) {
            return;
        }
        ready = false;
        StandIn.showFullScreen((Activity) context, listener::onAdClose);
        listener.onADExposed();
    }

    public String getECPMLevel() {
        // This is always empty in this stub, while the Baidu SDK returns the ad's eCPM level for
        // bidding.
        return "";
    }

    public void biddingSuccess(String price) {
    }

    public void biddingFail(String reason) {
    }
}
