/*
 * Serves as the configuration screen shown when a home-screen widget is added, answering the host
 * with RESULT_OK or RESULT_CANCELED for the widget id it receives. onCreate either finishes at
 * once, for an invalid id or one already recorded in WidgetUtils.counter, or builds a two-page
 * ViewPager of an element list and the user's widgets, with tab texts and listeners. When onStart
 * sees a positive static resultWidgetId, it returns that id to the host and the screen finishes.
 * resultWidgetId is reset to 0 in onCreate, after use and in onDestroy, so a stale id is not
 * returned by a later instance.
 */
package app.callback;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.api.BaseActivity;
import app.widget.data.WidgetUtils;
import app.home.page.ElementListFragment;
import app.home.page.MyWidgetFragment;

import com.syritra.zoo.widget.lib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 小组件配置页，包含元素列表和我的组件两个标签页
 */
public class WidgetSelectActivity extends BaseActivity {
  /**
   * Index passed to ElementListFragment and used for the left tab's size label.
   */
  public int tabIndex = 0;
  public String sizeLabel;
  public int selectedTab = -1;
  /**
   * Static, so every instance shares it; see onStart.
   */
  public static int resultWidgetId = 0;

  public View leftHintBg = null;
  public View rightHintBg = null;

  public TextView leftTextView = null;
  public TextView rightTextView = null;

  public ViewPager viewPager = null;

  public FragmentPagerAdapter pagerAdapter;
  public int widgetId = 0;

  public List<Fragment> fragments = new ArrayList<>();

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Intent intent = getIntent();
    Bundle extras = intent != null ? intent.getExtras() : null;
    // A missing intent or extra falls back to INVALID_APPWIDGET_ID, which leads to the early
    // finish below.
    widgetId = extras != null ? extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID) :
      AppWidgetManager.INVALID_APPWIDGET_ID;
    // 与刚添加到桌面的小组件 id (MyWgtAddBroadcastReceiver 记下) 相同时直接返回成功
    if (WidgetUtils.counter == widgetId && widgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
      Intent resultValue = new Intent();
      resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
      setResult(RESULT_OK, resultValue);
      finish();
      return;
    }
    setContentView(R.layout.zoo_activity_config_base);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    View widgetResourceLayout = findViewById(R.id.widget_select_top_bg_root);
    LinearLayout.LayoutParams linearParams =
            (LinearLayout.LayoutParams) widgetResourceLayout.getLayoutParams(); //取控件当前的布局参数
    int statueHeight = -1;
    if (linearParams != null) {
      // 获取顶部的状态拦高度
      int statusBarHeightId = getResources().getIdentifier("status_bar_height", "dimen", "android");
      if (statusBarHeightId > 0) {
        statueHeight = getResources().getDimensionPixelSize(statusBarHeightId);
      }
      linearParams.topMargin = statueHeight;
    }
    // 先设置个默认值
    resultWidgetId = 0;
    // Setting RESULT_CANCELED first means that leaving the screen without choosing returns a
    // cancel, which tells the widget host not to keep the widget.
    setResult(RESULT_CANCELED);
    if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
      finish();
      return;
    }
    Fragment elementFragment = new ElementListFragment(tabIndex);
    fragments.add(elementFragment);
    MyWidgetFragment myFragment = new MyWidgetFragment(new TabPagerCallback(this));
    fragments.add(myFragment);
    leftTextView = findViewById(R.id.widget_select_left_text);
    leftTextView.setText(WidgetUtils.getSizeLabel(tabIndex));
    leftTextView.setOnClickListener(new TabFirstClickListener(this));
    rightTextView = findViewById(R.id.widget_select_right_text);
    rightTextView.setText(R.string.zoo_tab_my);
    rightTextView.setOnClickListener(new TabSecondClickListener(this));
    leftHintBg = findViewById(R.id.widget_select_left_hint_bg);
    rightHintBg = findViewById(R.id.widget_select_right_hint_bg);
    viewPager = findViewById(R.id.widget_select_viewPager);
    pagerAdapter = new TabPageAdapter(this, getSupportFragmentManager());
    viewPager.addOnPageChangeListener(new TabPageChangeListener(this));
    viewPager.setAdapter(pagerAdapter);
  }

  @Override public void onStart() {
    super.onStart();
    // Android skips onStart when finish is called inside onCreate, so viewPager has been assigned
    // by the time this runs.
    if (resultWidgetId > 0) {
      Intent resultValue = new Intent();
      resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, resultWidgetId);
      setResult(RESULT_OK, resultValue);
      resultWidgetId = 0;
      finish();
    } else {
      // Without a pending result, the pager moves to the second page, the user's widgets, each
      // time the activity starts.
      viewPager.setCurrentItem(1);
    }
  }

  @Override public void onDestroy() {
    resultWidgetId = 0;
    super.onDestroy();
  }

}
