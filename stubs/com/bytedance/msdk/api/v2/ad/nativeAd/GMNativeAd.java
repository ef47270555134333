/* Stand-in for the GroMore mediation SDK (com.bytedance.msdk): only the members the app calls; no network, no code loading. */
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.StandIn;
import com.bytedance.msdk.api.v2.GMAdDislike;
import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.ad.GMAdAppDownloadListener;
import com.bytedance.msdk.api.v2.ad.GMShakeViewListener;

import java.util.List;

/**
 * One placeholder ad, rendered by the SDK (express): render() answers with the placeholder view,
 * which reports shown once it is attached to a window.
 */
public class GMNativeAd {
    private final Context context;
    private GMNativeAdListener listener;
    private View expressView;
    private boolean destroyed;

    public GMNativeAd(Context context) {
        this.context = context;
    }

    public boolean hasDislike() {
        return false;
    }

    public GMAdDislike getDislikeDialog(Activity activity, Object options) {
        return new GMAdDislike();
    }

    public void setDislikeCallback(Activity activity, GMDislikeCallback callback) {
    }

    /**
     * onAdClick never fires here, because the placeholder view has no click handling, while the
     * SDK reports taps on its ads.
     */
    public void setNativeAdListener(GMNativeAdListener listener) {
        this.listener = listener;
    }

    /**
     * The shake, video and download listeners are dropped; the placeholder never calls them.
     */
    public void setGMShakeViewListener(GMShakeViewListener listener) {
    }

    public void setVideoListener(GMVideoListener listener) {
    }

    public void setAppDownloadListener(GMAdAppDownloadListener listener) {
    }

    /**
     * Does nothing here; the SDK binds these views to report clicks and shows on a self-rendered
     * ad.
     */
    public void registerView(Activity activity, ViewGroup container, List<View> clickViews, List<View> creativeViews, GMViewBinder binder) {
    }

    public boolean isExpressAd() {
        return true;
    }

    public void render() {
        StandIn.post(() -> {
            if (destroyed) {
                return;
            }
            expressView = StandIn.placeholder(context);
            StandIn.onAttached(expressView, () -> {
                if (listener != null && !destroyed) {
                    listener.onAdShow();
                }
            });
            if (listener instanceof GMNativeExpressAdListener) {
                ((GMNativeExpressAdListener) listener).onRenderSuccess(-1, -2);
            }
        });
    }

    public View getExpressView() {
        return expressView;
    }

    public int getAdImageMode() {
        return 3;
    }

    public int getInteractionType() {
        return 3;
    }

    public String getTitle() {
        return "Ad";
    }

    public String getDescription() {
        return "";
    }

    public String getActionText() {
        return "";
    }

    public String getIconUrl() {
        return null;
    }

    public String getImageUrl() {
        return null;
    }

    public List<String> getImageList() {
        return null;
    }

    public String getVideoUrl() {
        return null;
    }

    public void setUseCustomVideo(boolean custom) {
    }

    public GMNativeCustomVideoReporter getGMNativeCustomVideoReporter() {
        return null;
    }

    public void onPause() {
    }

    public void resume() {
    }

    public void destroy() {
        destroyed = true;
    }
}
