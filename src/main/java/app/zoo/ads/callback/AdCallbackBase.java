/*
 * Callbacks for each stage of an underlying ad, shared by the interstitial, full-screen video and
 * reward video listeners. Every call passes the ad's LifecycleListener and the SDK result object,
 * and both failure callbacks add an error message.
 */
package app.zoo.ads.callback;

import androidx.annotation.NonNull;

public interface AdCallbackBase {
    /**
     * 底层广告加载完成
     */
    void onAdLoaded(LifecycleListener lifecycleListener, Object result);

    /**
     * 底层广告加载失败
     */
    void onAdLoadFailed(LifecycleListener lifecycleListener, Object result, String errorMsg);


    /**
     * 底层广告展示完成
     */
    void onAdShown(LifecycleListener lifecycleListener, Object result);
    /**
     * 底层广告视图关闭
     */
    void onAdClosed(LifecycleListener lifecycleListener, Object result);

    /**
     * 底层广告展示点击
     */
    void onAdClicked(LifecycleListener lifecycleListener, Object result);

    /**
     * 底层广告展示失败
     */
    void onAdShowFailed(LifecycleListener lifecycleListener, Object result, @NonNull String errorMsg);

}
