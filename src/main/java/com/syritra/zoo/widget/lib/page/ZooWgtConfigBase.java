/*
 * Configuration page for a home screen app widget. It reads the widget id from the launching
 * intent and finishes at once if it is missing or invalid. Otherwise it shows two pages in a
 * ViewPager: a WtFragment for mWidgetType and a MyWidgetFragment. A two-toggle header switches
 * pages and highlights the current one. initData must fill mFragments before initView hands the
 * list to the adapter, and onStart then moves to page 1.
 */
package com.syritra.zoo.widget.lib.page;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.syritra.zoo.widget.core.common.ZooIntentParam;
import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.config.ZooWgtConfig;
import com.syritra.zoo.widget.lib.fragment.MyWidgetFragment;
import com.syritra.zoo.widget.lib.fragment.WtFragment;

import java.util.ArrayList;
import java.util.List;

// 公共配置页
public class ZooWgtConfigBase extends FragmentActivity {
	
	/**
	 * Read during onCreate by initData and initView, so a subclass must have its value in place by
	 * then; a field initializer is enough.
	 */
	protected int mWidgetType = 0;
	private int mCurToggleIndex = -1;
	
	//并列选择
	private View mToggleSelectBgLeft = null;
    private View mToggleSelectBgRight = null;
	private TextView mToggleTextLeft= null;
	private TextView mToggleTextRight= null;
	
	//主要内容区
	private ViewPager mPager = null;
	private FragmentPagerAdapter mAdapter;
    private int mAppWidgetId = 0;
	/**
	 * Index 0 is the WtFragment and index 1 the MyWidgetFragment, matching the left and right
	 * toggles and the page numbers they set.
	 */
	private List<Fragment> mFragments = new ArrayList<Fragment>(){};

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		// Saved fragments are not restored: the pages are built again below with their listener.
		super.onCreate(null);

		setContentView(R.layout.zoo_activity_config_base);

        // The top bar's margin comes from getStatusBarHeight below, so it becomes -1 if the
        // platform dimension is not found.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) findViewById(R.id.widget_select_top_bg_root).getLayoutParams();
            if (null != lp) { lp.topMargin = getStatusBarHeight(); }
        }

        // Set before any early finish, so backing out or an invalid id reports a cancel to the
        // widget host, which then drops the new widget.
        setResult(RESULT_CANCELED);

        //读取小部件ID，无效则结束
        Intent intent = getIntent();
        Bundle extras = null;
        if (intent != null) { extras = intent.getExtras(); }
        // mAppWidgetId starts at 0, which equals AppWidgetManager.INVALID_APPWIDGET_ID, so a null
        // intent or null extras also lead to finish below.
        if (extras != null) { mAppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID); }
        // The return keeps initData and initView from running on an activity that is already
        // finishing.
        if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) { finish();return; }
        initData();
        initView();
	}

    @Override
    protected void onStart() {
        super.onStart();
        // The first start moves from page 0 to 1, firing onPageSelected: mCurToggleIndex goes from
        // -1 to 1, the right text turns white and its background shows.
        mPager.setCurrentItem(1);
    }

	private void initData() {
        mFragments.add(new WtFragment(mWidgetType));

        // getAppointType reads mWidgetType each time it is called rather than copying it here.
        MyWidgetFragment f = new MyWidgetFragment(new MyWidgetFragment.MyWidgetListener() {

            @Override
            public int getAppointType() { return mWidgetType; }

            @Override
            public boolean showTopToggles() { return false; }

            @Override
            public int getAndWidgetId() { return mAppWidgetId; }

            @Override
            public void onClickAddWidget(int currentSpec) {
                // Any failure building the intent or starting HomeActivity is printed and
                // swallowed, so the click then does nothing.
                try {
                    Intent intent = new Intent(ZooWgtConfigBase.this, HomeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 要写上FLAG_ACTIVITY_NEW_TASK标识
                    ZooIntentParam.create()
                            .setAndWidgetId(mAppWidgetId)
                            .writeToIntent(intent);
                    startActivity(intent);
                } catch (Throwable e) { e.printStackTrace(); }
            }
            
        });
        mFragments.add(f);
	}
	
	/**
	 * The click listeners use mPager, which is assigned later in this method; that works because
	 * clicks only arrive after initView returns.
	 */
	private void initView() {
        //并列选择
        mToggleTextLeft = (TextView)findViewById(R.id.widget_select_left_text);
        mToggleTextLeft.setText(ZooWgtConfig.getSpecsByWidgetType(mWidgetType));
        mToggleTextLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPager.setCurrentItem(0);
            }
        });

        mToggleTextRight = (TextView)findViewById(R.id.widget_select_right_text);
        mToggleTextRight.setText("我的");
        mToggleTextRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPager.setCurrentItem(1);
            }
        });

        mToggleSelectBgLeft = (View)findViewById(R.id.widget_select_left_hint_bg);
        mToggleSelectBgRight = (View)findViewById(R.id.widget_select_right_hint_bg);

        //主要内容区
        mPager = (ViewPager)findViewById(R.id.widget_select_viewPager);
        // getItem returns the fragments already built in initData instead of creating new ones.
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) { return mFragments.get(position); }

            @Override
            public int getCount() { return mFragments.size(); }

        };
        // Registered before setAdapter, so every later page change updates the header.
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                onPageChanged();
            }
        });
        mPager.setAdapter(mAdapter);
    }

    private void onPageChanged() {
		// Reselecting the current page does nothing else. Otherwise the index is updated and the
		// header restyled: for page 0 the left text turns white and its background shows, while
		// the right text turns gray and its background is hidden.
		if( mPager.getCurrentItem() == mCurToggleIndex ) onSamePageChanged();
		else {
			mCurToggleIndex = mPager.getCurrentItem();
			mToggleTextLeft.setTextColor(ContextCompat.getColor(this, mCurToggleIndex == 0 ? R.color.white : R.color.gray_7b7b7b));
			mToggleTextRight.setTextColor(ContextCompat.getColor(this, mCurToggleIndex == 1 ? R.color.white : R.color.gray_7b7b7b));
			mToggleSelectBgLeft.setVisibility(mCurToggleIndex == 0 ? View.VISIBLE : View.GONE);
			mToggleSelectBgRight.setVisibility(mCurToggleIndex == 1 ? View.VISIBLE : View.GONE);
		}
	}
	
	private void onSamePageChanged() {
		
	}

    /**
     * Looks up the platform's status_bar_height dimension by name; getIdentifier returns 0 when it
     * is missing, and the method then returns -1.
     */
    protected int getStatusBarHeight() {
        int result = -1;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) { result = getResources().getDimensionPixelSize(resourceId); }
        return result;
    }

}
