package zoo.widget.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;

import app.api.ListCache;
import app.net.repo.ServerConfig;
import app.wallpaper.CategoryWallpaperFragment;
import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.page.WallpaperDetailActivity;
import zoo.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** J15 against the backend stand-in: a category's grid pages 18 at a time, and a tap opens the detail screen. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTabTest {
    BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer(0, BackendServer.DEFAULT_DIR);
        server.start();
        ServerConfig.baseUrl = server.baseUrl();
    }

    @After
    public void tearDown() {
        server.stop();
        ServerConfig.baseUrl = "http://127.0.0.1:8026";
        ListCache.getInstance().keyList.clear();
        ListCache.getInstance().dataCache.clear();
    }

    /** Runs the main looper, where replies arrive, until the condition holds (10 s at most). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * The grid of the tab at index, in an activity, once its first page is shown. The tab names
     * stand in ListCache as the wallpaper tab (WallpaperFragment) leaves them: the top label, then
     * the server's categories.
     */
    static CategoryWallpaperFragment openTab(AppCompatActivity activity, int index) throws InterruptedException {
        ListCache.getInstance().keyList.clear();
        ListCache.getInstance().keyList.add(activity.getString(R.string.zoo_wp_top));
        ListCache.getInstance().keyList.add("风景");
        ListCache.getInstance().keyList.add("动物");
        CategoryWallpaperFragment fragment = new CategoryWallpaperFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", index);
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        await(() -> fragment.adapter != null);
        return fragment;
    }

    /** What a tap on the grid's wallpaper at position sends. */
    static Intent tap(AppCompatActivity activity, CategoryWallpaperFragment fragment, int position) {
        fragment.views.recyclerView.measure(0, 0);
        fragment.views.recyclerView.layout(0, 0, 1080, 6000);
        fragment.views.recyclerView.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.pre_wallpaper_item).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void categoryGridPagesAndOpensTheDetail() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CategoryWallpaperFragment fragment = openTab(activity, 1);
        assertEquals("风景", fragment.category);
        assertEquals(18, fragment.adapter.getItemCount());
        assertEquals(3, ((GridLayoutManager) fragment.views.recyclerView.getLayoutManager()).getSpanCount());

        // pulling up at the end asks for the next page, which is added under the first
        fragment.views.refreshLayout.onLoadListener.onLoad();
        await(() -> fragment.adapter.getItemCount() == 20);
        assertEquals("2", ListCache.getInstance().getCached("风景").components.get(1).id);
        assertEquals("21", fragment.adapter.items.get(19).id);

        // the next pull finds no more
        fragment.views.refreshLayout.onLoadListener.onLoad();
        await(() -> !fragment.loading);
        assertTrue(fragment.noMore);
        assertEquals(activity.getString(R.string.zoo_wp_no_more), ShadowToast.getTextOfLatestToast());
        assertEquals(20, fragment.adapter.getItemCount());

        Intent intent = tap(activity, fragment, 4);
        assertEquals(WallpaperDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(fragment.adapter.items.get(4).fileUrl, intent.getStringExtra("wallpaperUrl"));
        assertEquals(4, intent.getIntExtra("wallpaperIndex", -1));
        assertEquals("风景", intent.getStringExtra("category"));
    }

    @Test
    public void topTabAsksForTheTopList() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CategoryWallpaperFragment fragment = openTab(activity, 0);
        assertEquals(2, fragment.adapter.getItemCount());
        assertEquals("1", fragment.adapter.items.get(0).id);
        assertEquals("2", fragment.adapter.items.get(1).id);
    }
}
