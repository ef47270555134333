/* Stand-in for the CSJ (Pangle) ad SDK, com.bytedance.sdk.openadsdk: only the members RenteTro's ad/ loaders call; no network, no code loading. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.msdk.StandIn;

/** Answers each load with a placeholder ad, or with an error before set-up or without a code id. */
public class TTAdNative {
    private final Context context;
    private final boolean inited;

    TTAdNative(Context context, boolean inited) {
        this.context = context;
        this.inited = inited;
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    private String refusal(AdSlot slot) {
        if (!inited) {
            return "sdk not initialized";
        }
        return TextUtils.isEmpty(slot.codeId) ? "code id is empty" : null;
    }

    /**
     * The timeout is ignored and onTimeout is never called; the real SDK calls onTimeout when no
     * ad arrives in time.
     */
    public void loadSplashAd(final AdSlot slot, final SplashAdListener listener, int timeout) {
        StandIn.post(() -> {
            String error = refusal(slot);
            if (error != null) {
                listener.onError(40001, error);
            } else {
                listener.onSplashAdLoad(new TTSplashAd(context));
            }
        });
    }

    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
        StandIn.post(() -> {
            String error = refusal(slot);
            if (error != null) {
                listener.onError(40001, error);
                return;
            }
            TTRewardVideoAd ad = new TTRewardVideoAd();
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached();
            listener.onRewardVideoCached(ad);
        });
    }
}
