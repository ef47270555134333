/*
 * Checks that each web page in the app loads the right URL: the widget H5 page picks its URL and
 * title from the type it is opened with, while the tutorial, privacy and agreement pages take
 * theirs from the app config or from the intent that started them. The video player takes its URL
 * from the brand config. Pages that wait for a config reply are polled with Await.until until
 * their WebView has loaded something. A Backend is started before each test and stopped after it,
 * and its base URL forms the expected addresses.
 */
package com.syritra.zoo.widget.lib.page;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.widget.util.AppUtil;
import com.syritra.zoo.widget.lib.R;

/** J24: each web page and the tutorial video open on their URLs. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = new Backend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** A widget's tap opens the H5 page of its type: time, calendar or weather. */
    @Test
    public void widgetTapOpensItsH5Page() {
        String[] urls = {"http://tools.2345.com/m/timebj/", "https://m.8684.cn/wnl", "https://m.tianqi.com/"};
        int[] titles = {R.string.zoo_h5_title_time, R.string.zoo_h5_title_calendar, R.string.zoo_h5_title_weather};
        for (int i = 0; i < 3; i++) {
            // Types 500, 501 and 502 map, in order, to the time, calendar and weather entries of
            // urls and titles; the intent this starts is then used to build the page.
            AppUtil.openWgtH5Page(app, 500 + i, 3);
            Intent intent = shadowOf(app).getNextStartedActivity();
            // The page is built from the recorded intent, so it reads the type exactly as the
            // widget sent it.
            WgtH5Activity page = Robolectric.buildActivity(WgtH5Activity.class, intent).setup().get();
            assertEquals(urls[i], shadowOf(page.webView).getLastLoadedUrl());
            assertEquals(app.getString(titles[i]), page.titleView.getText().toString());
        }
    }

    /** The tutorial page loads the guide URL of the app config. */
    @Test
    public void tutorialPageLoadsTheGuideUrl() throws Exception {
        final WgtTutorialActivity page = Robolectric.buildActivity(WgtTutorialActivity.class).setup().get();
        // The guide URL arrives with the config reply, so the WebView has loaded nothing until
        // then.
        Await.until("guide URL from the app config", () -> shadowOf(page.webView).getLastLoadedUrl() != null);
        assertEquals(backend.server.baseUrl() + "/document/info1.html", shadowOf(page.webView).getLastLoadedUrl());
    }

    /**
     * The privacy page loads the URL it is sent (About sends the app config's), else asks the
     * app config; the user agreement loads its document.
     */
    @Test
    public void policyPagesLoadTheirUrls() throws Exception {
        // Started with no URL extra, PrivacyActivity must fetch the privacy URL from the app
        // config.
        final PrivacyActivity asked = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        Await.until("privacy URL from the app config", () -> shadowOf(asked.webView).getLastLoadedUrl() != null);
        assertEquals(backend.server.baseUrl() + "/view/privacy", shadowOf(asked.webView).getLastLoadedUrl());

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class,
                new Intent().putExtra("privacyUrl", backend.server.baseUrl() + "/view/privacy?from=about")).setup().get();
        about.findViewById(R.id.btn_option_privacy).performClick();
        Intent sent = shadowOf(app).getNextStartedActivity();
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class, sent).setup().get();
        assertEquals(backend.server.baseUrl() + "/view/privacy?from=about", shadowOf(privacy.webView).getLastLoadedUrl());

        about.findViewById(R.id.btn_option_user_privacy).performClick();
        UserPrivacyActivity agreement = Robolectric.buildActivity(UserPrivacyActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // Only the start is compared, so the agreement page may add more after the document path.
        assertEquals(true, shadowOf(agreement.webView).getLastLoadedUrl().startsWith(backend.server.baseUrl() + "/document/info1.html"));
    }

    /** The player plays the guide video that the brand config names, and stops on close. */
    @Test
    public void videoPlayerPlaysConfiguredVideo() throws Exception {
        final TTRVideoPlayActivity player = Robolectric.buildActivity(TTRVideoPlayActivity.class).setup().get();
        // videoUrl is filled from the brand config reply, so the test waits for it before checking
        // the VideoView.
        Await.until("video set", () -> player.videoUrl != null);
        assertEquals(backend.server.baseUrl() + "/video/guide.m3u8", player.videoUrl);
        assertEquals(player.videoUrl, shadowOf(player.videoView).getVideoPath());
        // The first frame view stays visible while the video starts.
        assertEquals(View.VISIBLE, player.firstFrameView.getVisibility());

        player.closeButton.performClick();
        assertEquals(true, player.isFinishing());
    }
}
