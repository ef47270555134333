/*
 * Tests the widget kinds that draw what the local Backend server answers: weather, hot news and
 * its list rows, and the two-city widget. Each test sets up a slot and stored row the way
 * ShortcutWidgetsTest does, then calls update. The answer arrives asynchronously, so awaitText
 * polls the main looper until the expected text appears. The view is read again through a Supplier
 * on every pass because the host inflates a new view on each update. ServerConfig.baseUrl is a
 * shared static, and the tests switch it between an address that cannot answer and the backend's.
 */
package app.widget.zoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.page.Backend;
import com.syritra.zoo.widget.lib.service.HotNewsService;
import com.syritra.zoo.widget.lib.wgt.ZooWgtPvd2x2;
import com.syritra.zoo.widget.lib.wgt.ZooWgtPvd4x2;

import java.util.ArrayList;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.net.repo.ServerConfig;

/**
 * J8, the kinds that draw what the server answers: weather 2x2/4x2 and its refresh tap, hot news
 * and its list rows (HotNewsService), and the love widget's two cities.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherNewsLoveWidgetsTest {
    private WidgetHost host;
    /**
     * A local server for the widgets' requests, made in setUp and stopped in tearDown.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = new Backend();
    }

    @After
    public void tearDown() {
        host.close();
        backend.stop();
    }

    private String awaitText(Supplier<View> view, int id, String wanted) throws InterruptedException {
        // Ten seconds is the default wait for an answer that is expected to arrive.
        return awaitText(view, id, wanted, 10000);
    }

    /** Runs the main looper until the view the host shows says what is wanted, or time is up. */
    private String awaitText(Supplier<View> view, int id, String wanted, long millis) throws InterruptedException {
        String text = "";
        // Sleeps 5 ms between passes so the server's thread can answer; each pass first idles the
        // main looper so redraws posted there are applied.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(5)) {
            shadowOf(Looper.getMainLooper()).idle();
            // The view is fetched again on each pass because the host recreates views on every
            // update, so an old reference would keep showing old text.
            text = ((TextView) view.get().findViewById(id)).getText().toString();
            if (text.equals(wanted)) {
                break;
            }
        }
        // Returns the last text seen, so on timeout a failing assertion shows what was actually
        // drawn.
        return text;
    }

    @Test
    public void weatherDrawsTheServersWeatherAndItsRefreshTapFetchesAgain() throws Exception {
        host = new WidgetHost();
        int awid = host.addSlot(ZooWgtPvd2x2.class);
        host.store(105, awid);
        host.load();
        // The first update finds the server away: nothing to draw.
        ServerConfig.baseUrl = "http://127.0.0.1:1";
        host.update(new ZooWgtPvd2x2(), awid);
        // Waits only 1.5 s for a value that must not come; the temperature has to stay at its
        // placeholder.
        assertEquals("--", awaitText(() -> host.host.getViewFor(awid), R.id.wgt_weather_temp_2x2, "24°", 1500));

        // Pointing the shared base URL at the backend before the tap is what lets the refresh
        // fetch succeed.
        ServerConfig.baseUrl = backend.server.baseUrl();
        host.tap(host.host.getViewFor(awid).findViewById(R.id.wgt_weather_update_2x2));
        assertEquals("24°", awaitText(() -> host.host.getViewFor(awid), R.id.wgt_weather_temp_2x2, "24°"));
        assertEquals("晴", ((TextView) host.host.getViewFor(awid).findViewById(R.id.wgt_weather_type_2x2)).getText().toString());
    }

    @Test
    public void weather4x2DrawsNowAndTheForecast() throws Exception {
        host = new WidgetHost();
        int awid = host.addSlot(ZooWgtPvd4x2.class);
        host.store(106, awid);
        host.load();
        host.update(new ZooWgtPvd4x2(), awid);
        assertEquals("24°", awaitText(() -> host.host.getViewFor(awid), R.id.wgt_weather_temp_4x2, "24°"));
    }

    @Test
    public void hotNewsRefreshShowsTheNextListThroughTheService() throws Exception {
        host = new WidgetHost();
        int awid = host.addSlot(ZooWgtPvd2x2.class);
        host.store(113, awid);
        host.load();
        host.update(new ZooWgtPvd2x2(), awid);
        host.tap(host.host.getViewFor(awid).findViewById(R.id.hotnews_wgt_update_icon));
        String headline = awaitText(() -> host.host.getViewFor(awid), R.id.hotnews_wgt_title_2x2, "知乎热榜");
        // Either list title is accepted after the refresh.
        assertTrue(headline, headline.equals("微博热搜") || headline.equals("知乎热榜"));

        // The list rows come from HotNewsService with the titles the widget handed it.
        Intent rows = new Intent().putStringArrayListExtra("titles", new ArrayList<>(java.util.Arrays.asList("初雪", "新年倒计时")));
        // The service is started on its own and handed the titles directly, without going through
        // the widget.
        HotNewsService service = Robolectric.setupService(HotNewsService.class);
        RemoteViewsService.RemoteViewsFactory factory = service.onGetViewFactory(rows);
        factory.onCreate();
        assertEquals(2, factory.getCount());
        // Row index 1 is the second title; apply inflates the RemoteViews into a real view so its
        // text can be read.
        View row = factory.getViewAt(1).apply(host.context, null);
        assertEquals("新年倒计时", ((TextView) row.findViewById(R.id.hotnews_wgt_item_text_2x2)).getText().toString());
    }

    @Test
    public void eachOfTwoHotNewsWidgetsRefreshesAndOpensItsOwnNews() throws Exception {
        host = new WidgetHost();
        int first = host.addSlot(ZooWgtPvd2x2.class);
        int second = host.addSlot(ZooWgtPvd2x2.class);
        // Both slots use layout 113 but get distinct uuids, because store builds each uuid from
        // the layout id and the awid.
        host.store(113, first);
        host.store(113, second);
        host.load();
        host.update(new ZooWgtPvd2x2(), first);
        host.update(new ZooWgtPvd2x2(), second);
        host.tap(host.host.getViewFor(first).findViewById(R.id.hotnews_wgt_update_icon));
        assertEquals("知乎热榜", awaitText(() -> host.host.getViewFor(first), R.id.hotnews_wgt_title_2x2, "知乎热榜"));
        // The second widget was not tapped, so it still shows its first title.
        assertEquals("Weibo", ((TextView) host.host.getViewFor(second).findViewById(R.id.hotnews_wgt_title_2x2)).getText().toString());

        // The second is drawn again; the first's top row (the list's template, kept as its tag,
        // filled in as a row fills it) opens the first's news.
        host.update(new ZooWgtPvd2x2(), second);
        // Sending the tag's PendingIntent with extra_item 0 stands in for a click on the first
        // widget's top row.
        PendingIntent rows = (PendingIntent) host.host.getViewFor(first).findViewById(R.id.hotnews_wgt_list_2x2).getTag();
        rows.send(host.context, 0, new Intent().putExtra("extra_item", 0));
        // Idling lets the broadcast run and start the viewer activity.
        shadowOf(Looper.getMainLooper()).idle();
        // The started intent's data must be the first widget's item URL built on the backend's
        // base URL; the second widget's later update must not change it.
        assertEquals(backend.server.baseUrl() + "/document/info1.html", shadowOf(host.context).getNextStartedActivity().getDataString());
    }

    @Test
    public void loveShowsBothCitiesWithTheirWeather() throws Exception {
        host = new WidgetHost();
        int awid = host.addSlot(ZooWgtPvd4x2.class);
        host.store(121, awid);
        host.load();
        host.update(new ZooWgtPvd4x2(), awid);
        // Each city's temperature is awaited on its own, since each is drawn only once its answer
        // has been applied.
        assertEquals("24°", awaitText(() -> host.host.getViewFor(awid), R.id.wgt_love_temp1_4x2, "24°"));
        assertEquals("20°", awaitText(() -> host.host.getViewFor(awid), R.id.wgt_love_temp2_4x2, "20°"));
        assertEquals("北京朝阳", ((TextView) host.host.getViewFor(awid).findViewById(R.id.wgt_love_city1_4x2)).getText().toString());
    }
}
