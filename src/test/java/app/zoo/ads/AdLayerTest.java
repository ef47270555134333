/*
 * Drives the ad layer the way screens do. Before each test the SDK manager singleton is reset and
 * initialised, and an activity with a FrameLayout container is built. Each test creates one ad
 * type, loads it, idles the main looper and compares the ordered callback names gathered in
 * events. The ad classes report some events through listener methods named for other events, so
 * the expected lists use the names that were called, with comments saying what each one reports.
 * The ad is drawn as a TextView reading "Ad"; clicking it ends the shown phase.
 */
package app.zoo.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.ad.nativead.BannerAdImpl;
import app.ad.nativead.InterstitialAdImpl;
import app.ad.nativead.NativeAdController;
import app.ad.nativead.RewardAd;
import app.ad.nativead.SplashAdImpl;
import app.zoo.ads.callback.AdLoader;
import app.zoo.ads.callback.FullScreenVideoListener;
import app.zoo.ads.callback.InitCallback;
import app.zoo.ads.callback.InterstitialListener;
import app.zoo.ads.callback.LifecycleListener;
import app.zoo.ads.callback.RewardVideoListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import zoo.widget.util.WidgetUtilsKt;

/** J28: the GroMore ad layer, on the SDK stand-in, as the screens drive it. */
@RunWith(RobolectricTestRunner.class)
public class AdLayerTest {
    /**
     * Filled by both recorders and the failing init callback; tests compare its order as well as
     * its contents.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private FrameLayout container;

    @Before
    public void setUp() {
        // Clearing the singleton makes getInstance build a new manager, so each test starts from a
        // fresh init.
        AdSdkManager.instance = null;
        // Turns off logging in the shared widget utilities for these tests.
        WidgetUtilsKt.loggingEnabled = false;
        AdSdkManager.getInstance().initSdk(RuntimeEnvironment.getApplication(), new InitCallback() {
            @Override
            public void success() {
                // The success callback is what marks the manager initialised; a failure only
                // records "init fail".
                AdSdkManager.getInstance().setInitialized(true);
            }

            @Override
            public void fail(int code, String msg) {
                events.add("init fail");
            }
        });
        // Idles so callbacks posted during init run before any test checks the manager.
        idle();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Every ad gets a 600 by 300 size; the failure tests pass a null or empty slot id.
     */
    private static AdConfig config(String slotId) {
        AdConfig config = new AdConfig();
        config.slotId = slotId;
        config.width = 600;
        config.height = 300;
        return config;
    }

    private static void tapPlaceholder(Dialog dialog) {
        // The dialog's content root holds the ad view as its first child.
        ViewGroup content = dialog.findViewById(android.R.id.content);
        View ad = content.getChildAt(0);
        assertEquals("Ad", ((TextView) ad).getText().toString());
        ad.performClick();
        idle();
    }

    @Test
    public void initSucceedsOnceAndLoadsConfig() {
        assertTrue(AdSdkManager.getInstance().initialized);
        assertNotNull(AdSdkManager.getInstance().adapter);
        assertTrue(com.bytedance.msdk.api.v2.GMMediationAdSdk.configLoadSuccess());
        // A second init in the same process sets nothing up again and reports nothing.
        AdSdkManager.getInstance().setInitialized(false);
        AdSdkManager.getInstance().initSdk(activity, new InitCallback() {
            @Override
            public void success() {
                events.add("success");
            }

            @Override
            public void fail(int code, String msg) {
                events.add("fail");
            }
        });
        // Neither callback was called, so events stays empty.
        assertTrue(events.isEmpty());
    }

    @Test
    public void splashLoadsShowsAndDismisses() throws Exception {
        SplashAdImpl splash = new SplashAdImpl(activity, container, config("splash"));
        splash.setCallback(new Recorder());
        idle();
        // Permuted names: onAdClicked is load OK, onAdClosed is shown, onAdShown is dismissed.
        assertEquals("[onAdClicked, onAdClosed]", events.toString());
        // The splash adds its ad view as the container's first child; clicking it dismisses the
        // splash.
        View ad = container.getChildAt(0);
        assertEquals("Ad", ((TextView) ad).getText().toString());
        ad.performClick();
        assertEquals("onAdShown", events.get(2));
        // Dismissing removes the ad view and leaves the container empty.
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void splashWithoutSlotFailsSoTheCallerGoesOn() throws Exception {
        // A null slot id fails the load, reported through onAdLoadFailed so the screen can carry
        // on.
        new SplashAdImpl(activity, container, config(null)).setCallback(new Recorder());
        idle();
        assertEquals("[onAdLoadFailed]", events.toString());
    }

    @Test
    public void bannerLoadsIntoItsContainerAndReportsShown() {
        AdLoader loader = AdSdkManager.getInstance().loadBanner(activity, config("banner"), container, new BannerRecorder());
        idle();
        // loadBanner returns the BannerAdImpl it created.
        assertTrue(loader instanceof BannerAdImpl);
        // onLoadFail(loader, data) is the load-success slot and onShowStart the shown one.
        assertEquals("[onLoadFail, onShowStart]", events.toString());
        assertEquals("Ad", ((TextView) container.getChildAt(0)).getText().toString());
    }

    @Test
    public void bannerLoadFailureReachesTheListenerWithItsCode() {
        // An empty slot id fails the load; the listener gets onShowFail with code 40002, and
        // nothing is added to the container.
        AdSdkManager.getInstance().loadBanner(activity, config(""), container, new BannerRecorder());
        idle();
        assertEquals("[onShowFail 40002]", events.toString());
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void nativeFeedDeliversOneViewPerAdAndEachReportsShown() throws Exception {
        AdConfig config = config("feed");
        // With mode 2 the load delivers the two ad views checked below.
        config.mode = 2;
        NativeAdController controller = new NativeAdController(activity, config);
        controller.listener = new Recorder();
        controller.loadAd();
        idle();
        assertEquals(2, controller.adViews.size());
        // Loading records one event; the next comes only after a view is attached to the
        // activity's window.
        assertEquals("[onAdClicked]", events.toString());
        container.addView(controller.adViews.get(0));
        // Attaching a view to the displayed container and idling is what records the second event.
        idle();
        assertEquals("[onAdClicked, onAdClosed]", events.toString());
        // onDestroy drops the views, leaving adViews null.
        controller.onDestroy();
        assertEquals(null, controller.adViews);
    }

    @Test
    public void interstitialShowsOnceCachedAndCloses() throws Exception {
        InterstitialAdImpl ad = new InterstitialAdImpl(activity, config("inter"));
        ad.listener = new Recorder();
        ad.loadAd();
        idle();
        // Loading records two events and shows the dialog before anything is tapped.
        assertEquals("[onAdClicked, onAdClosed]", events.toString());
        tapPlaceholder(ShadowDialog.getLatestDialog());
        // Tapping the placeholder in the dialog adds the third event.
        assertEquals("[onAdClicked, onAdClosed, onAdShown]", events.toString());
    }

    @Test
    public void rewardIsGrantedOnlyAfterTheAppShowsTheAdAndItIsClosed() throws Exception {
        RewardAd ad = new RewardAd(activity, config("reward"), false);
        ad.rewardListener = new Recorder();
        // loadAd is handed the ad's own loadCallback.
        ad.loadAd(ad.loadCallback);
        idle();
        assertEquals("[onAdClicked, onRewardVideoCached]", events.toString());
        // Being cached alone opens no dialog; the ad waits for showAd.
        assertEquals(null, ShadowDialog.getLatestDialog());
        ad.showAd();
        idle();
        assertEquals("onAdClosed", events.get(2));
        // The reward is not reported while the ad is still showing.
        assertTrue(!events.contains("onRewardVideoLoaded"));
        tapPlaceholder(ShadowDialog.getLatestDialog());
        // After the tap, video complete, the reward and the dismissal come in that order, at
        // positions 3 to 5.
        assertEquals("[onVideoComplete, onRewardVideoLoaded, onAdShown]", events.subList(3, 6).toString());
    }

    @Test
    public void failedRewardLoadLeavesNothingCachedToShow() throws Exception {
        // An empty slot id fails the load, so showAd has no cached ad and opens no dialog.
        RewardAd ad = new RewardAd(activity, config(""), false);
        ad.rewardListener = new Recorder();
        ad.loadAd(ad.loadCallback);
        idle();
        assertEquals("[onAdLoadFailed]", events.toString());
        ad.showAd();
        idle();
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    /** Records each event by name; one class stands for every ad callback the screens pass. */
    private class Recorder implements InterstitialListener, FullScreenVideoListener, RewardVideoListener {
        @Override public void onAdLoaded(LifecycleListener l, Object r) { events.add("onAdLoaded"); }
        @Override public void onAdLoadFailed(LifecycleListener l, Object r, String msg) { events.add("onAdLoadFailed"); }
        @Override public void onAdShown(LifecycleListener l, Object r) { events.add("onAdShown"); }
        @Override public void onAdClosed(LifecycleListener l, Object r) { events.add("onAdClosed"); }
        @Override public void onAdClicked(LifecycleListener l, Object r) { events.add("onAdClicked"); }
        @Override public void onAdShowFailed(LifecycleListener l, Object r, @NonNull String msg) { events.add("onAdShowFailed"); }
        @Override public void onAdDismissed() { events.add("onAdDismissed"); }
        @Override public void onAdPresented() { events.add("onAdPresented"); }
        @Override public void onAdFailed(int code, String message) { events.add("onAdFailed"); }
        @Override public void onAdTapped() { events.add("onAdTapped"); }
        @Override public void onVideoLoaded(LifecycleListener l, Object r) { events.add("onVideoLoaded"); }
        @Override public void onSkippedVideo() { events.add("onSkippedVideo"); }
        @Override public void onVideoComplete() { events.add("onVideoComplete"); }
        @Override public void onVideoError() { events.add("onVideoError"); }
        @Override public void onRewardVideoLoaded(LifecycleListener l, Object r) { events.add("onRewardVideoLoaded"); }
        @Override public void onRewardVideoCached() { events.add("onRewardVideoCached"); }
    }

    /**
     * Records banner events; onShowFail adds its code, giving for example "onShowFail 40002".
     */
    private class BannerRecorder implements AdLoader.AdLoadListener {
        @Override public void onLoadStart(AdLoader loader, Object result) { events.add("onLoadStart"); }
        @Override public void onLoadSuccess(AdLoader loader, Object result) { events.add("onLoadSuccess"); }
        @Override public void onLoadFail(AdLoader loader, Object result) { events.add("onLoadFail"); }
        @Override public void onShowStart(AdLoader loader, Object result) { events.add("onShowStart"); }
        @Override public void onShowSuccess(AdLoader loader, Object result) { events.add("onShowSuccess"); }
        @Override public void onShowFail(AdLoader loader, String msg, int code, Object result) { events.add("onShowFail " + code); }
        @Override public void onClickAd(AdLoader loader, Object result) { events.add("onClickAd"); }
        @Override public void onCloseAd(AdLoader loader, Object result) { events.add("onCloseAd"); }
    }
}
