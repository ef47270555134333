/*
 * Starts ad loads for each supported format. Every load method builds a new ad object of the
 * matching type from the stored context, then hands the slot and listener to that object's loadAd.
 * The nested interfaces define the callbacks each format reports through. The loader keeps no
 * reference to the ads it creates.
 */
package com.rentetro.wpd.sdk;

import android.content.Context;

import java.util.List;

public class QAdLoader {
    public static String TAG = "QAdLoader";

    /**
     * Set only by the constructor, which stores whatever context it is given, including null.
     */
    public Context context = null;

    /**
     * An AD Loader service的回调接口.
     */
    public interface BannerAdListener {

        /**
         * The advertising service callback when the Banner is loaded,
         * the returned QBannerAd is the loaded advertisement.
         */
        void onBannerAdLoad(QBannerAd bannerAd);

        /**
         * 广告服务的回调,该方法在在出现任何错误是执行.
         */
        void onError(int code, String message);

    }

    public interface SplashAdListener {

        void onSplashAdLoad(QSplashAd ad);

        void onError(int code, String message);

    }

    public interface InterstitialAdListener {

        void onInterstitialAdLoad(QInterstitialAd ad);

        void onError(int code, String message);

    }

    /**
     * An AD Loader service的回调接口.
     */
    public interface NativeAdListener {

        /**
         * The advertising service callback when the native ads are loaded,
         * Returning one or more QNativeAd objects in the list is the loaded advertisement.
         */
        void onNativeAdLoad(List<QNativeAd> ad);

        /**
         * 广告服务的回调,该方法在在出现任何错误是执行.
         */
        void onError(int code, String message);

    }

    /**
     * Besides load and error, this listener has a cached callback; it and
     * FullScreenVideoAdListener are the only listeners with a third method.
     */
    public interface RewardVideoAdListener {

        void onRewardVideoAdLoad(QRewardVideoAd ad);

        void onError(int code, String message);

        void onRewardVideoCached(QRewardVideoAd ad);

    }

    public interface FullScreenVideoAdListener {

        void onFullScreenVideoAdLoad(QFullScreenVideoAd ad);

        void onError(int code, String message);

        void onFullScreenVideoCached(QFullScreenVideoAd ad);

    }

    public interface JSAdListener {
        void onJSAdLoad(QJSAd ad);

        void onError(int code, String message);
    }

    public QAdLoader(Context context) {
        this.context = context;
    }

    public void loadBannerAd(QAdSlot adSlot, BannerAdListener listener) {
        // A fresh ad object is made for every call, and nothing here keeps it, so repeated calls
        // start independent loads.
        QBannerAd bannerAd = new QBannerAd(context);
        bannerAd.loadAd(adSlot, listener);
    }

    /**
     * The native listener receives a list, so one load can report several ads.
     */
    public void loadNativeAd(QAdSlot adSlot, NativeAdListener listener) {
        QNativeAd nativeAd = new QNativeAd(context);
        nativeAd.loadAd(adSlot, listener);
    }

    public void loadRewardVideoAd(QAdSlot adSlot, RewardVideoAdListener listener) {
        QRewardVideoAd rewardVideoAd = new QRewardVideoAd(context);
        rewardVideoAd.loadAd(adSlot, listener);
    }

    public void loadFullScreenVideoAd(QAdSlot adSlot, FullScreenVideoAdListener listener) {
        QFullScreenVideoAd fullScreenVideoAd = new QFullScreenVideoAd(context);
        fullScreenVideoAd.loadAd(adSlot, listener);
    }

    public void loadSplashAd(QAdSlot adSlot, SplashAdListener listener) {
        QSplashAd splashAd = new QSplashAd(context);
        splashAd.loadAd(adSlot, listener);
    }

    public void loadInterstitialAd(QAdSlot adSlot, InterstitialAdListener listener) {
        QInterstitialAd interstitialAd = new QInterstitialAd(context);
        interstitialAd.loadAd(adSlot, listener);
    }

    public void loadJSAd(QAdSlot adSlot, JSAdListener listener) {
        QJSAd jsAd = new QJSAd(context);
        jsAd.loadAd(adSlot, listener);
    }
}
