/* Stand-in for the KS ad SDK, com.kwad.sdk.api: only the members RenteTro's ad/ loaders call; no network, no code loading. */
package com.kwad.sdk.api;

import com.bytedance.msdk.StandIn;

import java.util.ArrayList;
import java.util.List;

/** Answers a load with one placeholder video, or an error for a scene with no position id. */
public class KsLoadManager {
    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> list);

        void onFullScreenVideoResult(List<KsFullScreenVideoAd> list);
    }

    public void loadFullScreenVideoAd(final KsScene scene, final FullScreenVideoAdListener listener) {
        StandIn.post(() -> {
            if (scene.posId <= 0) {
                listener.onError(40003, "pos id is empty");
                return;
            }
            List<KsFullScreenVideoAd> list = new ArrayList<>();
            list.add(new KsFullScreenVideoAd());
            listener.onFullScreenVideoResult(list);
            listener.onFullScreenVideoAdLoad(list);
        });
    }
}
