/*
 * Shows the user agreement page in a WebView. onCreate enables JavaScript, fits content with
 * overview mode and a wide viewport, lays text out in a single column and fixes text zoom at 100
 * percent. Link taps are reloaded inside the same WebView. The page always loads one fixed
 * document path on the configured server, with no fallback.
 */
package com.syritra.zoo.widget.lib.page;

import app.net.repo.ServerConfig;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import app.callback.BaseTitleActivity;

import com.syritra.zoo.widget.lib.R;

public class UserPrivacyActivity extends BaseTitleActivity {
    public WebView webView = null;

    @Override
    public String getPageTitle() {
        return getResources().getString(R.string.zoo_actionbar_title_user_ag);
    }

    @Override
    public int getLayoutId() {
        return R.layout.zoo_activity_user_privacy;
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
        webView = findViewById(R.id.privacy_webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Fixed at 100 percent, so the page text does not follow the system font scale.
        settings.setTextZoom(100);
        // Loads each tapped link in this same WebView, so navigation stays on this page.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView,
                                                    String s) {
                webView.loadUrl(s);
                return super.shouldOverrideUrlLoading(webView, s);
            }

        });

        // ServerConfig.url builds the address from this fixed path and its query parameters;
        // nothing here checks whether the load succeeds.
        webView.loadUrl(ServerConfig.url("/document/info1.html?id=35&title=ZOO%E5%B0%8F%E7%BB%84%E4%BB%B6-%E9%9A%90%E7%A7%81%E6%94%BF%E7%AD%96"));
    }
}
