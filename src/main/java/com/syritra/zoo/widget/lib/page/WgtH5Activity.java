/*
 * Hosts a JavaScript-enabled WebView whose page and title are chosen by the integer h5type intent
 * extra. onCreate and onNewIntent only store that value; onResume maps 500, 501 and 502 to a title
 * string and a fixed address and loads the page. Any other value, including the default -1, loads
 * nothing and leaves the title unchanged.
 */
package com.syritra.zoo.widget.lib.page;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import app.callback.BaseTitleActivity;

import com.syritra.zoo.widget.lib.R;

public class WgtH5Activity extends BaseTitleActivity {

    public WebView webView;
    public int h5Type;

    @Override
    public String getPageTitle() {
        return "";
    }

    @Override
    public int getLayoutId() {
        return R.layout.zoo_activity_wgth5;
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
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = findViewById(R.id.wgt_h5_web);
        WebSettings setting = webView.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setLoadWithOverviewMode(true);
        setting.setUseWideViewPort(true);
        // Wide viewport and overview mode fit the page to the screen width, and text zoom 100
        // ignores the system font scale.
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        setting.setTextZoom(100);
        // A plain WebViewClient keeps followed links inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        h5Type = getIntent().getIntExtra("h5type", -1);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The page is picked again on the next onResume.
        h5Type = intent.getIntExtra("h5type", -1);
    }

    @Override
    public void onResume() {
        String title = null;
        String url = null;
        if (h5Type == 500) {
            title = getResources().getString(R.string.zoo_h5_title_time);
            titleView.setText(title);
            url = "http://tools.2345.com/m/timebj/";
        } else if (h5Type == 501) {
            title = getResources().getString(R.string.zoo_h5_title_calendar);
            titleView.setText(title);
            url = "https://m.8684.cn/wnl";
        } else if (h5Type == 502) {
            title = getResources().getString(R.string.zoo_h5_title_weather);
            titleView.setText(title);
            url = "https://m.tianqi.com/";
        }
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        // The page fields are set before super.onResume() runs, so they already hold this page's
        // values when it does.
        pageName = WgtH5Activity.class.getSimpleName();
        pageMsg = title;
        pageMsg2 = url;
        super.onResume();
    }
}
