/* Stand-in for the GroMore mediation SDK (com.bytedance.msdk): only the members the app calls; no network, no code loading. */
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;

import com.bytedance.msdk.StandIn;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

/**
 * Loads a placeholder and shows it full screen when the app asks; when the user closes it, the
 * reward is verified and the ad reported closed. Nothing is rewarded without that show and close.
 */
public class GMRewardAd {
    private final String slotId;
    private GMRewardedAdListener listener;
    private boolean ready;
    private boolean destroyed;

    public GMRewardAd(Activity activity, String slotId) {
        this.slotId = slotId;
    }

    public void loadAd(GMAdSlotRewardVideo slot, final GMRewardedAdLoadCallback callback) {
        StandIn.post(() -> {
            if (destroyed) {
                return;
            }
            AdError error = StandIn.refusal(slotId);
            if (error != null) {
                callback.onRewardVideoLoadFail(error);
                return;
            }
            ready = true;
            callback.onRewardVideoAdLoad();
            callback.onRewardVideoCached();
        });
    }

    public void setRewardAdListener(GMRewardedAdListener listener) {
        this.listener = listener;
    }

    public void setRewardPlayAgainListener(GMRewardedAdListener listener) {
    }

    public boolean isReady() {
        return ready && !destroyed;
    }

    public void showRewardAd(Activity activity) {
        if (!isReady()) {
            if (listener != null) {
                listener.onRewardedAdShowFail(new AdError(40003, "ad not ready"));
            }
            return;
        }
        ready = false;
        // Any close, however soon after showing, reports the video complete and the reward
        // verified; the SDK decides both from actual playback.
        StandIn.showFullScreen(activity, () -> {
            if (listener != null && !destroyed) {
                listener.onVideoComplete();
                listener.onRewardVerify(new RewardItem());
                listener.onRewardedAdClosed();
            }
        });
        if (listener != null) {
            listener.onRewardedAdShow();
        }
    }

    public void destroy() {
        destroyed = true;
    }
}
