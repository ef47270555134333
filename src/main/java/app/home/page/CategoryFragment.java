/*
 * Shows the widget items of one category as a paged grid. onViewReady finds the views, picks the
 * span count from the size level and calls loadData, which requests the current page and appends
 * the results to pageInfo.items. CategoryAdapter reads items from that shared pageInfo, but its
 * count changes only when updateAdapter copies the list size and notifies the inserted range. The
 * loading flag blocks overlapping requests, and pageInfo.page advances only after a page that
 * still leaves items on the server. A tap reports an already cached zip through
 * CategoryActivity.reportEvent, or downloads it first through DownloadHelper, whose completion
 * reports the same event.
 */
package app.home.page;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.CategoryListHandler;
import app.api.ZooApi;
import app.net.repo.ApiClient;
import app.net.repo.ServerConfig;
import app.net.repo.ResponseParser;
import app.util.StringUtils;
import app.widget.bean.CategoryInfoData;
import app.widget.data.WidgetUtils;
import app.widget.decoration.ItemDecoration;
import app.widget.util.DownloadHelper;

import com.bumptech.glide.Glide;
import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.extend.refresh.NdRefreshLayout;
import com.syritra.zoo.widget.lib.page.CategoryActivity;

import java.util.ArrayList;

public class CategoryFragment extends BaseFragment {
    public CategoryAdapter adapter;
    public int categoryId;
    /**
     * Set by the constructor and replaced in onAttach.
     */
    public Context hostContext;
    /**
     * Downloads the zip of a tapped item that is not cached yet; created in onViewReady.
     */
    public DownloadHelper itemClickHelper;
    public GridLayoutManager layoutManager;
    public View loadingView;
    /**
     * Index into WidgetUtils.sizeLevels; the level found there picks the item layout, the span
     * count and the specs request parameter.
     */
    public int layoutType;
    public ItemDecoration itemDecoration;
    /**
     * True from the start of loadData until a response callback clears it; while true, loadData
     * does nothing.
     */
    public boolean loading;
    public View noneHintView;
    /**
     * Paging state shared by loadData, the adapter and the click handler; items grow across pages
     * and are never cleared here.
     */
    public PageInfo pageInfo;
    public NdRefreshLayout refreshLayout;
    public RecyclerView recyclerView;

    public class CategoryAdapter extends RecyclerView.Adapter {
        /**
         * Kept apart from pageInfo.items.size() and set only in updateAdapter, so items appended
         * to the list stay hidden until updateAdapter notifies the adapter.
         */
        public int itemCount;

        public CategoryAdapter() {
            this.itemCount = 0;
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public int getItemCount() {
            return this.itemCount;
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public int getItemViewType(int position) {
            // Every position has the same view type, the size level of layoutType, so one list
            // never mixes item layouts.
            return WidgetUtils.sizeLevels[CategoryFragment.this.layoutType];
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            int visibility;
            CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
            try {
                PageInfo pageInfo = CategoryFragment.this.pageInfo;
                // Binding is skipped while the list is empty; an index past the end throws and the
                // outer catch swallows it.
                if (pageInfo != null && pageInfo.items.size() != 0) {
                    CategoryInfoData.ComponentInfo componentInfo = CategoryFragment.this.pageInfo.items.get(position);
                    // Image load failures are caught on their own so the title and tag are still
                    // bound.
                    try {
                        Glide.with(categoryViewHolder.itemView).load(componentInfo.prevUrl).into(categoryViewHolder.imageView);
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                    categoryViewHolder.titleView.setText(componentInfo.name);
                    ImageView imageView = categoryViewHolder.freeTagView;
                    // The tag shows (0 is View.VISIBLE) only when lockStatus is 2; any other value
                    // hides it (8 is View.GONE).
                    if (componentInfo.lockStatus == 2) {
                        visibility = 0;
                    } else {
                        visibility = 8;
                    }
                    imageView.setVisibility(visibility);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View inflate;
            Context context = parent.getContext();
            // Size level 2 uses the middle layout, 3 big, 4 huge, and any other value, including
            // 1, the small one.
            if (viewType == 2) {
                inflate = LayoutInflater.from(context).inflate(R.layout.zoo_category_item_middle, parent, false);
            } else if (viewType == 3) {
                inflate = LayoutInflater.from(context).inflate(R.layout.zoo_category_item_big, parent, false);
            } else if (viewType != 4) {
                inflate = LayoutInflater.from(context).inflate(R.layout.zoo_category_item_small, parent, false);
            } else {
                inflate = LayoutInflater.from(context).inflate(R.layout.zoo_category_item_huge, parent, false);
            }
            return new CategoryViewHolder(inflate);
        }
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public ImageView freeTagView;
        public ImageView imageView;
        public TextView titleView;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            this.imageView = itemView.findViewById(R.id.category_item_image);
            this.titleView = itemView.findViewById(R.id.category_item_title);
            this.freeTagView = itemView.findViewById(R.id.iv_free_tag);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View view) {
                    try {
                        PageInfo pageInfo = CategoryFragment.this.pageInfo;
                        if (pageInfo != null) {
                            if (pageInfo.items.size() != 0) {
                                // The position is read at click time, so it follows later inserts;
                                // a holder without a position yields -1, get throws, and the catch
                                // below ignores the tap.
                                CategoryInfoData.ComponentInfo componentInfo = CategoryViewHolder.this.getFragment().pageInfo.items.get(CategoryViewHolder.this.getAdapterPosition());
                                if (componentInfo != null) {
                                    String resDirPath = app.widget.util.WidgetUtils.getResDirPath(CategoryFragment.this.hostContext);
                                    String zipFileName = app.widget.util.WidgetUtils.getZipFileName(componentInfo.zooWidgetId);
                                    String zipCachePath = app.widget.util.WidgetUtils.getZipCachePath(CategoryFragment.this.hostContext, componentInfo.zooWidgetId);
                                    // A cached zip is reported at once with its cache path;
                                    // otherwise the file is downloaded into the resource
                                    // directory, and nothing happens when fileUrl is empty.
                                    if (app.widget.util.WidgetUtils.fileExists(zipCachePath)) {
                                        CategoryActivity.reportEvent(componentInfo.categoryId, componentInfo.zooWidgetId, componentInfo.layoutId, zipCachePath, componentInfo.lockStatus, componentInfo.prevUrl);
                                    } else {
                                        String str = componentInfo.fileUrl;
                                        if (!TextUtils.isEmpty(str)) {
                                            CategoryFragment.this.itemClickHelper.downloadFile(str, resDirPath, zipFileName, componentInfo.categoryId, componentInfo.zooWidgetId, componentInfo.layoutId, componentInfo.lockStatus, componentInfo.prevUrl);
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                }
            });
        }

        public final CategoryFragment getFragment() {
            return CategoryFragment.this;
        }
    }

    /**
     * Page is the 1-based number of the next page to request; total is the server's count;
     * noMoreData stops load-more.
     */
    public static class PageInfo {
        public boolean noMoreData;
        public int page;
        public int total;
        public ArrayList<CategoryInfoData.ComponentInfo> items = new ArrayList<>();

        @Override // java.lang.Object
        public String toString() {
            StringBuilder builder = StringUtils.newBuilder("PageInfo{noMoreData=");
            builder.append(this.noMoreData);
            builder.append(", page=");
            builder.append(this.page);
            builder.append(", total=");
            builder.append(this.total);
            builder.append(", items=");
            builder.append(this.items);
            builder.append('}');
            return builder.toString();
        }

        public PageInfo() {
            this.noMoreData = false;
            this.page = 1;
            this.total = 0;
        }
    }

    /**
     * The id and layout type also go into the arguments bundle, which onAttach reads back.
     */
    public CategoryFragment(Context context, int categoryId, int layoutType) {
        this.refreshLayout = null;
        this.recyclerView = null;
        this.pageInfo = new PageInfo();
        this.adapter = null;
        this.noneHintView = null;
        this.layoutManager = null;
        this.itemDecoration = null;
        this.itemClickHelper = null;
        this.loading = false;
        this.hostContext = context;
        this.categoryId = categoryId;
        this.layoutType = layoutType;
        Bundle args = new Bundle();
        args.putInt("categoryId", categoryId);
        args.putInt("layoutType", layoutType);
        setArguments(args);
    }

    /**
     * A fragment that the system re-creates takes its context from the activity it is attached to,
     * and its category and size from the arguments it was built with.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.hostContext = context;
        Bundle args = getArguments();
        if (args != null) {
            this.categoryId = args.getInt("categoryId");
            this.layoutType = args.getInt("layoutType");
        }
    }

    /**
     * Requests one page of 20 items for this category and size; the response callbacks update
     * pageInfo and the views.
     */
    public final void loadData() {
        if (!this.loading) {
            // Set before the request so a second load-more during it returns at once; only the
            // callbacks below clear it.
            this.loading = true;
            setNoneHintVisible(false);
            this.loadingView.setVisibility(View.VISIBLE);
            ZooApi api = ZooApi.getInstance();
            int categoryId = this.categoryId;
            int sizeLevel = WidgetUtils.sizeLevels[this.layoutType];
            // The page number is taken now; onSuccess advances pageInfo.page only after appending.
            int page = this.pageInfo.page;
            ApiClient.ObjectCallback callback = new ApiClient.ObjectCallback() {
                @Override
                public void onSuccess(ResponseParser resp) {
                    CategoryInfoData categoryInfoData = (CategoryInfoData) resp;
                    try {
                        CategoryFragment.this.refreshLayout.setLoading(false);
                        View view = CategoryFragment.this.loadingView;
                        if (view != null) {
                            view.setVisibility(View.GONE);
                        }
                        CategoryFragment.this.loading = false;
                        // A total of 0 means an empty category, so the empty hint is shown; an
                        // empty items list with a nonzero total only ends paging.
                        if (categoryInfoData.total == 0) {
                            CategoryFragment.this.pageInfo.noMoreData = true;
                            CategoryFragment.this.setNoneHintVisible(true);
                        } else if (categoryInfoData.items == null || categoryInfoData.items.size() == 0) {
                            CategoryFragment.this.pageInfo.noMoreData = true;
                        } else {
                            CategoryFragment.this.pageInfo.items.addAll(categoryInfoData.items);
                            CategoryFragment.this.pageInfo.total = categoryInfoData.total;
                            // With total 45: page 1 brings 20 items, 20 < 45, so page becomes 2;
                            // page 2 makes 40, page 3; page 3 adds 5, 45 >= 45, so noMoreData is
                            // set and page stays 3.
                            if (CategoryFragment.this.pageInfo.items.size() >= categoryInfoData.total) {
                                CategoryFragment.this.pageInfo.noMoreData = true;
                                // Passing only this batch's size lets updateAdapter insert just
                                // the new range.
                                CategoryFragment.this.updateAdapter(categoryInfoData.items.size());
                            } else {
                                CategoryFragment.this.updateAdapter(categoryInfoData.items.size());
                                CategoryFragment.this.pageInfo.page++;
                            }
                        }
                    } catch (Throwable th) {
                        // Any failure while handling the response shows the empty hint.
                        th.printStackTrace();
                        CategoryFragment.this.setNoneHintVisible(true);
                    }
                }

                @Override
                public void onEmpty() {
                    try {
                        CategoryFragment.this.loading = false;
                        View view = CategoryFragment.this.loadingView;
                        if (view != null) {
                            view.setVisibility(View.GONE);
                        }
                        CategoryFragment.this.pageInfo.noMoreData = true;
                        CategoryFragment.this.refreshLayout.setLoading(false);
                    } catch (Throwable th) {
                        th.printStackTrace();
                        CategoryFragment.this.setNoneHintVisible(true);
                    }
                }
            };
            ApiClient.RequestBuilder builder = new ApiClient.RequestBuilder();
            builder.method = 2;
            builder.addIntParam("page", page);
            // The limit of 20 sets how fast items.size() reaches total in the check above.
            builder.addIntParam("limit", 20);
            builder.addIntParam("category_id", categoryId);
            builder.addStringParam("specs", WidgetUtils.getSizeLabel(sizeLevel));
            builder.setUrl(ServerConfig.url("/api/categorycontent/list"));
            ApiClient.getInstance().execute(builder, new CategoryListHandler(api), callback);
        }
    }

    /**
     * 0 is View.VISIBLE and 8 is View.GONE; the catch covers a call made before onViewReady has
     * found the view.
     */
    public void setNoneHintVisible(boolean visible) {
        try {
            this.noneHintView.setVisibility(visible ? 0 : 8);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * newItemSize is the size of the batch just appended; for example, 20 items shown and 20
     * appended give itemCount 40 and an inserted range starting at 20 with 20 items. A size of 0
     * redraws the whole list instead.
     */
    public void updateAdapter(int newItemSize) {
        try {
            CategoryAdapter adapter = this.adapter;
            PageInfo pageInfo = CategoryFragment.this.pageInfo;
            if (pageInfo != null) {
                ArrayList<CategoryInfoData.ComponentInfo> arrayList;
                if (pageInfo != null && (arrayList = pageInfo.items) != null && arrayList.size() != 0) {
                    // itemCount follows pageInfo.items and drops to 0 when that list is null or
                    // empty.
                    adapter.itemCount = CategoryFragment.this.pageInfo.items.size();
                } else {
                    adapter.itemCount = 0;
                }
                if (newItemSize == 0) {
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.notifyItemRangeInserted(adapter.itemCount - newItemSize, newItemSize);
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.zoo_fragment_category;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void initData() {
    }

    /**
     * loadingView, noneHintView and refreshLayout must all be found before the loadData call at
     * the end, because loadData and its callbacks use them.
     */
    @Override
    public void onViewReady(View view, Bundle savedInstanceState) {
        this.loadingView = findView(R.id.loading_view);
        this.loadingView.setVisibility(View.VISIBLE);
        TextView textView = this.loadingView.findViewById(R.id.loading_text);
        textView.setText(R.string.zoo_loading);
        try {
            textView.setTextColor(getResources().getColor(R.color.gray_7b7b7b));
        } catch (Throwable th) {
            th.printStackTrace();
        }
        // Bundle keys "2", "3", "1", "4", "5" and "6" are passed in the same argument order as
        // the cached-file call in the click handler.
        this.itemClickHelper = new DownloadHelper(this.hostContext, new DownloadHelper.DownloadCallback() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onComplete(Bundle bundle) {
                if (bundle != null) {
                    CategoryActivity.reportEvent(bundle.getInt("2"), bundle.getLong("3"), bundle.getLong("1"), bundle.getString("4"), bundle.getInt("5"), bundle.getString("6"));
                }
            }
        });
        this.noneHintView = findView(R.id.category_none_hint);
        this.refreshLayout = (NdRefreshLayout) findView(R.id.category_refresh);
        this.refreshLayout.setViewRefreshBgColor(getResources().getColor(R.color.activity_bottom_bg));
        this.refreshLayout.setOnRefreshListener(new RefreshListener());
        this.refreshLayout.setOnLoadListener(new LoadMoreListener());
        this.recyclerView = (RecyclerView) findView(R.id.category_recycler);
        // Size levels 1 and 4 get a 2-column grid with ItemDecoration(2, 8, false); levels 2 and 3
        // get a single column with ItemDecoration(1, 16, false).
        int sizeLevel = WidgetUtils.sizeLevels[this.layoutType];
        if (sizeLevel == 1) {
            this.layoutManager = new GridLayoutManager(this.hostContext, 2);
            this.itemDecoration = new ItemDecoration(2, 8, false);
        } else if (sizeLevel == 2) {
            this.layoutManager = new GridLayoutManager(this.hostContext, 1);
            this.itemDecoration = new ItemDecoration(1, 16, false);
        } else if (sizeLevel == 3) {
            this.layoutManager = new GridLayoutManager(this.hostContext, 1);
            this.itemDecoration = new ItemDecoration(1, 16, false);
        } else if (sizeLevel == 4) {
            this.layoutManager = new GridLayoutManager(this.hostContext, 2);
            this.itemDecoration = new ItemDecoration(2, 8, false);
        }
        this.layoutManager.setOrientation(RecyclerView.VERTICAL);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.recyclerView.addItemDecoration(this.itemDecoration);
        this.adapter = new CategoryAdapter();
        this.recyclerView.setAdapter(this.adapter);
        // Starts the first page as soon as the views exist.
        loadData();
    }

    /**
     * No-argument form for when the system re-creates the fragment; onAttach then sets hostContext,
     * categoryId and layoutType.
     */
    public CategoryFragment() {
        this.refreshLayout = null;
        this.recyclerView = null;
        this.pageInfo = new PageInfo();
        this.adapter = null;
        this.noneHintView = null;
        this.layoutManager = null;
        this.itemDecoration = null;
        this.itemClickHelper = null;
        this.loading = false;
    }

    /**
     * Pull-to-refresh reloads nothing; it only posts RefreshStopRunnable so the spinner ends on
     * the next turn of the message loop.
     */
    public class RefreshListener implements NdRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            CategoryFragment.this.refreshLayout.post(new RefreshStopRunnable(this));
        }

        /**
         * Lets RefreshStopRunnable reach the fragment's refreshLayout.
         */
        public final CategoryFragment getFragment() {
            return CategoryFragment.this;
        }
    }

    public class LoadMoreListener implements NdRefreshLayout.OnLoadListener {
        @Override
        public void onLoad() {
            try {
                // With no more data the load-more spinner is stopped and a toast is shown.
                // Otherwise loadData runs, and if a request is already in flight it returns at
                // once, leaving the spinner to that request's callback.
                if (CategoryFragment.this.pageInfo.noMoreData) {
                    CategoryFragment.this.refreshLayout.post(new LoadStopRunnable(this));
                    app.widget.util.WidgetUtils.showToastText(CategoryFragment.this.hostContext, CategoryFragment.this.hostContext.getResources().getString(R.string.zoo_no_have_more_widget));
                    return;
                }
                CategoryFragment.this.loadData();
            } catch (Throwable th) {
                // Errors are logged under the tag "CategoryActivity".
                StringBuilder builder = StringUtils.newBuilder("onLoadMore error=");
                builder.append(th.getMessage());
                Log.e("CategoryActivity", builder.toString());
                th.printStackTrace();
            }
        }

        /**
         * Lets LoadStopRunnable reach the fragment's refreshLayout.
         */
        public final CategoryFragment getFragment() {
            return CategoryFragment.this;
        }
    }
}
