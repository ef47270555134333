/*
 * Base screen for editing one home-screen widget. It lays out a header with back, tutorial and
 * save buttons, a preview area, a background-settings panel and slots above and below that panel,
 * and it leaves the drawing to subclasses through the two updateWgtUI methods. onCreate reads the
 * intent parameters and the saved widget record, then inflates the layout. Each onResume reloads
 * the data, either by parsing a style file (from 0) or by querying a saved widget (from 1 or 2).
 * Subclasses fill the preview through addWgtView, which also records mWgtPreView, and saving binds
 * and refreshes the widget only when the intent carries a positive widget id.
 */
package com.syritra.zoo.widget.lib.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.syritra.zoo.widget.core.common.ZooIntentParam;
import com.syritra.zoo.widget.core.wgt.ZooWgtCtrl;
import com.syritra.zoo.widget.core.wgt.ZooWidgetInfo;
import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.bean.BaseInfo;
import com.syritra.zoo.widget.lib.data.parser.ZooWgtInfoUtil;
import com.syritra.zoo.widget.lib.utils.WgtDialogUtil;

public abstract class ZooWgtEditBaseActivity extends FragmentActivity implements View.OnClickListener {

    private ImageView mBack, mTTR;
    private TextView mTitle;
    private LinearLayout mSaveButton;
    protected FrameLayout mWgtShowArea;
    protected FrameLayout mWgtEditBgsetArea;
    protected FrameLayout mWgtEditBgAbove;
    protected FrameLayout mWgtEditBgBelow;

    /**
     * Last view placed in mWgtShowArea by addWgtView; it stays null until a subclass adds one.
     */
    protected View mWgtPreView;
    /**
     * Built in initData from the intent's style path and cleared in onDestroy.
     */
    protected ZooWgtInfoUtil mWgtInfoUtil;
    protected ZooIntentParam mIntentParam;
    protected BaseInfo mOriInfo;   // 接收到小组件原始数据
    /**
     * Saved widget looked up by the intent's uuid in onCreate. It is null when nothing is stored
     * yet, and subclasses may create it on save.
     */
    protected ZooWidgetInfo mWidgetInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIntentParam = ZooIntentParam.readFromIntent(getIntent());
        mWidgetInfo = ZooWgtCtrl.getInstance().queryZooWidgetInfoByUuid(mIntentParam.getUuid());
        makeStatusBarTransparent(this);
        // This call replaces the whole system UI visibility set by the call above, so the final
        // flags are fullscreen layout plus light status bar, and the LAYOUT_STABLE flag from the
        // previous call is dropped.
        setAndroidNativeLightStatusBar(this, true);
        // setContentView must run before initView, because the findViewById calls there return
        // null when no layout is set.
        setContentView(R.layout.zoo_wgt_edit_base_layout);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, after any subclass onCreate has finished, so the data is reparsed
        // or requeried each time the screen comes back to the front.
        initData ();
    }

    private void initView() {
        mBack = findViewById(R.id.wgt_edit_back);
        mTitle = findViewById(R.id.wgt_edit_title);
        mTTR = findViewById(R.id.wgt_edit_ttr);
        mSaveButton = findViewById(R.id.wgt_save_button);
        mWgtShowArea = findViewById(R.id.wgt_show_area);
        mWgtEditBgAbove = findViewById(R.id.wgt_edit_bgset_above_area);
        mWgtEditBgsetArea = findViewById(R.id.wgt_edit_bgset_area);
        mWgtEditBgBelow = findViewById(R.id.wgt_edit_bgset_below_area);

        // 添加背景设置功能
        View bgset_ll = View.inflate(this, R.layout.zoo_wgt_edit_bgset_layout, null);
        // The slot is cleared before adding, so it never holds more than one copy of the
        // background-settings layout.
        mWgtEditBgsetArea.removeAllViews();
        mWgtEditBgsetArea.addView(bgset_ll);

        mBack.setOnClickListener(this);
        mTTR.setOnClickListener(this);
        mSaveButton.setOnClickListener(this);
    }

    private void initData() {
        String zipPath = mIntentParam.getStylePath();
        int layoutId = (int) mIntentParam.getLayoutId();
        Log.e("EditBaseActivity", "zipPath = " + zipPath + " layoutID = " + layoutId);
        // Without a style path, mWgtInfoUtil keeps its previous value, so a from value of 0 on the
        // first resume does nothing.
        if (!TextUtils.isEmpty(zipPath)) {
            mWgtInfoUtil = new ZooWgtInfoUtil(zipPath, layoutId);
        }
        // 判断小组件来源：0 解析样式文件；1、2 查询已保存的小组件
        if (mIntentParam.getFrom() == 0) {
            if (mWgtInfoUtil != null) {
                mWgtInfoUtil.parseWidgit(new ZooWgtInfoUtil.ParseWidgetCallback() {
                    @Override
                    public void parseSuccess(BaseInfo baseInfo) {
                        // The parsed data is kept as the original and passed with isNewInfo true,
                        // so subclasses copy it into their edit state.
                        mOriInfo = baseInfo;
                        updateWgtUI(baseInfo, true);
                    }

                    @Override
                    public void parseFailed(String error) {
                        // A parse error is only shown as a short toast, and the preview stays as
                        // it was.
                        Toast.makeText(ZooWgtEditBaseActivity.this, error, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else if (mIntentParam.getFrom() == 1 || mIntentParam.getFrom() == 2) {
            // The record is queried again instead of reusing mWidgetInfo, and a missing record
            // leaves the UI unchanged. From values other than 0, 1 and 2 load nothing.
            ZooWidgetInfo info = ZooWgtCtrl.getInstance().queryZooWidgetInfoByUuid(mIntentParam.getUuid());
            if (info != null) {
                updateWgtUI(info);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.wgt_edit_back) {
            finish();
        } else if (id == R.id.wgt_edit_ttr) {
            WgtDialogUtil.startTutorial(this);
        } else if (id == R.id.wgt_save_button) {
            handleSaveBtClick();
        }
    }

    protected void handleSaveBtClick() {
        // A positive id means the intent names an Android widget to bind. The dialog's confirm
        // action binds it, pushes an update and closes the screen; otherwise the settings tutorial
        // dialog is shown.
        if (mIntentParam.getAndWidgetId() > 0) {
            WgtDialogUtil.showSaveSuccessDialog(this, () -> {
                ZooWgtCtrl.getInstance().bindZooWidget(mWidgetInfo, mIntentParam.getAndWidgetId());
                ZooWgtCtrl.getInstance().notifyZooWidgetUpdate(this, mWidgetInfo);
                Toast.makeText(this, "应用成功", Toast.LENGTH_SHORT).show();
                finish();
            });
        } else {
            WgtDialogUtil.showSettingTTRDialog(this);
        }
    }

    protected void setTitle(String title) {
        mTitle.setText(title);
    }


    protected abstract void updateWgtUI(BaseInfo baseInfo, boolean isNewInfo);

    protected abstract void updateWgtUI(ZooWidgetInfo widgetInfo);

    protected void addWgtView(View wgtView) {
        mWgtPreView = wgtView;
        mWgtShowArea.removeAllViews();
        mWgtShowArea.addView(wgtView);
    }

    /**
     * The area is cleared before inflating, so a failed inflate leaves it empty while mWgtPreView
     * keeps its previous value. Any Throwable is printed and swallowed.
     */
    protected void addWgtView(int layoutId) {
        mWgtShowArea.removeAllViews();
        try {
            View realView = View.inflate(this, layoutId, null);
            if (realView != null) {
                mWgtPreView = realView;
                mWgtShowArea.addView(realView);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    protected void addBgsetAboveView(View view) {
        mWgtEditBgAbove.removeAllViews();
        mWgtEditBgAbove.addView(view);
    }

    /**
     * Same clear-then-inflate pattern as addWgtView(int), but for the slot above the background
     * panel, and mWgtPreView is left untouched.
     */
    protected void addBgsetAboveView(int layoutId) {
        mWgtEditBgAbove.removeAllViews();
        try{
            View realView = View.inflate(this, layoutId, null);
            if (realView != null) {
                mWgtEditBgAbove.addView(realView);
            }
        } catch (Throwable e){
            e.printStackTrace();
        }
    }

    protected void addBgsetBelowView(View view) {
        mWgtEditBgBelow.removeAllViews();
        mWgtEditBgBelow.addView(view);
    }

    protected void addBgsetBelowView(int layoutId) {
        mWgtEditBgBelow.removeAllViews();
        try {
            View realView = View.inflate(this, layoutId, null);
            if (realView != null) {
                mWgtEditBgBelow.addView(realView);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 沉浸状态栏
     */
    public static void makeStatusBarTransparent(Activity activity) {
        Window window = activity.getWindow();
        // From Lollipop on, the translucent flags are cleared and bar-background drawing is
        // enabled so that setStatusBarColor takes effect. The layout flags are ORed into the
        // current visibility so content draws under a transparent bar. Older versions fall back to
        // a translucent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            option = window.getDecorView().getSystemUiVisibility() | option;
            window.getDecorView().setSystemUiVisibility(option);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * When dark is true, LIGHT_STATUS_BAR requests dark status-bar icons. Either branch overwrites
     * every visibility flag set before it.
     */
    private void setAndroidNativeLightStatusBar(Activity activity, boolean dark) {
        View decor = activity.getWindow().getDecorView();
        if (dark) {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when no style path was ever supplied.
        if (mWgtInfoUtil != null) {
            mWgtInfoUtil.clear();
        }
    }
}
