/*
 * Handles the response to a paged component request. It hides the loading container, merges the
 * new page into the process-wide model cache under this type, and then builds the indicator tabs
 * and pager from the merged entry if that entry holds items. An item picked there is written back
 * into the shared holder array through ArrayStoreCallback.
 */
package app.widget.util;

import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import app.cache.ModelCache;
import app.net.repo.ApiClient;
import app.net.repo.ResponseParser;
import app.widget.bean.ComponentPageData;
import app.widget.bean.ComponentSummary;

import java.util.ArrayList;

public class AppointmentLoadCallback implements ApiClient.ObjectErrorCallback
{
    public final android.widget.FrameLayout container;
    public final int type;
    public final FragmentActivity activity;
    public final ViewPager2 pager;
    public final ComponentSummary[] holder;
    public final LinearLayout tabBar;
    
    @Override
    public void onSuccess(ResponseParser object)
    {
        ComponentPageData data = (ComponentPageData) object;
        // The container is hidden on success and on error alike.
        this.container.setVisibility(View.GONE);
        
        ModelCache roomCache = ModelCache.getInstance();
        // Example: a cached entry with 10 items and a new page of 10 for the same type become one
        // entry of 20 items. Its page, limit and total are taken from the new response.
        ComponentPageData cached = roomCache.entries.get(this.type);
        if (cached != null) {
            cached.page = data.page;
            cached.limit = data.limit;
            cached.total = data.total;
            cached.items.addAll(data.items);
        } else {
            roomCache.entries.put(this.type, data);
        }
        
        // The entry is read back from the cache instead of using data, so the indicators see the
        // whole merged list and not just the latest page.
        ComponentPageData entry = ModelCache.getInstance().entries.get(this.type);
        if (entry != null) {
            ArrayList items = entry.items;
            if (items != null && items.size() > 0) {
                DialogFactory.setupIndicators(this.activity, this.pager, new ArrayStoreCallback(this), entry, this.type, this.tabBar);
            }
        }
    }
    
    @Override
    public void onError(String cache)
    {   
        this.container.setVisibility(View.GONE);
    }
    
    public AppointmentLoadCallback(android.widget.FrameLayout container, int type, FragmentActivity activity, ViewPager2 pager, ComponentSummary[] holder, LinearLayout tabBar)
    {
        this.container = container;
        this.type = type;
        this.activity = activity;
        this.pager = pager;
        this.holder = holder;
        this.tabBar = tabBar;
    }
}
