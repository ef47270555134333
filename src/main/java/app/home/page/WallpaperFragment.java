/*
 * Fetches wallpaper categories, stores their names and the first page of data in the shared
 * ListCache, and shows one ViewPager page per category under a styled TabLayout. loadWallpaperList
 * requests the data and, on success, calls setupTabs, which builds the tabs from ListCache's key
 * list. setupTabs does nothing while that list is empty, so the loading view stays up until data
 * arrives. Both methods depend on binding, which onCreateView sets and onDestroyView clears, and
 * on the cache, which onDestroy empties.
 */
package app.home.page;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import app.api.ListCache;
import app.api.ZooApi;
import app.net.repo.ApiClient;
import app.net.repo.ResponseParser;
import app.track.TrackManager;
import app.wallpaper.CategoryPagerAdapter;
import app.wallpaper.TabIndicatorConfig;
import app.wallpaper.TabIndicatorStyler;
import app.widget.binding.WallpaperBinding;
import app.widget.bean.CategoryComponentsData;
import app.widget.util.AppUtil;
import app.widget.util.WidgetUtils;

import com.google.android.material.tabs.TabLayout;
import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.ZooWgtApplication;

import java.util.ArrayList;

public class WallpaperFragment extends BaseFragment {
    public static final int DEFAULT_TAB_INDEX = 0;
    /**
     * Holds the required child views; null before onCreateView and after onDestroyView, and
     * checked before any view work.
     */
    public WallpaperBinding binding;

    public WallpaperFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        this.context = getContext();
        View rootView = inflater.inflate(R.layout.zoo_fragment_wp, container, false);
        // bind the required child views, reporting the first one that is missing
        int viewId = R.id.loading_view;
        FrameLayout loadingView = rootView.findViewById(viewId);
        if (loadingView != null) {
            viewId = R.id.no_network_view;
            FrameLayout noNetworkView = rootView.findViewById(viewId);
            if (noNetworkView != null) {
                viewId = R.id.wp_tabs;
                TabLayout wpTabs = rootView.findViewById(viewId);
                if (wpTabs != null) {
                    viewId = R.id.wp_view_pager;
                    ViewPager wpViewPager = rootView.findViewById(viewId);
                    if (wpViewPager != null) {
                        binding = new WallpaperBinding((FrameLayout) rootView, loadingView,
                            noNetworkView, wpTabs, wpViewPager);
                        // Tabs are built from any category names already in the cache before the
                        // fresh load starts, so a filled cache shows pages at once.
                        this.rootView = rootView;
                        setupTabs();
                        loadWallpaperList();
                        return this.rootView;
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the message names that view's resource.
        throw new NullPointerException("Missing required view with ID: ".concat(
            rootView.getResources().getResourceName(viewId)));
    }

    @Override
    public void onViewReady(View view, Bundle savedInstanceState) {
        // Repeats the setup and load done in onCreateView; each setupTabs call builds a new pager
        // adapter.
        setupTabs();
        loadWallpaperList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing binding lets late network callbacks and setupTabs skip view updates.
        binding = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // ListCache is a getInstance singleton, so leaving this fragment drops the cached category
        // names and data for every holder of it.
        ListCache listCache = ListCache.getInstance();
        listCache.keyList.clear();
        listCache.dataCache.clear();
    }

    public final void setupTabs() {
        try {
            // Returns early when the views are not bound, either before onCreateView or after
            // onDestroyView.
            if (binding == null) {
                return;
            }
            // The retry view shows the loading view again and refetches.
            binding.noNetworkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    binding.loadingView.setVisibility(View.VISIBLE);
                    binding.noNetworkView.setVisibility(View.GONE);
                    loadWallpaperList();
                }
            });

            ArrayList<String> categoryList = ListCache.getInstance().keyList;
            // With no category names yet, the loading view stays visible and nothing else is
            // built.
            if (categoryList.isEmpty()) {
                return;
            }
            // hide loading view
            binding.loadingView.setVisibility(View.GONE);
            binding.noNetworkView.setVisibility(View.GONE);
            // Each call builds a new adapter from the current key list and replaces the pager
            // contents.
            CategoryPagerAdapter adapter = new CategoryPagerAdapter(
                getContext(),
                getChildFragmentManager(),
                categoryList
            );
            ViewPager viewPager = binding.wpViewPager;
            viewPager.setAdapter(adapter);

            TabLayout tabLayout = binding.wpTabs;
            // add a right margin to every tab once laid out
            tabLayout.post(new TabMarginApplier(this, tabLayout, 30));
            // Register tab select listener
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });
            TabIndicatorConfig tabConfig = new TabIndicatorConfig();
            tabConfig.tabLayout = tabLayout;
            // setupWithViewPager fills the tabs from the pager adapter's page titles and keeps the
            // tab selection in step with paging.
            tabConfig.tabLayout.setupWithViewPager(viewPager);

            // Set indicator properties
            tabConfig.cornerRadius = 48;
            tabConfig.indicatorWidth = -1;
            tabConfig.indicatorHeight = -1;

            tabConfig.tabLayout.setSelectedTabIndicator(R.color.wp_mini_tab_text_bg_color);

            // Styling is posted to the tab layout's message queue, so it runs after this method
            // returns, with the values set above.
            tabConfig.tabLayout.post(new TabIndicatorStyler(tabConfig));
        } catch (Exception e) {
            // Any failure during setup is printed, and the views keep their current visibility.
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.zoo_fragment_wp;
    }

    @Override
    public String getTitle() {
        return AppUtil.getStringSafe(ZooWgtApplication.instance, R.string.zoo_wallpaper);
    }

    @Override
    public void initData() {

    }

    public final void loadWallpaperList() {
        try {
            // Offline: a toast plus the retry view, and no request is made.
            if (!WidgetUtils.isOnline(getContext())) {
                WidgetUtils.showToastRes(getContext(), R.string.zoo_no_network);
                if (binding != null) {
                    binding.loadingView.setVisibility(View.GONE);
                    binding.noNetworkView.setVisibility(View.VISIBLE);
                }
                return;
            }

            // Requests page 1 with 18 items.
            ZooApi.getInstance().getWallpaperList(1, 18,
                "", "1", new ApiClient.ObjectErrorCallback() {
                @Override
                public void onSuccess(ResponseParser object) {
                    // A detached fragment has no context, so the result is dropped and the cache
                    // is left unchanged.
                    if (getContext() == null) {
                        return;
                    }
                    CategoryComponentsData dataList = (CategoryComponentsData) object;
                    Log.d("WallpaperFragment", "loadWpTopListData data=" + dataList);
                    ArrayList<String> categoryList = new ArrayList<>();
                    // The top title is always the first key, followed by the server's category
                    // names; for example, names A and B give the keys top, A, B.
                    categoryList.add(0, getContext().getString(R.string.zoo_wp_top));
                    if (dataList != null) {
                        categoryList.addAll(dataList.categoryNames);
                    }
                    ListCache listCache = ListCache.getInstance();
                    // The key list is replaced rather than merged, so tabs from an earlier load do
                    // not pile up.
                    listCache.keyList.clear();
                    listCache.keyList.addAll(categoryList);
                    // The whole response is cached under the first key, the top title.
                    ListCache.getInstance().cacheList(ListCache.getInstance().getKeyAt(0), dataList);
                    // rebuild the tabs with the loaded categories
                    setupTabs();
                }

                @Override
                public void onError(String error) {
                    Log.d("WallpaperFragment", "loadWpTopListData onLoadFail errMsg=" + error);
                    // A failure shows the retry view only if the views still exist.
                    if (binding != null) {
                        binding.loadingView.setVisibility(View.GONE);
                        binding.noNetworkView.setVisibility(View.VISIBLE);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page quit and enter events are recorded on pause and resume.
        TrackManager.getInstance().trackPage("PageQuit",
            "Homepage_wallpaper_module");
    }

    @Override
    public void onResume() {
        super.onResume();
        TrackManager.getInstance().trackPage("PageEnter",
            "Homepage_wallpaper_module");
    }
}
