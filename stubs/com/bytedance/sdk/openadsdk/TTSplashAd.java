/* Stand-in for the CSJ (Pangle) ad SDK, com.bytedance.sdk.openadsdk: only the members RenteTro's ad/ loaders call; no network, no code loading. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import com.bytedance.msdk.StandIn;

import java.util.HashMap;
import java.util.Map;

/** The splash view is the placeholder: shown once attached, skipped when tapped. */
public class TTSplashAd {
    private final View view;
    private AdInteractionListener listener;

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    /**
     * Only onAdShow and onAdSkip are ever called; the real SDK also calls onAdTimeOver when its
     * countdown ends.
     */
    TTSplashAd(Context context) {
        view = StandIn.dismissible(context, () -> {
            if (listener != null) {
                listener.onAdSkip();
            }
        });
        StandIn.onAttached(view, () -> {
            if (listener != null) {
                listener.onAdShow(view, 0);
            }
        });
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public Map<String, Object> getMediaExtraInfo() {
        return new HashMap<>();
    }
}
