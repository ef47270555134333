/* Stand-in for the GDT ad SDK, com.qq.e: only the members RenteTro's ad/ loaders call; no network, no code loading. */
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.bytedance.msdk.StandIn;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;

/** Shown full screen when the app asks; the reward comes when the user closes it. */
public class RewardVideoAD {
    private final String posId;
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        StandIn.post(() -> {
            AdError error = AdError.refusal(posId);
            if (error != null) {
                listener.onError(error);
                return;
            }
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public void showAD(Activity activity) {
        StandIn.showFullScreen(activity, () -> {
            listener.onVideoComplete();
            // The reward map is empty and comes only on close; the SDK fills it and rewards during
            // playback.
            listener.onReward(new HashMap<>());
            listener.onADClose();
        });
        listener.onADShow();
        listener.onADExpose();
    }

    /**
     * Fixed 0, not a price.
     */
    public int getECPM() {
        return 0;
    }

    public int getRewardAdType() {
        return 0;
    }

    public void sendWinNotification(int price) {
    }

    public void sendLossNotification(int price, int reason, String adnId) {
    }
}
