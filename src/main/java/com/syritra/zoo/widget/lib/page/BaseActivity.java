/*
 * Base for pages that share an action bar: onCreate sets the subclass layout, can make the status
 * bar translucent and push the bar below it, shows one of two back buttons and fills in the title.
 * Subclasses supply the layout, both flags and the title through the four abstract methods, and
 * the layout must contain every action bar view looked up here by id, since their results are used
 * without null checks.
 */
package com.syritra.zoo.widget.lib.page;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.syritra.zoo.widget.lib.R;
import zoo.widget.util.WidgetUtilsKt;

public abstract class BaseActivity extends FragmentActivity {

    private TextView mTitle = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentView());

        WidgetUtilsKt.setLightStatusBar(getWindow(), true);
        // With a translucent status bar the content draws under it, so the bar's top margin is set
        // to the status bar height to keep it visible.
        if (hideStatusBar() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // The cast needs the action bar root's parent to be a FrameLayout; any other parent
            // throws ClassCastException.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) findViewById(R.id.common_actionbar_root).getLayoutParams();
            if (null != lp) { lp.topMargin = WidgetUtilsKt.getStatusBarHeight(this); }
        }

        ImageView back1 = (ImageView)findViewById(R.id.common_actionbar_back_white);
        back1.setVisibility(isWhiteBack() ? View.VISIBLE : View.GONE);
        ImageView back2 = (ImageView)findViewById(R.id.common_actionbar_back_gray);
        back2.setVisibility(isWhiteBack() ? View.GONE : View.VISIBLE);
        // Only the visible button gets the listener, so the hidden one does nothing.
        if (isWhiteBack()) back1.setOnClickListener(getBackBtnClick()); else back2.setOnClickListener(getBackBtnClick());

        mTitle = (TextView)findViewById(R.id.common_actionbar_title);
        mTitle.setText(getActionBarTitle());
    }

    /**
     * mTitle is assigned only in onCreate, so calling this earlier throws NullPointerException.
     */
    protected void setTitle(String title) { mTitle.setText(title); }

    /**
     * The default just calls onBackPressed; a subclass can override this to change what both back
     * buttons do.
     */
    protected View.OnClickListener getBackBtnClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        };
    }

    abstract int getContentView();
    abstract boolean hideStatusBar();
    abstract boolean isWhiteBack();
    abstract String getActionBarTitle();

}
