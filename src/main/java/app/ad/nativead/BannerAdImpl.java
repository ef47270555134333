/*
 * Loads GM mediation banner ads into a caller-supplied FrameLayout. The constructor checks its
 * arguments and builds one banner slot from the AdConfig. Each loadAd call then destroys any
 * previous GMBannerAd, clears the container, creates a new ad and loads it with that slot. When
 * the load callback fires, the banner view is added to the container, or loadAd runs again if the
 * ad is not ready or gives no view. configCallback runs loadAd when the SDK reports its config,
 * and onDestroy nulls activity, container, ad and listener so that later loads stop early.
 */
package app.ad.nativead;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.UIUtils;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdListener;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotGDTOption;

import app.zoo.ads.AdConfig;
import app.zoo.ads.AdLog;
import app.zoo.ads.callback.AdLoader;
import app.zoo.ads.report.AdEventReporter;

/**
 * Banner loader on the GM mediation SDK. It builds the slot once, and each loadAd call loads a
 * fresh banner into the container. Events are reported through AdEventReporter and forwarded to
 * adListener.
 */
public class BannerAdImpl extends AdEventReporter implements AdLoader {
    /**
     * Counts every loadAd call, automatic reloads included. It is never reset, so the cap in
     * onAdLoaded applies over the object's whole life.
     */
    public int loadCount = 0;

    /**
     * Throws before activity or container is stored when either is null. slotConfig.slotId is read
     * in the super call, so a null slotConfig fails there instead.
     */
    public BannerAdImpl(Activity activity, FrameLayout container, @NonNull AdConfig slotConfig) throws Exception {
        super("banner_ad", slotConfig.slotId);

        if (activity == null || container == null) {
            AdLog.error(LOG_TAG, "params is null");
            throw new Exception("params is null");
        }
        this.container = container;
        this.activity = activity;

        // adId2 holds the slot id that every GMBannerAd created by loadAd is built with.
        this.adId2 = slotConfig.slotId;

        //创建广告位
        FrameLayout.LayoutParams adLogoParams = new FrameLayout.LayoutParams(
                UIUtils.dip2px(activity.getApplicationContext(), 40), UIUtils.dip2px(activity.getApplicationContext(), 13), Gravity.TOP | Gravity.RIGHT);
        // dip2px turns the 40 by 13 dp box into pixels for the current screen density. The GDT
        // option then places the native ad logo in that box, at the top right.
        GMAdSlotGDTOption.Builder gdtOptionBuilder = GMAdOptionUtil.getGMAdSlotGDTOption().setNativeAdLogoParams(adLogoParams);

        // Built once and reused by every loadAd. The width, height and enabled values are read
        // from slotConfig only here, so later changes to slotConfig do not reach later requests.
        this.adSlot = new GMAdSlotBanner.Builder()
                .setBannerSize(6)
                .setImageAdSize(slotConfig.width, slotConfig.height)
                .setAllowShowCloseBtn(true)
                .setGMAdSlotGDTOption(gdtOptionBuilder.build())
                .setMuted(slotConfig.enabled)
                .build();
    }

    public final void loadAd() {
        // Incremented before the activity check, so even a call that returns early is counted. The
        // value is also sent with the start-request reports, for example "3" on the third call.
        loadCount++;
        if (activity == null) {
            AdLog.debug(LOG_TAG, "loadAd activity is null");
            reportStartRequestFailed("activity_destroy", loadCount + "");
            return;
        }
        // Only one GMBannerAd is held at a time. The previous ad is destroyed and its view removed
        // before the next request starts.
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
        if (container != null) {
            container.removeAllViews();
        }
        reportStartRequest(loadCount + "");

        //创建Banner广告对象并加载广告
        bannerAd = new GMBannerAd(activity, adId2);
        // The callback reads bannerAd from the field. If loadAd runs again before this callback
        // fires, the callback works with the newer ad.
        bannerAd.loadAd(adSlot, new GMBannerAdLoadCallback() {
            @Override
            public void onAdLoaded() {
                AdLog.debug(LOG_TAG, "onAdLoaded");
                reportLoadSuccess("");
                if (adListener != null) {
                    adListener.onLoadFail(BannerAdImpl.this, null);
                }
                // onDestroy nulls activity and container together, so this return also keeps the
                // cleared container from being used below.
                if (activity == null) {
                    AdLog.error(LOG_TAG, "activity \u5df2\u9500\u6bc1");
                    reportShowFailed("activity_destroy", "");
                    return;
                }
                //必须先移除，然后添加container中是否已经有view
                container.removeAllViews();
                if (bannerAd == null) {
                    return;
                }
                // A loaded ad that is not ready keeps reloading only until loadCount passes 2.
                // From a fresh object, calls 1 and 2 retry and the third stops here, which allows
                // at most three requests along this path.
                if (!bannerAd.isReady()) {
                    AdLog.error(LOG_TAG, "\u5e7f\u544a\u5df2\u7ecf\u65e0\u6548\uff0c\u5efa\u8bae\u91cd\u65b0\u8bf7\u6c42");
                    reportShowFailed("ad_out_time", "");
                    if (adListener != null) {
                        adListener.onClickAd(BannerAdImpl.this, null);
                    }
                    if (loadCount > 2) {
                        return;
                    }
                } else {
                    //获取广告view
                    final View bannerView = bannerAd.getBannerView();
                    // A ready ad that returns a view ends the callback here. A null view falls
                    // through to the reload below, which has no loadCount limit.
                    if (bannerView != null) {
                        //把Banner广告放到对应的容器中
                        container.addView(bannerView);
                        return;
                    } else {
                        AdLog.error(LOG_TAG, "\u5e7f\u544aview\u6ca1\u6709\u83b7\u53d6\u5230\uff0c\u73b0\u5728\u91cd\u65b0\u52a0\u8f7d\u5e7f\u544a");
                        reportShowFailed("no_ad_view", "");
                    }
                }
                //刷新广告
                loadAd();
            }

            @Override
            public void onAdFailedToLoad(AdError adError) {
                // A load failure is reported and forwarded but starts no reload, unlike the
                // not-ready and no-view cases above.
                AdLog.error(LOG_TAG, "load banner ad error : " + adError.code + ", " + adError.message);
                reportLoadFailed(adError.message, "");
                if (adListener != null) {
                    adListener.onShowFail(BannerAdImpl.this, adError.message, adError.code, null);
                }
            }
        });

        // Registered right after loadAd is issued. It relays show, click, close, open and leave
        // events. A show failure also starts a new loadAd, which raises loadCount.
        bannerAd.setAdBannerListener(new GMBannerAdListener() {
            @Override
            public void onAdClicked() {
                AdLog.debug(LOG_TAG, "onAdClicked");
                reportClick("");
                if (adListener != null) {
                    adListener.onLoadStart(BannerAdImpl.this, null);
                }
            }

            @Override
            public void onAdShow() {
                AdLog.debug(LOG_TAG, "onAdShow");
                reportShowSuccess("");
                if (adListener != null) {
                    adListener.onShowStart(BannerAdImpl.this, null);
                }
            }

            // A show failure reloads without checking loadCount.
            @Override
            public void onAdShowFail(@NonNull AdError adError) {
                AdLog.error(LOG_TAG, "onAdShowFail e= " + adError.toString());
                reportShowFailed(adError.message, "");
                if (adListener != null) {
                    adListener.onClickAd(BannerAdImpl.this, null);
                }
                //刷新广告
                loadAd();
            }

            @Override
            public void onAdClosed() {
                AdLog.debug(LOG_TAG, "onAdClosed");
                reportClose("");
                if (adListener != null) {
                    adListener.onShowSuccess(BannerAdImpl.this, null);
                }
            }

            @Override
            public void onAdOpened() {
                AdLog.debug(LOG_TAG, "onAdOpened");
                if (adListener != null) {
                    adListener.onCloseAd(BannerAdImpl.this, null);
                }
            }

            @Override
            public void onAdLeftApplication() {
                AdLog.debug(LOG_TAG, "onAdLeftApplication");
                if (adListener != null) {
                    adListener.onLoadSuccess(BannerAdImpl.this, null);
                }
            }
        });
    }

    private static final String LOG_TAG = "GMBannerAdImpl";
    public Activity activity;
    public FrameLayout container;
    public GMBannerAd bannerAd;
    public GMAdSlotBanner adSlot;
    /**
     * Every callback checks adListener for null, so events are still reported when no listener is
     * set or after onDestroy clears it.
     */
    public AdLoader.AdLoadListener adListener;
    public String adId2;

    /**
     * onResume and onPause forward only to the current banner. With no ad loaded, they just log.
     */
    public void onResume() {
        AdLog.debug(LOG_TAG, "onResume");
        if (bannerAd != null) {
            bannerAd.onResume();
        }
    }

    public void onPause() {
        AdLog.debug(LOG_TAG, "onPause");
        if (bannerAd != null) {
            bannerAd.onPause();
        }
    }

    /**
     * After this, a call to loadAd only reports activity_destroy and returns, because activity is
     * null. The config callback is unregistered and cleared as well.
     */
    public void onDestroy() {
        AdLog.debug(LOG_TAG, "onDestroy");
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        activity = null;
        bannerAd = null;
        adListener = null;
        container = null;
        GMMediationAdSdk.unregisterConfigCallback(configCallback);
        configCallback = null;
    }

    /**
     * Runs loadAd when the mediation SDK reports that its config has loaded. onDestroy
     * unregisters it.
     */
    public GMSettingConfigCallback configCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {
            AdLog.debug(LOG_TAG, "load ad \u5728config \u56de\u8c03\u4e2d\u52a0\u8f7d\u5e7f\u544a");
            loadAd();
        }
    };
}
