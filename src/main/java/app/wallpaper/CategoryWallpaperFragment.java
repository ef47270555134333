/*
 * Shows one category's wallpapers in a three-column pull-to-refresh grid and loads them from
 * ZooApi 18 at a time. onCreate resolves the category from the section number and seeds
 * wallpaperData from ListCache. onCreateView builds the views and then either binds that cached
 * data or calls loadWallpapers. Each page that is shown goes through ListCache.cacheList and then
 * bindWallpapers, which creates the WallpaperAdapter once and afterwards only swaps its item list.
 * LoadMoreListener reads the shared noMore flag to decide whether to ask for another page, and
 * onDestroyView clears views and adapter so later callbacks leave the UI alone.
 */
package app.wallpaper;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ListCache;
import app.api.ZooApi;
import app.net.repo.ApiClient;
import app.net.repo.ResponseParser;
import app.util.StringUtils;
import app.widget.bean.CategoryComponentsData;
import app.widget.bean.ComponentDetail;
import app.widget.binding.FragmentViews;
import app.widget.util.WidgetUtils;

import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.extend.refresh.NdRefreshLayout;
import com.syritra.zoo.widget.lib.page.WallpaperDetailActivity;

public class CategoryWallpaperFragment extends Fragment {
    //壁纸数据
    public CategoryComponentsData wallpaperData;
    /**
     * Created by bindWallpapers on first bind and reset to null in onDestroyView, so a recreated
     * view gets a new adapter.
     */
    public WallpaperAdapter adapter;
    /**
     * Null before onCreateView and after onDestroyView; the callbacks and posted runnables check
     * it before touching the refresh layout.
     */
    public FragmentViews views;
    //所属分类
    public String category;
    //是否加载中，是否没有更多
    public boolean loading = false;
    /**
     * Read by LoadMoreListener and set again on every successful response.
     */
    public boolean noMore = false;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.category_wp_fragment, container, false);
        FrameLayout rootLayout = (FrameLayout) root;
        //查找必需的子视图，缺失时抛出异常
        int missingId = R.id.prv_wp_refresh;
        // The required children are looked up one after the other, and missingId tracks the one
        // being checked so the exception below names whichever lookup returned null.
        NdRefreshLayout refreshLayout = root.findViewById(missingId);
        if (refreshLayout != null) {
            missingId = R.id.wp_recycler;
            RecyclerView recyclerView = root.findViewById(missingId);
            if (recyclerView != null) {
                views = new FragmentViews(rootLayout, rootLayout, refreshLayout, recyclerView);
                Log.d("CategoryWallpaper", StringUtils.newBuilder("onCreateView mCategory=").append(this.category).toString());
                float density = getContext().getResources().getDisplayMetrics().density;
                //区域壁纸3列展示
                views.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
                // The spacing arguments are converted from dp with the screen density; at density
                // 2.0 they become 26 and 34 pixels.
                SpaceItemDecoration item = new SpaceItemDecoration(3, (int) (13 * density), (int) (17 * density));
                views.recyclerView.addItemDecoration(item);

                //初始化刷新、加载事件绑定
                views.refreshLayout.setViewRefreshBgColor(getResources().getColor(R.color.activity_bottom_bg));
                views.refreshLayout.setOnRefreshListener(new RefreshListener(this));
                views.refreshLayout.setOnLoadListener(new LoadMoreListener(this));
                // Data found in ListCache during onCreate is shown without a network request; only
                // an empty cache triggers the first page load.
                if (this.wallpaperData != null) {
                    bindWallpapers(this.wallpaperData);
                } else {
                    loadWallpapers();
                }
                return rootLayout;
            }
        }
        // Reached only when one of the two lookups returned null.
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("CategoryWallpaper", StringUtils.newBuilder("onResume mCategory=").append(this.category).toString());
        try {
            if (this.adapter != null) {
                //从缓存刷新当前分类数据
                this.wallpaperData = ListCache.getInstance().getCached(this.category);
                if (this.wallpaperData != null) {
                    this.adapter.items = this.wallpaperData.components;
                    this.adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The loading flag drops calls made while a request is in flight, and both callbacks clear it.
     */
    public final void loadWallpapers() {
        if (this.loading) {
            return;
        }
        this.loading = true;
        // Requests the page after the last cached one: cached page 2 gives page 3, and no cached
        // data gives page 1.
        int i = this.wallpaperData != null ? this.wallpaperData.page + 1 : 1;
        String category = this.category;
        String topString = "";
        // When the category equals the zoo_wp_top string, the request is sent with an empty
        // category and the top flag "1".
        if (this.getString(R.string.zoo_wp_top).equals(this.category)) {
            topString = "1";
            category = "";
        }
        ZooApi.getInstance().getWallpaperList(i, 18, category, topString, new ApiClient.ObjectErrorCallback<ResponseParser>() {
            @Override
            public void onError(String errMsg) {
                Log.d("CategoryWallpaper", "loadWpTopListData onLoadFail errMsg=" + errMsg);
                CategoryWallpaperFragment.this.loading = false;
                if (views != null) {
                    views.refreshLayout.setLoading(false);
                }
                //无更多数据
                showNoMore(CategoryWallpaperFragment.this);
            }

            @Override
            public void onSuccess(ResponseParser data) {
                // The callback is typed as ResponseParser, so the list response is cast to its
                // concrete data class here.
                CategoryComponentsData onLoad = (CategoryComponentsData) data;
                Log.d("CategoryWallpaper", "onLoad loadWpTopListData data=" + onLoad);
                CategoryWallpaperFragment.this.loading = false;
                if (views != null) {
                    views.refreshLayout.setLoading(false);
                }

                if (onLoad.components.isEmpty()) {
                    noMore = true;
                } else {
                    noMore = false;
                }
                //缓存当加载到预期长度，推测无更多数据
                if (wallpaperData != null && wallpaperData.components.size() >= onLoad.total) {
                    noMore = true;
                } else {
                    noMore = false;
                }
                //无更多数据
                if (noMore) {
                    showNoMore(CategoryWallpaperFragment.this);
                } else {
                    //加载并缓存数据
                    wallpaperData = ListCache.getInstance().cacheList(CategoryWallpaperFragment.this.category, onLoad);
                    bindWallpapers(wallpaperData);
                }
            }
        });
    }

    /**
     * Shared by both request callbacks. It posts StopLoadingRunnable so the spinner stops on the
     * layout's queue, then shows the no-more toast; it does nothing once the view is destroyed.
     */
    public static void showNoMore(CategoryWallpaperFragment categoryWallpaperFragment) {
        if (categoryWallpaperFragment.views != null) {
            categoryWallpaperFragment.views.refreshLayout.post(new StopLoadingRunnable(categoryWallpaperFragment));
            WidgetUtils.showToastText(categoryWallpaperFragment.getContext(), categoryWallpaperFragment.getString(R.string.zoo_wp_no_more));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to section 0 when the fragment was given no arguments.
        int sectionNumber = (this.getArguments() != null) ? this.getArguments().getInt("section_number") : 0;

        Log.d("CategoryWallpaper", StringUtils.newBuilder("onCreate mCategory=").append(this.category).toString());
        //标签缓存获取 Key = this.category 具体分类
        this.category = ListCache.getInstance().getKeyAt(sectionNumber);
        //数据缓存和最新分类
        this.wallpaperData = ListCache.getInstance().getCached(this.category);
    }

    /**
     * Returns without effect before the view exists. On the first call the adapter is built from
     * this.wallpaperData instead of the parameter, and both callers pass wallpaperData, so the two
     * match.
     */
    public final void bindWallpapers(CategoryComponentsData data) {
        if (this.views == null) {
            return;
        }
        //适配器绑定
        if (this.adapter == null) {
            this.adapter = new WallpaperAdapter(this.wallpaperData.components, R.layout.zoo_pre_wallpaper_item, new WallpaperViewHolder.ItemClickCallback() {
                //打开壁纸详情页
                @Override
                public void onItemClick(int position, ComponentDetail item) {
                    Intent intent = new Intent(CategoryWallpaperFragment.this.getContext(), WallpaperDetailActivity.class);
                    intent.putExtra("wallpaperUrl", item.fileUrl);
                    intent.putExtra("wallpaperIndex", position);
                    intent.putExtra("category", CategoryWallpaperFragment.this.category);
                    intent.putExtra("FROM_NAME", "CategoryWallpaperFragment");
                    // NEW_TASK allows the start from a non-activity context, and CLEAR_TOP closes
                    // any activities above an existing detail instance.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    CategoryWallpaperFragment.this.startActivity(intent);
                }
            });
            this.views.recyclerView.setAdapter(this.adapter);
        } else {
            this.adapter.items = data.components;
        }
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("CategoryWallpaper", StringUtils.newBuilder("onDestroy mCategory=").append(this.category).toString());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the view-bound state is dropped, while category and wallpaperData remain, so a
        // recreated view rebinds from memory without reloading.
        this.views = null;
        this.adapter = null;
        Log.d("CategoryWallpaper", StringUtils.newBuilder("onDestroyView mCategory=").append(this.category).toString());
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("CategoryWallpaper", StringUtils.newBuilder("onPause mCategory=").append(this.category).toString());
    }
}
