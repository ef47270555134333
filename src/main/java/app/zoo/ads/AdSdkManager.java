/*
 * Sets up the ad mediation SDK and the RenteTro SDK, then loads banner ads into a given layout.
 * initSdk must run first: it stores the adapter that loadBanner checks. It also builds a
 * GMAdConfig from the device android_id, fixed channel data, an optional local JSON asset and
 * network options, and only then calls GMMediationAdSdk.initialize and RenteTro.init. loadBanner
 * then either starts a BannerAdImpl at once or hands it to the mediation config callback. Callers
 * reach one shared instance through getInstance.
 */
package app.zoo.ads;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;
import android.widget.FrameLayout;

import app.ad.nativead.BannerAdImpl;
import app.zoo.ads.callback.AdAdapter;
import app.zoo.ads.callback.AdLoader;
import app.zoo.ads.callback.InitCallback;
import app.zoo.ads.impl.DefaultAdapter;

import com.bytedance.msdk.api.v2.GMAdConfig;
import com.bytedance.msdk.api.v2.GMConfigUserInfoForSegment;
import com.bytedance.msdk.api.v2.GMGdtOption;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMPangleOption;
import com.rentetro.wpd.sdk.QAdConfig;
import com.rentetro.wpd.sdk.RenteTro;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

import zoo.widget.util.WidgetUtilsKt;

public class AdSdkManager {
    /**
     * initSdk returns at once while this is true, without calling the callback. initSdk never sets
     * it itself; setInitialized does.
     */
    public boolean initialized = false;
    /**
     * Set by initSdk for the "sdk_csj" entry. loadBanner returns null while this is still null, so
     * initSdk must run before any banner load.
     */
    public AdAdapter adapter;

    /**
     * Only entries equal to "sdk_csj", ignoring case, do anything. callback.success fires only
     * after both SDKs are initialized, and when setup is skipped the callback gets no call at all.
     */
    public void initSdk(final Context context, final InitCallback callback) {
        if (initialized) {
            return;
        }
        String[] sdks = {"sdk_csj"};

        int size = sdks.length;
        if (size == 0) {
            callback.fail(20000, "初始化sdk选项为空");
            return;
        }
        for (int i = 0; i < size; i++) {
            String element = sdks[i];
            if ("sdk_csj".equalsIgnoreCase(element)) {
                adapter = new DefaultAdapter();
                // The static flag is set to true at the end of the first full setup. A later call
                // therefore still replaces adapter, but skips both SDK initializations and the
                // success callback.
                if (WidgetUtilsKt.loggingEnabled) {
                    continue;
                }
                //GroMore 全量初始化必要配置
                //渠道信息
                String channel = "oppo";
                String subChannel = "oppo_store";
                GMConfigUserInfoForSegment userInfoForSegment = new GMConfigUserInfoForSegment();
                String userId;
                // android_id is read from Settings.System. Any exception leaves userId null, which
                // is passed to the segment info as is.
                try {
                    userId = Settings.System.getString(context.getContentResolver(), "android_id");
                } catch (Exception e) {
                    e.printStackTrace();
                    userId = null;
                }
                userInfoForSegment.setUserId(userId);
                userInfoForSegment.setChannel(channel);
                userInfoForSegment.setSubChannel(subChannel);
                userInfoForSegment.setAge(999);

                // The asset lines are joined with no separator, which still parses because JSON
                // treats line breaks as whitespace between tokens. If the text does not parse as a
                // JSON object, the JSONException is caught and customLocalConfig stays null, so
                // the builder receives null.
                JSONObject customLocalConfig = null;
                try {
                    StringBuilder builder = new StringBuilder();
                    try {
                        InputStream is = context.getAssets().open("androidlocalconfig.json");
                        InputStreamReader isr = new InputStreamReader(is);
                        BufferedReader reader = new BufferedReader(isr);
                        String line;
                        while ((line = reader.readLine()) != null) {
                            builder.append(line);
                        }
                    } catch (IOException e) {
                        // Handle the exception
                        e.printStackTrace();
                    }
                    String result = builder.toString();

                    customLocalConfig = new JSONObject(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                //穿山甲SDK配置
                GMPangleOption pangleOption = new GMPangleOption.Builder()
                        .setIsPaid(false)
                        .setTitleBarTheme(1)
                        .setAllowShowNotify(true)
                        .setAllowShowPageWhenScreenLock(true)
                        .setDirectDownloadNetworkType(4, 3)
                        .setIsUseTextureView(true)
                        .setNeedClearTaskReset()
                        .setKeywords("")
                        .build();
                //Gdt选项
                GMGdtOption gdtOption = new GMGdtOption.Builder()
                        .setWxInstalled(false)
                        .setOpensdkVer(null)
                        .setSupportH265(false)
                        .setSupportSplashZoomout(false)
                        .build();
                String publisherDid;
                // The same android_id is read a second time for the publisher device id, with the
                // same null fallback on exception.
                try {
                    publisherDid = Settings.System.getString(context.getContentResolver(), "android_id");
                } catch (Exception e) {
                    e.printStackTrace();
                    publisherDid = null;
                }
                GMAdConfig adConfig = new GMAdConfig.Builder()
                        //设置appId
                        .setAppId("YOUR_GROMORE_APP_ID")
                        //设置appName
                        .setAppName("Zoo小组件")
                        //是否在聚合Debug日志后，显示配置调试信息弹窗
                        .setDebug(false)
                        .setPublisherDid(publisherDid)
                        .setOpenAdnTest(false)
                        .setPangleOption(pangleOption)
                        .setConfigUserInfoForSegment(userInfoForSegment)
                        .setGdtOption(gdtOption)
                        .setCustomLocalConfig(customLocalConfig)
                        .build();
                //初始化SDK
                GMMediationAdSdk.initialize(context, adConfig);
                // HomeActivity also asks RenteTro for an interstitial, so it is set up here too.
                RenteTro.init(context, new QAdConfig.Builder()
                        .setAppId("YOUR_RENTETRO_APP_ID")
                        .setAppName("Zoo小组件")
                        .build(), null);
                // Set before success(), so the guard above already skips setup if the callback
                // calls initSdk again.
                WidgetUtilsKt.loggingEnabled = true;
                callback.success();
            }
        }
    }

    /**
     * Returns the banner as an AdLoader. It returns null when initSdk has not stored an adapter,
     * or when creating or starting the banner throws anything; in that case the listener gets no
     * call from this method.
     */
    public AdLoader loadBanner(
            final Activity activity,
            final AdConfig config,
            final FrameLayout layout,
            final AdLoader.AdLoadListener listener
    ) {
        if (adapter == null) {
            return null;
        }
        try {
            BannerAdImpl bannerAd = new BannerAdImpl(
                    activity, layout, config
            );
            // The listener is attached before loadAd or config registration, so callbacks raised
            // during loading can reach it.
            bannerAd.adListener = listener;
            // Load right away once the mediation config is ready, otherwise wait for the config callback
            if (GMMediationAdSdk.configLoadSuccess()) {
                AdLog.debug("GMBannerAdImpl", "loadAdWidthCheckConfig configLoadSuccess so to loadAd now");
                bannerAd.loadAd();
                return bannerAd;
            }
            // This path logs at info level, gated on debugEnabled directly rather than going
            // through AdLog.debug.
            if (AdLog.debugEnabled) {
                Log.i("ZooLog", AdLog.formatMessage("GMBannerAdImpl",
                        "loadAdWidthCheckConfig config load success false so to delay load ad"));
            }
            GMMediationAdSdk.registerConfigCallback(bannerAd.configCallback);
            return bannerAd;
        } catch (Throwable ignore) {
            return null;
        }
    }

    public static AdSdkManager instance;

    /**
     * Creates the shared instance on the first call and returns that same object afterwards.
     */
    public static AdSdkManager getInstance() {
        if (instance == null) {
            instance = new AdSdkManager();
        }
        return instance;
    }

    /**
     * Overwrites the flag that makes initSdk return early. A null argument throws
     * NullPointerException when it is unboxed.
     */
    public void setInitialized(Boolean isDebug) {
        initialized = isDebug;
    }
}
