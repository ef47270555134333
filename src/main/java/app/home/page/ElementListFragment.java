/*
 * Fetches the page layout from the display-list endpoint and turns each returned group into a list
 * item, optionally filtered to one size level. The items are shown in a vertical list, with a
 * horizontal row of tabs named after the groups. After a successful load it starts feed ad loading
 * and then asks for appointment info, whose callback appends a card to the list. The elements and
 * adManagers lists are shared with the listener classes and set to null in onDestroy, and late
 * callbacks check for that null.
 */
package app.home.page;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ad.nativead.NativeAdController;
import app.api.DisplayListParser;
import app.api.ZooApi;
import app.net.repo.ApiClient;
import app.net.repo.ServerConfig;
import app.net.repo.ResponseParser;
import app.track.TrackManager;
import app.widget.adapter.MiniTabAdapter;
import app.widget.adapter.WtListAdapter;
import app.widget.bean.PageInfoData;
import app.widget.model.WidgetItem;
import app.widget.util.AppUtil;
import app.widget.util.WidgetUtils;
import app.zoo.ads.AdConfig;
import app.zoo.ads.AdSdkManager;
import app.zoo.ads.callback.AdAdapter;
import app.zoo.ads.callback.NativeAdLifecycle;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.ZooWgtApplication;

import java.util.ArrayList;
import java.util.List;

import zoo.widget.util.WidgetUtilsKt;

public class ElementListFragment extends BaseFragment {
    /**
     * A negative value shows every group unfiltered; zero or more keeps only items whose layout
     * size level equals this value.
     */
    public int categoryId = -1;

    public WtListAdapter elementAdapter;

    public View loadingView;

    public View noNetworkView;

    public RecyclerView miniTabList;

    public MiniTabAdapter miniTabAdapter;

    /**
     * Read by ItemScrollListener, which syncs the tab row with the list only while this is -1 and
     * puts it back to -1 on every scroll state change.
     */
    public int lastScrollState = -1;

    public RecyclerView elementList;

    /**
     * Rebuilt on each successful load; FeedAdListener writes ad views into these items, and null
     * here marks the fragment as destroyed.
     */
    public List<WidgetItem> elements = new ArrayList<>();

    /**
     * Running total of ad views handed out to items; more ads are requested while it stays below
     * the element count.
     */
    public int adCount;

    /**
     * Every ad controller created by loadAds, kept so pause, resume and destroy can be forwarded
     * to it.
     */
    public List<NativeAdLifecycle> adManagers = new ArrayList<>();

    public ElementListFragment() {
    }

    public ElementListFragment(int categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public int getLayoutId() {
        return R.layout.zoo_wt_fragment_layout;
    }

    @Override
    public String getTitle() {
        return AppUtil.getStringSafe(ZooWgtApplication.instance, R.string.zoo_tab_widget);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onViewReady(View view, Bundle savedInstanceState) {
        loadingView = findView(R.id.loading_view);
        // The loading overlay stays visible until the request succeeds or fails.
        loadingView.setVisibility(View.VISIBLE);
        TextView loadingText = loadingView.findViewById(R.id.loading_text);
        loadingText.setText(R.string.zoo_loading);
        try {
            // Fragment.getResources throws when the fragment is not attached, so the lookup is
            // guarded and a failure just keeps the default text colour.
            loadingText.setTextColor(this.getResources().getColor(R.color.gray_7b7b7b));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        noNetworkView = findView(R.id.no_network_view);
        noNetworkView.setOnClickListener(new RetryClickListener(this));
        miniTabList = (RecyclerView) findView(R.id.mini_tab_list);
        elementList = (RecyclerView) findView(R.id.wt_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        miniTabList.setLayoutManager(layoutManager);

        miniTabAdapter = new MiniTabAdapter(R.layout.zoo_mini_tab_item);
        miniTabList.setAdapter(miniTabAdapter);

        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        elementList.setLayoutManager(layoutManager);

        // Starts with no data; loadElements fills it once the response arrives.
        elementAdapter = new WtListAdapter(null);
        elementList.setAdapter(elementAdapter);

        // All three listeners hold this fragment and read or write its public fields directly.
        miniTabAdapter.tabSelectListener = new TabSelectListener(this);
        elementList.addOnScrollListener(new ItemScrollListener(this));
        elementAdapter.childListener = new ItemChildListener(this);
        loadElements();
    }

    public final void loadElements() {
        try {
            // Offline: a toast, the retry view replaces the loading view and no request is made;
            // RetryClickListener calls this method again.
            if (!WidgetUtils.isOnline(context)) {
                WidgetUtils.showToastRes(context, R.string.zoo_no_network);
                loadingView.setVisibility(View.GONE);
                noNetworkView.setVisibility(View.VISIBLE);
                return;
            }

            ZooApi api = ZooApi.getInstance();
            ApiClient.ObjectErrorCallback callback = new ApiClient.ObjectErrorCallback() {
                @Override
                public void onSuccess(ResponseParser object) {
                    PageInfoData pageInfo = (PageInfoData) object;
                    // A null list means onDestroy has run, so the response is dropped without
                    // touching any views.
                    if (elements == null) {
                        return;
                    }
                    Log.i("WtFragment", "onLoad " + pageInfo);
                    loadingView.setVisibility(View.GONE);
                    List<PageInfoData.PageSubInfoData> data = pageInfo.subInfoList;
                    // An empty response only hides the loading view and leaves the previous items
                    // in place.
                    if (data == null || data.size() == 0) {
                        return;
                    }
                    if (elements != null) {
                        elements.clear();
                    }
                    for (int i = 0; i < data.size(); i++) {
                        PageInfoData.PageSubInfoData mi = data.get(i);
                        WidgetItem element;
                        // Unfiltered mode wraps each whole group as a view type 1 item.
                        if (categoryId < 0) {
                            element = new WidgetItem(1, mi);
                            if (elements == null) {
                                continue;
                            }
                            elements.add(element);
                        } else {
                            // keep only the items whose type belongs to this category
                            ArrayList<PageInfoData.PageItemData> items = new ArrayList<>();
                            if (mi.itemList != null && mi.itemList.size() > 0) {
                                for (int j = 0; j < mi.itemList.size(); j++) {
                                    // Example: with categoryId 2 and items whose layouts map to
                                    // levels 1, 2 and 2, the group keeps the last two.
                                    if (app.widget.data.WidgetUtils.getSizeLevel(mi.itemList.get(j).layoutId) == categoryId) {
                                        items.add(mi.itemList.get(j));
                                    }
                                }
                            }
                            // A group left with no matching items is skipped, so it gets neither a
                            // list row nor a tab.
                            if (items.size() == 0) {
                                continue;
                            }
                            element = new WidgetItem(1,
                                mi.title,
                                mi.categoryId,
                                items);
                            elements.add(element);
                        }
                    }

                    // Nothing matched, so the adapter and the tab row keep their previous state.
                    if (elements.size() == 0) {
                        return;
                    }
                    if (miniTabAdapter != null) {
                        ArrayList<String> categoryList = new ArrayList<>();
                        for (int i = 0; i < elements.size(); i++) {
                            // Every element built above is view type 1, so tab index i matches
                            // list position i at this point.
                            if (elements.get(i).viewType == 1) {
                                categoryList.add(elements.get(i).title);
                            }
                        }
                        miniTabAdapter.setTitles(categoryList);
                    }
                    if (elementAdapter != null) {
                        elementAdapter.setData(elements);
                    }
                    // Ads and the appointment request start only after the list is filled, so ad
                    // views have items to attach to and the appointment card lands after the
                    // groups.
                    loadAds(ElementListFragment.this);
                    // then fetch the appointment info
                    ZooApi.getInstance().getAppointmentInfo(new AppointmentCallback(
                        ElementListFragment.this
                    ));
                }

                @Override
                public void onError(String errMsg) {
                    // Any request failure shows the retry view, just as when offline.
                    loadingView.setVisibility(View.GONE);
                    noNetworkView.setVisibility(View.VISIBLE);
                }
            };
            ApiClient.Request request = new ApiClient.Request();
            // TextUtils.isEmpty(null) is true, so page_id is sent as home.
            request.addParam("page_id", TextUtils.isEmpty(null) ? "home" : null);
            request.setUrl(ServerConfig.url("/api/page/displayList"));
            // onSuccess casts the parsed result to PageInfoData, so this parser must produce that
            // type.
            ApiClient.getInstance().request(request, new DisplayListParser(api), callback);

        } catch (Exception e) {
            // Exceptions while building or sending the request are printed and otherwise ignored,
            // leaving the views as they were.
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing and then nulling elements lets pending load and ad callbacks see the teardown
        // and return early.
        if (elements != null) {
            elements.clear();
        }
        elements = null;
        // Each ad controller is destroyed before the list is dropped, and adCount restarts at 0.
        if (adManagers != null) {
            for (NativeAdLifecycle ad : adManagers) {
                ad.onDestroy();
            }
            adManagers.clear();
        }
        adManagers = null;
        adCount = 0;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ad controllers pause and resume with the fragment, and each switch also records a page
        // quit or page enter event.
        if (adManagers != null) {
            for (NativeAdLifecycle ad : adManagers) {
                ad.onPause();
            }
        }
        TrackManager.getInstance().trackPage("PageQuit",
            "Homepage_ele_page");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adManagers != null) {
            for (NativeAdLifecycle ad : adManagers) {
                ad.onResume();
            }
        }
        TrackManager.getInstance().trackPage("PageEnter",
            "Homepage_ele_page");
    }

    /**
     * Creates one feed ad controller sized to the screen width and tracks it in adManagers;
     * FeedAdListener calls this again until adCount reaches the element count.
     */
    public static void loadAds(ElementListFragment fragment) {
        AdConfig adConfig = new AdConfig();
        adConfig.slotId = "YOUR_FEED_AD_SLOT_ID";
        int[] dimension = WidgetUtils.getScreenSize(fragment.getActivity());
        // Width is the full screen width in pixels converted to dp; height is a fixed 428 pixels
        // converted to dp.
        adConfig.width = WidgetUtilsKt.pxToDp(fragment.getActivity(), dimension[0]);
        adConfig.height = WidgetUtilsKt.pxToDp(fragment.getActivity(), 428f);
        adConfig.mode = 3;
        adConfig.autoRefresh = false;

        AdSdkManager adSdkManager = AdSdkManager.getInstance();
        FragmentActivity activity = fragment.getActivity();
        FeedAdListener listener = new FeedAdListener(fragment);
        AdAdapter adapter = adSdkManager.adapter;
        NativeAdController ad = null;
        // No controller is made when the ad SDK manager has no adapter, and any error while
        // creating or loading one is swallowed, so nothing gets tracked.
        if (adapter != null) {
            try {
                NativeAdController controller = new NativeAdController(activity, adConfig);
                controller.listener = listener;
                // load right away if the mediation config is ready, otherwise once it arrives
                if (GMMediationAdSdk.configLoadSuccess()) {
                    controller.loadAd();
                } else {
                    GMMediationAdSdk.registerConfigCallback(controller.configCallback);
                }
                ad = controller;
            } catch (Throwable ignored) {
            }
        }
        // A null adManagers means the fragment was destroyed, so the new controller is not
        // tracked.
        if (fragment.adManagers != null && ad != null) {
            fragment.adManagers.add(ad);
        }
    }
}
