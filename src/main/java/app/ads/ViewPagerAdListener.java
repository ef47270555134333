/*
 * Handles the HTTP result for one tab's cloud background page. It hides the loading container,
 * merges the page into EntityRegistry's cached category for that tab position, and opens the
 * picker when the category has items. The picker reports the chosen item through AdSlotCallback
 * into adHolder[0]. A failed request only hides the container.
 */
package app.ads;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import app.data.CloudBgCategory;
import app.data.CloudBgItem;
import app.registry.EntityRegistry;
import core.net.HttpClient;
import core.net.Parsable;

import java.util.ArrayList;

public class ViewPagerAdListener implements HttpClient.ResultCallback {
    public final FragmentActivity activity;
    /**
     * One-element array shared with the caller, into whose index 0 AdSlotCallback writes the
     * picked item.
     */
    public final CloudBgItem[] adHolder;
    public final LinearLayout layout;
    public final int position;
    public final ViewPager2 pager;
    public final FrameLayout container;

    public ViewPagerAdListener(FrameLayout container, int tabPosition, final FragmentActivity activity, final ViewPager2 pager, CloudBgItem[] adHolder, LinearLayout layout) {
        this.container = container;
        this.position = tabPosition;
        this.activity = activity;
        this.pager = pager;
        this.adHolder = adHolder;
        this.layout = layout;
    }

    @Override // core.net.HttpClient.ResultCallback
    public void onSuccess(Parsable t) {
        // The result must be a CloudBgCategory, because any other Parsable throws
        // ClassCastException here.
        CloudBgCategory result = (CloudBgCategory) t;
        container.setVisibility(View.GONE);
        EntityRegistry registry = EntityRegistry.getInstance();
        CloudBgCategory cached = registry.bgCategories.get(position);
        // merge a further loaded page into the cached category
        if (cached != null) {
            // A later page replaces the paging fields and appends its items. For example, a cached
            // page 1 with 20 items plus page 2 with 20 items gives page 2 and 40 items.
            cached.page = result.page;
            cached.pageSize = result.pageSize;
            cached.total = result.total;
            cached.items.addAll(result.items);
        } else {
            registry.bgCategories.put(position, result);
        }
        // The category is re-read from the registry so that the merged or freshly stored one is
        // used.
        CloudBgCategory entity = EntityRegistry.getInstance().bgCategories.get(position);
        if (entity != null) {
            ArrayList<CloudBgItem> items = entity.items;
            // A null or empty item list shows no picker.
            if (items != null && items.size() > 0) {
                PickerDialogs.showPicker(activity, pager, new AdSlotCallback(this), entity, position, layout);
            }
        }
    }

    @Override // core.net.HttpClient.ResultCallback
    public void onFailure(String error) {
        container.setVisibility(View.GONE);
    }
}
