/*
 * Builds a category page with one size tab for each entry of sizeLevels, and a ViewPager2 holding
 * a CategoryFragment for each size whose count in the categorySumData JSON is positive. Tab state
 * and pages both come from the one parsed categoryConfig. Pages are compacted: a skipped size
 * leaves no page, so a page index differs from its tab index once an earlier size is skipped. A
 * banner ad is loaded below, and onPause, onResume and onDestroy pass through to it by casting to
 * BannerAdImpl. The static reportEvent sends a chosen widget to the shared controller's callback.
 */
package com.syritra.zoo.widget.lib.page;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.zoo.ads.AdConfig;
import app.zoo.ads.AdSdkManager;
import app.zoo.ads.callback.AdLoader;
import zoo.widget.util.WidgetUtilsKt;
import app.ad.nativead.BannerAdImpl;
import app.widget.zoo.ZooWidgetController;
import app.util.lazy.IntentExtras;
import app.home.page.CategoryFragment;
import app.callback.BaseTitleActivity;
import app.callback.CategoryAdListener;
import app.callback.CategoryPageListener;
import app.callback.CategoryTabClickListener;
import app.widget.util.WidgetUtils;

import com.syritra.zoo.widget.lib.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 分类
 */
public class CategoryActivity extends BaseTitleActivity {
    public static final int DEFAULT_STATE = 0x0;
    public List<Fragment> fragments = new ArrayList<>();
    public ViewGroup toggleRoot = null;
    public FrameLayout adContainer = null;
    public AdLoader nativeAd = null;
    public Context context;
    public ViewPager2 viewPager;

    public CategoryPagerAdapter pagerAdapter;

    public int selectedIndex = -1;
    public JSONObject categoryConfig = null;

    /**
     * A value of -1 means no tab has been chosen yet; onCreate replaces it with the first size
     * that has a nonzero count, or with 0.
     */
    public int selectedTab = -1;

    /**
     * Reports the chosen widget, with its lock status and preview url, with source 0 and this class's simple name as its origin. The
     * controller's callback must be set before this runs.
     */
    public static void reportEvent(int style, long zooWidgetId, long lastWidgetId, String stylePath, int lockStatus, String prevUrl) {
        ZooWidgetController.Callback callback = ZooWidgetController.getInstance().callback;
        IntentExtras intentExtras = new IntentExtras();
        intentExtras.cid = style;
        intentExtras.zwid = zooWidgetId;
        intentExtras.lid = lastWidgetId;
        intentExtras.stylePath = stylePath;
        intentExtras.lockStatus = lockStatus;
        intentExtras.zwPreUrl = prevUrl;
        intentExtras.from = 0;
        intentExtras.fromName = CategoryActivity.class.getSimpleName();
        callback.onEvent(intentExtras);
    }

    @Override
    public String getPageTitle() {
        // The title comes from pageParams rather than from a string resource.
        return pageParams.cTitle;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Malformed JSON is caught and leaves categoryConfig null, which leaves every tab in its
        // default state and adds no pages.
        try {
            String categoryConfigStr = pageParams.categorySumData;
            // A null or empty string skips parsing, with the same result as malformed JSON.
            if (!TextUtils.isEmpty(categoryConfigStr)) {
                categoryConfig = new JSONObject(categoryConfigStr);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        adContainer = findViewById(R.id.category_native_ad_container);
        toggleRoot = findViewById(R.id.category_toggle_root);
        for (int i = 0; i < app.widget.data.WidgetUtils.sizeLevels.length; i++) {
            String sizeText = app.widget.data.WidgetUtils.getSizeLabel(app.widget.data.WidgetUtils.sizeLevels[i]);
            TextView sizeTabTv = (TextView) LayoutInflater.from(this)
                    .inflate(R.layout.zoo_category_toggle_text, toggleRoot, false);
            sizeTabTv.setText(sizeText);
            // Sizes missing from the config keep the layout's default enabled state and color, and
            // can never become the default selection.
            if (categoryConfig != null && categoryConfig.has(sizeText)) {
                // Example: if the first two sizes map to 0 and 3, tab 0 is disabled and drawn in
                // the faded gray, and tab 1 is enabled and becomes selectedTab.
                int countRemain = categoryConfig.optInt(sizeText);
                sizeTabTv.setEnabled(countRemain != 0);
                sizeTabTv.setTextColor(ContextCompat.getColor(this,
                        countRemain == 0 ? R.color.gray_4d7b7b7b : R.color.gray_7b7b7b));
                // Only the first size with a nonzero count sets selectedTab; later ones leave it
                // alone.
                if (selectedTab == -1 && countRemain != 0) {
                    selectedTab = i;
                }
            }
            sizeTabTv.setOnClickListener(new CategoryTabClickListener(this, i));
            toggleRoot.addView(sizeTabTv);
        }

        try {
            // This falls back to tab 0 when no size qualified, even if tab 0 was disabled above.
            if (selectedTab == -1) {
                selectedTab = 0;
            }
            if (toggleRoot.getChildAt(selectedTab) != null) {
                // callOnClick runs the tab's listener directly, as if the tab had been tapped; the
                // surrounding try only logs what it throws.
                toggleRoot.getChildAt(selectedTab).callOnClick();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        viewPager = findViewById(R.id.zoo_category_pager);
        viewPager.registerOnPageChangeCallback(new CategoryPageListener(this));
        // Clearing ensures the list holds only the fragments built in this pass.
        fragments.clear();
        for (int index = 0; index < app.widget.data.WidgetUtils.sizeLevels.length; index++) {
            String tab = app.widget.data.WidgetUtils.getSizeLabel(app.widget.data.WidgetUtils.sizeLevels[index]);
            // Any of three cases skips a size: no config, no key for the size, or a count of zero
            // or less. Example: counts 2, 0 and 5 for the first three sizes give fragments for
            // sizes 0 and 2, at pager positions 0 and 1.
            if (categoryConfig == null) {
                continue;
            }
            if (!categoryConfig.has(tab)) {
                continue;
            }
            if (categoryConfig.optInt(tab) <= 0) {
                continue;
            }

            // The size index becomes the fragment's third argument; an index above 3 adds no
            // fragment.
            switch (index) {
                case 0:
                    fragments.add(new CategoryFragment(context, pageParams.cid, 0));
                    break;
                case 1:
                    fragments.add(new CategoryFragment(context, pageParams.cid, 1));
                    break;
                case 2:
                    fragments.add(new CategoryFragment(context, pageParams.cid, 2));
                    break;
                case 3:
                    fragments.add(new CategoryFragment(context, pageParams.cid, 3));
                    break;
                default:
                    break;
            }
        }
        // The adapter keeps a reference to this same list rather than a copy of it.
        pagerAdapter = new CategoryPagerAdapter(this, fragments);
        viewPager.setAdapter(pagerAdapter);

        // 加载广告
        AdConfig adConfig = new AdConfig();
        adConfig.slotId = "YOUR_AD_SLOT_ID";
        // The width is the first element of the screen size, converted to dp; the height is a
        // fixed 180 px, also converted to dp.
        int screenWidth = WidgetUtils.getScreenSize(this)[0];
        adConfig.width = WidgetUtilsKt.pxToDp(this, screenWidth);
        adConfig.height = WidgetUtilsKt.pxToDp(this, 180F);
        adConfig.autoRefresh = false;
        // The container is made visible before the load begins, so it holds its place whatever the
        // listener later reports.
        adContainer.setVisibility(View.VISIBLE);
        // The returned loader is kept so the lifecycle methods below can forward to it.
        nativeAd = AdSdkManager.getInstance().loadBanner(this, adConfig,
                adContainer, new CategoryAdListener(this));
    }

    @Override
    public int getLayoutId() {
        return R.layout.zoo_activity_category;
    }

    @Override
    public boolean isStatusBarPadded() {
        return true;
    }

    @Override
    public boolean isBackButtonWhite() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The cast needs loadBanner to have returned a BannerAdImpl; a null means no ad was
        // created, so there is nothing to release.
        if (nativeAd != null) {
            ((BannerAdImpl) nativeAd).onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (nativeAd != null) {
            ((BannerAdImpl) nativeAd).onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (nativeAd != null) {
            ((BannerAdImpl) nativeAd).onResume();
        }
    }

    /**
     * Serves the prebuilt fragment instances by position instead of building a new fragment on
     * each request.
     */
    public class CategoryPagerAdapter extends FragmentStateAdapter {
        public List<Fragment> fragments;

        public CategoryPagerAdapter(@NonNull FragmentActivity fragmentActivity, List<Fragment> list) {
            super(fragmentActivity);
            this.fragments = list;
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // The position must lie in the range from 0 up to the list size; ViewPager2 asks only
            // for positions below getItemCount.
            return fragments.get(position);
        }

        @Override
        public int getItemCount() {
            return fragments.size();
        }
    }
}
