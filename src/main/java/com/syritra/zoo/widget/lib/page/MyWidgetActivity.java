/*
 * Shows a MyWidgetFragment under a row of toggle tabs, one per entry of
 * ZooWgtConfig.UITogglesByWidgetType. Clicking a new tab restyles the old and new tabs and
 * refreshes the fragment with that tab's widget type. The widget id comes from the "mAndWidgetId"
 * intent extra and reaches the fragment through the listener. onCreate builds the fragment and the
 * tabs; onStart then clicks the first tab, so a type is chosen on every start.
 */
package com.syritra.zoo.widget.lib.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.config.ZooWgtConfig;
import com.syritra.zoo.widget.lib.fragment.MyWidgetFragment;

public class MyWidgetActivity extends BaseActivity {

    private ViewGroup mToogleRoot = null;
    private MyWidgetFragment mMyWidgetFragment = null;

    /**
     * -1 means no tab is selected yet; otherwise it indexes both the toggle root's children and
     * UITogglesByWidgetType, which match while the root holds only the tabs added here.
     */
    private int curToggleIndex = -1;

    private int mAndWidgetId = 0;

    @Override
    int getContentView() {
        return R.layout.zoo_activity_mywidget;
    }

    @Override
    String getActionBarTitle() {
        return getResources().getString(R.string.zoo_actionbar_title_my_widget);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Saved fragments are not restored: initViews builds the fragment again with its listener.
        super.onCreate(null);
        // Stays 0 when the extra is missing.
        mAndWidgetId = this.getIntent().getIntExtra("mAndWidgetId", mAndWidgetId);
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Needs at least one toggle, or getChildAt returns null. On the first start this selects
        // tab 0 and refreshes; if the user later left tab 2 selected, the next start switches back
        // to tab 0, while if tab 0 is still selected the click goes to onToggleSameClicked and
        // nothing refreshes.
        mToogleRoot.getChildAt(0).callOnClick();
    }

    private void initViews() {
        mMyWidgetFragment = new MyWidgetFragment(new MyWidgetFragment.MyWidgetListener() {

            @Override
            public int getAppointType() { return 0; }

            @Override
            public boolean showTopToggles() { return false; }

            @Override
            public int getAndWidgetId() { return mAndWidgetId; }

            @Override
            public void onClickAddWidget(int currentSpec) { }

        });
        // Runs the transaction at once rather than queuing it, so the fragment is already added
        // when onStart's click reaches refresh.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.my_widget_fragment_root, mMyWidgetFragment)
                .commitNowAllowingStateLoss();

        initToggles();
    }

    private void initToggles() {

        mToogleRoot = findViewById(R.id.my_widget_toggle_root);

        for (int i = 0; i < ZooWgtConfig.UITogglesByWidgetType.length; i++) {
            // The listener can capture only an effectively final copy of the loop index.
            int finalI = i;

            // Not attached here, so the parent's layout params are used and the view is added
            // once, below.
            TextView view = (TextView) LayoutInflater.from(this).inflate(R.layout.zoo_my_widget_toggle_text, mToogleRoot, false);
            view.setText(ZooWgtConfig.getSpecsByWidgetType(ZooWgtConfig.UITogglesByWidgetType[i]));
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Clicking the selected tab again does not restyle or refresh.
                    if (curToggleIndex==finalI) {
                        onToggleSameClicked(finalI);
                    }
                    else {
                        // Skipped on the first selection, when the index is still -1.
                        if (curToggleIndex>=0) {
                            TextView preView = ((TextView)mToogleRoot.getChildAt(curToggleIndex)); // 上一个title状态设为：灰色文字，白色背景
                            preView.setTextColor(ContextCompat.getColor(MyWidgetActivity.this, R.color.gray_7b7b7b));
                            preView.setBackgroundResource(R.drawable.common_btn_bg_white);
                            preView.getPaint().setFakeBoldText(false); // 取消加粗效果
                        }

                        // Updated before restyling and before onToggleClicked, which reads it to
                        // pick the widget type.
                        curToggleIndex = finalI;
                        TextView curView = ((TextView)mToogleRoot.getChildAt(curToggleIndex)); // 当前title状态设置为：紫色背景，白色文字
                        curView.setTextColor(ContextCompat.getColor(MyWidgetActivity.this, R.color.white));
                        curView.setBackgroundResource(R.drawable.common_btn_bg_purple);
                        curView.getPaint().setFakeBoldText(true); // 添加加粗效果

                        onToggleClicked();
                    }
                }

            });

            mToogleRoot.addView(view);
        }

    }

    private void onToggleClicked() {
            mMyWidgetFragment.refresh(ZooWgtConfig.UITogglesByWidgetType[curToggleIndex]);
    }

    private void onToggleSameClicked(int toggleIndex) {

    }

    private class ToggleInfo {
        private int key;
        private String desc;
        public ToggleInfo(int key, String desc) { this.key=key; this.desc=desc; }
    }

    @Override
    boolean hideStatusBar() {
        // True takes BaseActivity's translucent status bar path.
        return true;
    }

    @Override
    boolean isWhiteBack() {
        // False shows the gray back button.
        return false;
    }

}
