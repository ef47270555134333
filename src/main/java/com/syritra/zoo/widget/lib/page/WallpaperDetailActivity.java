/*
 * Shows a category's wallpapers as a vertical list that snaps one item per page, lets the user
 * pick an overlay effect drawn on a surface above it, and measures how long each wallpaper stays
 * in view. The list comes from ListCache when the category is already cached; otherwise
 * loadWallpaperList fetches the next page and showWallpapers binds it. Pull-to-refresh, load-more,
 * scroll and button clicks are handled by listener objects that each receive this activity.
 * onResume opens a timing record for currentItem, recordBrowse adds the elapsed time, and onPause
 * sends every record to the exposure tracker and clears the map. A banner and an interstitial ad
 * are loaded in onCreate, and the banner follows the activity's lifecycle.
 */
package com.syritra.zoo.widget.lib.page;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import app.ad.nativead.BannerAdImpl;
import app.zoo.ads.AdConfig;
import app.zoo.ads.AdSdkManager;
import app.zoo.ads.callback.AdLoader;
import zoo.widget.util.WidgetUtilsKt;
import app.zoo.track.TrackInfo;
import app.track.BaseTracker;
import app.track.TrackManager;
import app.api.BaseActivity;
import app.api.ListCache;
import app.api.ZooApi;
import app.widget.bean.CategoryComponentsData;
import app.widget.bean.ComponentDetail;
import app.callback.WallpaperAdListener;
import app.callback.WallpaperApplyClickListener;
import app.callback.WallpaperCloseListener;
import app.callback.WallpaperDetailCallback;
import app.callback.WallpaperDetailHolder;
import app.callback.WallpaperExpandClickListener;
import app.callback.WallpaperFirstTabClickListener;
import app.callback.WallpaperFourthTabClickListener;
import app.callback.WallpaperLoadingStopRunnable;
import app.callback.WallpaperModeClickListener;
import app.callback.WallpaperPanelClickListener;
import app.callback.WallpaperRefreshListener;
import app.callback.WallpaperReloadListener;
import app.callback.WallpaperScrollListener;
import app.callback.WallpaperScrollRunnable;
import app.callback.WallpaperSecondTabClickListener;
import app.callback.WallpaperThirdTabClickListener;
import app.widget.util.WidgetUtils;
import app.net.repo.ApiClient;
import app.net.repo.ResponseParser;

import com.rentetro.wpd.sdk.QInterstitialAd;
import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.extend.refresh.NdRefreshLayout;
import com.syritra.zoo.widget.lib.view.MySurfaceView;

import java.util.HashMap;
import java.util.Map;

public class WallpaperDetailActivity extends BaseActivity {

    // 壁纸列表数据模型，recyclerView的关联数据
    public CategoryComponentsData wallpaperList;
    public String wallpaperUrl;
    // 壁纸列表适配器，用于RecyclerView的数据绑定
    public app.callback.WallpaperAdapter adapter;
    /**
     * Position to open at, read from the intent's wallpaperIndex extra (0 when absent) and
     * scrolled to when the list is shown from cache.
     */
    public int wallpaperIndex;
    /**
     * Copy of wallpaperIndex taken after the data setup in onCreate; the first network load uses
     * it to pick currentItem.
     */
    public int initialIndex;
    /**
     * Wallpaper whose viewing time is being measured; onResume opens a record for it and onPause
     * closes it. Stays null until the list has an item at initialIndex.
     */
    public ComponentDetail currentItem;
    /**
     * Cache key and request filter: it picks the ListCache entry and, in loadWallpaperList, either
     * the top flag or the type parameter.
     */
    public String category;

    // 下拉刷新
    public NdRefreshLayout refreshLayout;
    // 壁纸数据列表
    public RecyclerView recyclerView;
    // 动态效果
    public MySurfaceView effectView;
    // 返回按钮
    public ImageView backButton;
    public FrameLayout bannerContainer;
    public AdLoader bannerAd;
    public ImageView tipsImage;
    /**
     * Whether the gesture tips image has already been shown once, read from the zoo_config
     * preferences.
     */
    public boolean tipsShown;
    public LinearLayout slideButton;
    public LinearLayout effectGroup;
    public LinearLayout closeButton;
    public LinearLayout effectButton;
    public ImageView launcherPreview;
    public ImageView lockscreenPreview;
    public LinearLayout previewButton;
    // 0 none, 1 launcher, 2 lock screen
    public int previewMode;
    public ImageView modeIcon;
    public TextView modeText;
    public LinearLayout confirmButton;
    public boolean initialized = false;
    /**
     * Effect code for no overlay; applyEffect clears the surface for it and onResume skips
     * restarting the effect.
     */
    public static final int effectNone = 0;
    /**
     * Selected overlay effect, 0 to 3 as handled by applyEffect; starts at 2, the snow button.
     */
    public int effectType = 2;
    public LinearLayout noEffectButton;
    public LinearLayout bubbleButton;
    public LinearLayout snowButton;
    public LinearLayout flowerButton;
    public ImageView imageNoEffect;
    public ImageView imageBubble;
    public ImageView imageSnow;
    public ImageView imageFlower;

    // 插屏广告
    public QInterstitialAd interstitialAd;

    public Context context;
    public int pageNumber = 0;
    /**
     * Guards loadWallpaperList so only one page request is in flight at a time; both callbacks
     * clear it.
     */
    public boolean loading = false;
    /**
     * Set when a fetched page comes back with no components.
     */
    public boolean noMoreData = false;
    /**
     * Open viewing records keyed by wallpaper id. In each record componentId holds the time the
     * current viewing started and layoutId the milliseconds viewed so far; onPause reports and
     * empties the map.
     */
    public HashMap<String, ComponentDetail> wallpaperRecords;

    /**
     * Ends the refresh layout's loading state by posting WallpaperLoadingStopRunnable to it, then
     * shows the no-more-data toast. Does nothing when refreshLayout is null.
     */
    public static void showNoMoreToast(WallpaperDetailActivity activity) {
        if (activity.refreshLayout != null) {
            activity.refreshLayout.post(new WallpaperLoadingStopRunnable(activity));
            WidgetUtils.showToastText(activity.context, activity.getString(R.string.zoo_wp_no_more));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        setContentView(R.layout.zoo_activity_wallpaper_detail);

        wallpaperRecords = new HashMap<>();

        // 根据刘海高度设置actionBar上边距
        FrameLayout.LayoutParams actionBarLayoutParams =
                (FrameLayout.LayoutParams) findViewById(R.id.common_actionbar_root).getLayoutParams();
        if (actionBarLayoutParams != null) {
            // Pushes the action bar down by the status bar height so it sits below the status bar.
            actionBarLayoutParams.topMargin = WidgetUtilsKt.getStatusBarHeight(context);
        }

        // The default category is the first key in ListCache; whenever an intent exists, its
        // category extra replaces it.
        category = ListCache.getInstance().getKeyAt(0);
        Intent intent = getIntent();
        if (intent != null) {
            wallpaperUrl = intent.getStringExtra("wallpaperUrl");
            wallpaperIndex = intent.getIntExtra("wallpaperIndex", 0);
            category = intent.getStringExtra("category");
        }

        SharedPreferences sp = getSharedPreferences("zoo_config", MODE_PRIVATE);
        tipsShown = sp.getBoolean("wallpaper_tips_showed", false);

        // Null when the category has not been cached, which sends setup to the network load below.
        wallpaperList = ListCache.getInstance().getCached(category);

        effectView = findViewById(R.id.zoo_wp_dynamic_effect);
        // The effect surface is placed above the window and made translucent so the wallpaper list
        // stays visible behind the overlay.
        effectView.setZOrderOnTop(true);
        effectView.getHolder().setFormat(PixelFormat.TRANSLUCENT);

        refreshLayout = findViewById(R.id.prv_wp_refresh);
        recyclerView = findViewById(R.id.wp_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // PagerSnapHelper makes each fling settle on a single wallpaper, giving page-by-page
        // scrolling in the vertical list.
        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new WallpaperScrollListener(this, snapHelper, linearLayoutManager));
        refreshLayout.setViewRefreshBgColor(getResources().getColor(R.color.activity_bottom_bg));
        refreshLayout.setOnRefreshListener(new WallpaperRefreshListener(this));
        refreshLayout.setOnLoadListener(new WallpaperReloadListener(this));

        // 返回按钮
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new WallpaperCloseListener(this));
        tipsImage = findViewById(R.id.wallpaper_tips);
        // 显示操作提示
        if (!tipsShown) {
            tipsImage.setVisibility(View.VISIBLE);
            // The flag is written as soon as the tips appear, so they show only on the first
            // visit.
            WidgetUtilsKt.putPrefBoolean(this,
                    "zoo_config",
                    "wallpaper_tips_showed",
                    true);
        }
        slideButton = findViewById(R.id.slide_button);
        effectGroup = findViewById(R.id.effect_group);
        closeButton = findViewById(R.id.close);
        closeButton.setOnClickListener(new WallpaperExpandClickListener(this));
        // 各按钮
        noEffectButton = findViewById(R.id.noeffect);
        noEffectButton.setOnClickListener(new WallpaperFirstTabClickListener(this));
        imageNoEffect = findViewById(R.id.imageNoeffect);
        bubbleButton = findViewById(R.id.bubble);
        bubbleButton.setOnClickListener(new WallpaperSecondTabClickListener(this));
        imageBubble = findViewById(R.id.imageBubble);
        snowButton = findViewById(R.id.snow);
        snowButton.setOnClickListener(new WallpaperThirdTabClickListener(this));
        imageSnow = findViewById(R.id.imageSnow);
        flowerButton = findViewById(R.id.flower);
        flowerButton.setOnClickListener(new WallpaperFourthTabClickListener(this));
        imageFlower = findViewById(R.id.imageFlower);
        // 默认选中雪花动效
        applyEffect(effectType);

        effectButton = findViewById(R.id.effect);
        effectButton.setOnClickListener(new WallpaperPanelClickListener(this));
        // 预览所用图标
        launcherPreview = findViewById(R.id.preview_launcher);
        lockscreenPreview = findViewById(R.id.preview_lockscreen);
        // 预览按钮
        previewButton = findViewById(R.id.preview);
        previewButton.setOnClickListener(new WallpaperModeClickListener(this));
        // 预览按钮图标
        modeIcon = findViewById(R.id.imagePreview);
        // 预览按钮文字
        modeText = findViewById(R.id.textPreview);
        // 确认按钮
        confirmButton = findViewById(R.id.confirm);
        confirmButton.setOnClickListener(new WallpaperApplyClickListener(this));

        // 广告栏
        bannerContainer = findViewById(R.id.wp_banner_container);

        // 数据展示初始化
        try {
            // Cached data is bound and scrolled to the requested position at once; otherwise a
            // page is requested and the list appears in onSuccess. Errors here are printed and
            // setup continues.
            if (wallpaperList != null) {
                showWallpapers(wallpaperList);
                recyclerView.scrollToPosition(wallpaperIndex);
            } else {
                loadWallpaperList();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        initialIndex = wallpaperIndex;
        // Set here only when the adapter exists, and initialIndex must lie within its items. This
        // item is the one timed by onResume and onPause.
        if (adapter != null) {
            currentItem = adapter.items.get(initialIndex);
        }

        try {
            // Catching Throwable keeps an interstitial failure from ending onCreate before the
            // banner is set up.
            WidgetUtilsKt.loadEditInterstitialAd(this, new WallpaperDetailHolder(this));
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Page fields inherited from BaseActivity: the class name and, when an item is already
        // known, its id and its JSON.
        pageName = WallpaperDetailActivity.class.getSimpleName();
        if (currentItem != null) {
            pageMsg = currentItem.id;
            pageMsg2 = currentItem.toJson().toString();
        }

        AdConfig adConfig = new AdConfig();
        adConfig.slotId = "YOUR_BANNER_SLOT_ID";
        // Banner width is the full screen width converted from pixels to dp; height is 180 px
        // converted to dp, e.g. 60 dp at a density of 3.
        adConfig.width = WidgetUtilsKt.pxToDp(this, WidgetUtils.getScreenSize(this)[0]);
        adConfig.height = WidgetUtilsKt.pxToDp(this, 180.0F);
        adConfig.autoRefresh = false;
        bannerContainer.setVisibility(View.VISIBLE);

        // The returned loader is kept so onPause, onResume and onDestroy can forward the lifecycle
        // to it as a BannerAdImpl.
        bannerAd = AdSdkManager.getInstance().loadBanner(this, adConfig, bannerContainer, new WallpaperAdListener(this));
    }

    /**
     * Creates the adapter on the first call and attaches it to the list; later calls swap in the
     * given components and refresh. On the first call the items come from the wallpaperList field,
     * so callers pass that same object.
     */
    public final void showWallpapers(CategoryComponentsData cachedOut) {
        if (adapter == null) {
            adapter = new app.callback.WallpaperAdapter(wallpaperList.components,
                    R.layout.zoo_detail_wallpaper_item,
                    new WallpaperDetailCallback(this));
            recyclerView.setAdapter(adapter);
        } else {
            adapter.items = cachedOut.components;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the effect's background rendering: pending what-0 messages are dropped, the
        // HandlerThread is quit, and both references are cleared.
        if (effectView != null) {
            Handler handler = effectView.handler;
            if (handler != null) {
                handler.removeMessages(0);
                effectView.handler = null;
            }
            HandlerThread handlerThread = effectView.handlerThread;
            if (handlerThread != null) {
                handlerThread.quit();
                effectView.handlerThread = null;
            }
        }
        if (bannerAd != null) {
            ((BannerAdImpl) bannerAd).onDestroy();
        }
    }

    /**
     * Marks the chosen effect's icon as selected and the other three as normal, then clears the
     * surface for 0 or passes any other value to the effect view. A value outside 0 to 3 changes
     * no icon but still reaches setEffectType. Exceptions are printed, not thrown.
     */
    public final void applyEffect(int effect) {
        try {
            effectType = effect;
            switch (effectType) {
                case 0:
                    imageNoEffect.setImageResource(R.drawable.icon_no_effect_press);
                    imageBubble.setImageResource(R.drawable.icon_bubble);
                    imageSnow.setImageResource(R.drawable.icon_snow);
                    imageFlower.setImageResource(R.drawable.icon_flower);
                    break;
                case 1:
                    imageNoEffect.setImageResource(R.drawable.icon_no_effect);
                    imageBubble.setImageResource(R.drawable.icon_bubble_select);
                    imageSnow.setImageResource(R.drawable.icon_snow);
                    imageFlower.setImageResource(R.drawable.icon_flower);
                    break;
                case 2:
                    imageNoEffect.setImageResource(R.drawable.icon_no_effect);
                    imageBubble.setImageResource(R.drawable.icon_bubble);
                    imageSnow.setImageResource(R.drawable.icon_snow_select);
                    imageFlower.setImageResource(R.drawable.icon_flower);
                    break;
                case 3:
                    imageNoEffect.setImageResource(R.drawable.icon_no_effect);
                    imageBubble.setImageResource(R.drawable.icon_bubble);
                    imageSnow.setImageResource(R.drawable.icon_snow);
                    imageFlower.setImageResource(R.drawable.icon_flower_select);
                    break;
            }
            if (effectType == effectNone) {
                if (effectView != null) {
                    effectView.clearSurface();
                }
            } else {
                if (effectView != null) {
                    effectView.setEffectType(effectType);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Rendering stops while the activity is hidden: the running flag is cleared, the surface
        // is wiped and queued frame messages are removed.
        if (effectView != null) {
            effectView.running = false;
            effectView.clearSurface();
            effectView.handler.removeMessages(0);
        }
        if (bannerAd != null) {
            ((BannerAdImpl) bannerAd).onPause();
        }
        try {
            // Adds the time since onResume to currentItem's record before the records are sent.
            recordBrowse(currentItem);
            // Each record becomes one browse_wallpaper event, with id, fileUrl and category in msg
            // to msg3 and the accumulated milliseconds in stayTime. The tracker's shared info
            // object is overwritten for every record, and records are skipped when no exposure
            // tracker exists.
            for (Map.Entry<String, ComponentDetail> entry : wallpaperRecords.entrySet()) {
                ComponentDetail record = entry.getValue();
                long duration = record.layoutId;
                String id = record.id;
                String trackInfo = record.fileUrl;
                String trackCategory = record.category;
                BaseTracker tracker = TrackManager.getInstance().exposureTracker;
                if (tracker == null) {
                    continue;
                }
                TrackInfo info = tracker.info;
                info.event = "browse_wallpaper";
                info.msg = id;
                info.msg2 = trackInfo;
                info.msg3 = trackCategory;
                info.msg4 = null;
                info.msg5 = null;
                info.stayTime = duration;
                tracker.send();
            }
            // Emptied so the next onResume starts its timing from scratch.
            wallpaperRecords.clear();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (effectView != null && effectType != effectNone) {
            effectView.onResume();
        }
        if (currentItem != null) {
            // A copy made through toJson and parse, so the timing fields are written on the record
            // and not on currentItem; componentId marks the start time.
            ComponentDetail record = new ComponentDetail();
            record.parse(currentItem.toJson());
            record.componentId = System.currentTimeMillis();
            wallpaperRecords.put(record.id, record);
        }
        if (bannerAd != null) {
            ((BannerAdImpl) bannerAd).onResume();
        }
    }

    /**
     * Closes the timing span for model if it has an open record: the time since componentId is
     * added to layoutId and componentId is reset to now. For example, a start of 1000 and a now of
     * 6000 add 5000 ms. With no record yet, a new one starts at now with nothing added.
     */
    public final void recordBrowse(ComponentDetail model) {
        try {
            if (wallpaperRecords != null && wallpaperRecords.size() > 0 && wallpaperRecords.containsKey(model.id)) {
                ComponentDetail record = wallpaperRecords.get(model.id);
                if (record != null) {
                    long layoutId = record.layoutId;
                    layoutId += System.currentTimeMillis() - record.componentId;
                    record.layoutId = layoutId;
                    record.componentId = System.currentTimeMillis();
                    wallpaperRecords.put(record.id, record);
                }
            } else {
                ComponentDetail record = new ComponentDetail();
                record.parse(model.toJson());
                record.componentId = System.currentTimeMillis();
                wallpaperRecords.put(record.id, record);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void loadWallpaperList() {
        if (loading) {
            return;
        }

        loading = true;
        // Requests the page after the cached one: 1 when nothing is cached, 3 when the cache holds
        // page 2.
        int curPage = wallpaperList != null ? wallpaperList.page : 0;
        int nextPage = curPage + 1;
        String type = "";
        String top = "";
        // The top category is sent as top=1 with an empty type; every other category is sent as
        // the type with an empty top.
        if (category.equals(getString(R.string.zoo_wp_top))) {
            top = "1";
        } else {
            type = category;
        }

        // Requests 18 items per page.
        ZooApi.getInstance().getWallpaperList(nextPage, 18, type, top, new WallpaperAdapter() {
            @Override
            public void onSuccess(ResponseParser obj) {
                CategoryComponentsData data = (CategoryComponentsData) obj;
                Log.d(WallpaperDetailActivity.class.getSimpleName(), "onLoad loadWpTopListData data=" + data);
                loading = false;
                if (refreshLayout != null) {
                    refreshLayout.setLoading(false);
                }
                // An empty page marks the end of the list.
                noMoreData = data.components.isEmpty();
                // After storing the page, the cache returns the list to show for this category.
                wallpaperList = ListCache.getInstance().cacheList(category, data);
                showWallpapers(wallpaperList);
                // When onCreate found no cache, currentItem is still null. It is chosen here from
                // the loaded items and its timing starts, but only if initialIndex falls inside
                // them.
                if (currentItem == null && initialIndex < adapter.items.size()) {
                    currentItem = adapter.items.get(initialIndex);
                    recordBrowse(currentItem);
                }
                if (noMoreData) {
                    WallpaperDetailActivity.showNoMoreToast(WallpaperDetailActivity.this);
                } else {
                    if (recyclerView != null) {
                        // Here this is the callback object, not the activity.
                        recyclerView.post(new WallpaperScrollRunnable(this));
                    }
                }
            }

            @Override
            public void onError(String errMsg) {
                Log.d(WallpaperDetailActivity.class.getSimpleName(), "loadWpTopListData onLoadFail errMsg=" + errMsg);
                loading = false;
                if (refreshLayout != null) {
                    refreshLayout.setLoading(false);
                }
                // A failed request also goes through showNoMoreToast, just as an empty page does.
                WallpaperDetailActivity.showNoMoreToast(WallpaperDetailActivity.this);
            }
        });
    }

    /** Hears the page that loadWallpaperList asked for; WallpaperScrollRunnable reaches the screen through it. */
    public abstract class WallpaperAdapter implements ApiClient.ObjectErrorCallback {
        public final WallpaperDetailActivity activity = WallpaperDetailActivity.this;
    }
}
