/*
 * Runs WallpaperFragment in a bare AppCompatActivity against a Backend created in setUp. The
 * static helpers openTab, openCategory and tap build on one another: attach the fragment, select a
 * category and wait for its grid, then lay the grid out and click an item, returning the Intent it
 * started. WallpaperDetailTest reuses them to open the detail screen. ListCache is process-wide,
 * so it is cleared before and after each test. The tests cover paging, the offline retry and
 * removing the tab while a reply is pending.
 */
package zoo.widget.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;

import app.api.ListCache;
import app.home.page.WallpaperFragment;
import app.wallpaper.CategoryPagerAdapter;
import app.wallpaper.CategoryWallpaperFragment;
import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.page.WallpaperDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.syritra.zoo.widget.lib.page.Await;
import com.syritra.zoo.widget.lib.page.Backend;

/** J15 against the backend stand-in: the wallpaper tab's categories, a category's grid paged 18 at a time, a tap opening the detail screen. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTabTest {
    /** The splash has just shown, as it has when the launcher starts the app. */
    final boolean splashShown = RuntimeEnvironment.getApplication().getSharedPreferences("splash_ad", 0).edit()
            .putLong("splash_ad_show_time", System.currentTimeMillis()).commit();
    Backend backend;

    @Before
    public void setUp() throws Exception {
        // the wallpaper tab keeps its categories for the process; other tests' Home leaves them
        ListCache.getInstance().keyList.clear();
        ListCache.getInstance().dataCache.clear();
        // A fresh Backend for each test, stopped in tearDown.
        backend = new Backend();
    }

    @After
    public void tearDown() {
        backend.stop();
        ListCache.getInstance().keyList.clear();
        ListCache.getInstance().dataCache.clear();
    }

    /** The wallpaper tab in an activity. */
    static WallpaperFragment openTab(AppCompatActivity activity) {
        WallpaperFragment tab = new WallpaperFragment();
        // commitNow attaches the fragment before returning, so binding is usable by the caller.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return tab;
    }

    /** The grid of the category tab at index, once its first page is shown. */
    static CategoryWallpaperFragment openCategory(WallpaperFragment tab, int index) throws InterruptedException {
        // Categories arrive asynchronously, so the tab at index may not exist yet; idling after
        // select lets the pager switch pages before the wait on its fragment and adapter.
        Await.until(() -> tab.binding.wpTabs.getTabCount() > index);
        tab.binding.wpTabs.getTabAt(index).select();
        shadowOf(Looper.getMainLooper()).idle();
        CategoryPagerAdapter pages = (CategoryPagerAdapter) tab.binding.wpViewPager.getAdapter();
        Await.until(() -> pages.fragments.get(index) != null && pages.fragments.get(index).adapter != null);
        return pages.fragments.get(index);
    }

    /** What a tap on the grid's wallpaper at position sends. */
    static Intent tap(AppCompatActivity activity, CategoryWallpaperFragment grid, int position) {
        // The grid gets a fixed 1080×6000 layout because findViewHolderForAdapterPosition finds
        // only laid-out positions and would return null here without it.
        grid.views.recyclerView.measure(0, 0);
        grid.views.recyclerView.layout(0, 0, 1080, 6000);
        grid.views.recyclerView.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.pre_wallpaper_item).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue as it returns it.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void tabShowsCategoriesAndPagesAGrid() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        WallpaperFragment tab = openTab(activity);
        CategoryWallpaperFragment top = openCategory(tab, 0);
        // The first tab's label comes from resources; the other two are category names served by
        // the backend.
        assertEquals(3, tab.binding.wpTabs.getTabCount());
        assertEquals(activity.getString(R.string.zoo_wp_top), tab.binding.wpTabs.getTabAt(0).getText().toString());
        assertEquals("风景", tab.binding.wpTabs.getTabAt(1).getText().toString());
        assertEquals("动物", tab.binding.wpTabs.getTabAt(2).getText().toString());
        assertEquals(View.GONE, tab.binding.loadingView.getVisibility());
        // the top list came with the categories
        assertEquals(2, top.adapter.getItemCount());
        // The top list has two items, the first with id "1".
        assertEquals("1", top.adapter.items.get(0).id);

        CategoryWallpaperFragment grid = openCategory(tab, 1);
        assertEquals("风景", grid.category);
        // The first page of a category holds 18 items in 3 columns.
        assertEquals(18, grid.adapter.getItemCount());
        assertEquals(3, ((GridLayoutManager) grid.views.recyclerView.getLayoutManager()).getSpanCount());

        // pulling up at the end asks for the next page, which is added under the first
        grid.views.refreshLayout.onLoadListener.onLoad();
        Await.until(() -> grid.adapter.getItemCount() == 20);
        assertEquals("21", grid.adapter.items.get(19).id);

        // the next pull finds no more
        grid.views.refreshLayout.onLoadListener.onLoad();
        // The third load finds nothing: noMore is set, a toast says so, and the count stays 20.
        Await.until(() -> !grid.loading);
        assertTrue(grid.noMore);
        assertEquals(activity.getString(R.string.zoo_wp_no_more), ShadowToast.getTextOfLatestToast());
        assertEquals(20, grid.adapter.getItemCount());

        // The tap on position 4 sends that item's fileUrl, the index 4 and the category name.
        Intent intent = tap(activity, grid, 4);
        assertEquals(WallpaperDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(grid.adapter.items.get(4).fileUrl, intent.getStringExtra("wallpaperUrl"));
        assertEquals(4, intent.getIntExtra("wallpaperIndex", -1));
        assertEquals("风景", intent.getStringExtra("category"));
    }

    @Test
    public void offlineTabRetriesOnTap() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is saved so it can be restored for the retry.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        WallpaperFragment tab = openTab(activity);
        assertEquals(View.VISIBLE, tab.binding.noNetworkView.getVisibility());
        assertEquals(activity.getString(R.string.zoo_no_network), ShadowToast.getTextOfLatestToast());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Tapping the no-network view retries; waiting for the third tab shows the categories
        // loaded before the view is checked.
        tab.binding.noNetworkView.performClick();
        openCategory(tab, 2);
        assertEquals(View.GONE, tab.binding.noNetworkView.getVisibility());
    }

    @Test
    public void leavingTheTabBeforeItsListArrivesIsQuiet() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        WallpaperFragment tab = openTab(activity);
        // The first idle sends the request; the loop then waits up to 10 seconds for the reply to
        // be queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        // the list reply is waiting on the main thread when the tab goes
        for (long end = System.currentTimeMillis() + 10000; shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end; ) {
            Thread.sleep(5);
        }
        // The tab is removed before that reply runs; the test passes if handling it throws nothing
        // and nothing is cached.
        activity.getSupportFragmentManager().beginTransaction().remove(tab).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ListCache.getInstance().keyList.isEmpty());
    }
}
