/*
 * Callback contract a loader uses to report one ad's lifecycle to its caller, from load success or
 * no fill through display, clicks, video progress, closing and reward results.
 */
package com.rentetro.wpd.ad;

import android.view.View;

public interface AdListener {
    void onAdLoaded(AdAdapter ai);
    void onAdClicked(View view, int action);
    void onAdShow(View view, int reserved);
    void onNoAd(int errCode, String errInfo);
    void onAdClose(String extraDataJson);
    void onAdReady();
    void onAdSkip();
    void onAdTimeOver();
    void onVideoError(int errCode, String errInfo);
    void onVideoCached();
    void onVideoComplete();
    void onRewardVerify(boolean voted, int code, String msg);
}
