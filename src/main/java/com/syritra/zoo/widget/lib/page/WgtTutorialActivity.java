/*
 * Supplies BaseTitleActivity with the page title, layout and status-bar choices, then in onCreate
 * sets up the web view and asks ZooApi for the app config, handing this activity to
 * TutorialDataCallback.
 */
package com.syritra.zoo.widget.lib.page;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import app.api.ZooApi;
import app.callback.BaseTitleActivity;
import app.callback.TutorialDataCallback;

import com.syritra.zoo.widget.lib.R;

/**
 * Tutorial page: a web page of the guide URL that the app config names, loaded by
 * TutorialDataCallback once the config arrives.
 */
public class WgtTutorialActivity extends BaseTitleActivity {
    public WebView webView = null;

    @Override
    public String getPageTitle() {
        return getResources().getString(R.string.zoo_actionbar_title_tutorial);
    }

    @Override
    public int getLayoutId() {
        return R.layout.zoo_activity_tutorial;
    }

    @Override
    public boolean isStatusBarPadded() {
        // The title bar is padded below the status bar, and its back button is not drawn white.
        return true;
    }

    @Override
    public boolean isBackButtonWhite() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = findViewById(R.id.tutorial_webView);
        WebSettings settings = webView.getSettings();
        // JavaScript on, a wide viewport and overview mode let a page built for a wider screen fit
        // the device width.
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // A plain WebViewClient keeps link taps inside this web view instead of handing them to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        // The config is requested on every onCreate, including after the activity is recreated.
        ZooApi.getInstance().getAppConfig(new TutorialDataCallback(this));
    }
}
