/* Stand-in for the Baidu ad SDK, com.baidu.mobads.sdk.api: only the members RenteTro's ad/ loaders call; no network, no code loading. */
package com.baidu.mobads.sdk.api;

import android.content.Context;

import com.bytedance.msdk.StandIn;

import java.util.ArrayList;
import java.util.List;

/** Answers a feed load with one placeholder ad. */
public class BaiduNativeManager {
    private final String adPlaceId;

    public interface FeedAdListener {
        void onNativeLoad(List<NativeResponse> list);

        void onLpClosed();

        void onNativeFail(int code, String msg);

        void onNoAd(int code, String msg);

        void onVideoDownloadFailed();

        void onVideoDownloadSuccess();
    }

    public BaiduNativeManager(Context context, String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    public void setCacheVideoOnlyWifi(boolean v) {
    }

    public void loadFeedAd(RequestParameters params, final FeedAdListener listener) {
        StandIn.post(() -> {
            String error = BDAdConfig.refusal(adPlaceId);
            if (error != null) {
                listener.onNoAd(4001, error);
                return;
            }
            List<NativeResponse> list = new ArrayList<>();
            list.add(new XAdNativeResponse());
            listener.onNativeLoad(list);
        });
    }
}
