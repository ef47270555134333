/*
 * Handles the refresh layout's load-more gesture for a CategoryWallpaperFragment. When the
 * fragment's noMore flag is set, it posts HideLoadingRunnable and shows a toast; otherwise it asks
 * the fragment for the next page.
 */
package app.wallpaper;

import app.widget.util.WidgetUtils;

import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.extend.refresh.NdRefreshLayout;

/**
 * 加载更多监听
 */
public class LoadMoreListener implements NdRefreshLayout.OnLoadListener {
    public LoadMoreListener(CategoryWallpaperFragment categoryWallpaperFragment) {
        this.fragment = categoryWallpaperFragment;
    }

    //加载更多时运行
    @Override
    public void onLoad() {
        // Any throwable is caught and dropped, so a gesture that arrives while views or context is
        // null ends quietly.
        try {
            //  没有更多时，视图中停止加载
            if (this.fragment.noMore) {
                this.fragment.views.refreshLayout.post(new HideLoadingRunnable(this));
                WidgetUtils.showToastText(this.fragment.getContext(), this.fragment.getContext().getResources().getString(R.string.zoo_no_have_more_widget));
            } else {
                //  还有更多时，加载下一页
                this.fragment.loadWallpapers();
            }
        } catch (Throwable ignore) {
        }
    }

    //所属fragment
    public final CategoryWallpaperFragment fragment;
}
