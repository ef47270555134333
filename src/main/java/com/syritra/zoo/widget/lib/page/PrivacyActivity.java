package com.syritra.zoo.widget.lib.page;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import app.zoo.ads.AdLog;
import app.api.ZooApi;
import app.widget.bean.AppConfData;
import app.callback.BaseTitleActivity;
import app.widget.util.AppUtil;
import app.widget.util.WidgetUtils;
import app.net.repo.ApiClient;
import app.net.repo.ServerConfig;
import app.net.repo.ResponseParser;

import com.syritra.zoo.widget.lib.R;

/**
 * Privacy policy page. The URL comes from the page's extras (PRIURL), is replaced for overseas builds, and is
 * fetched from app config only if still empty.
 */
public class PrivacyActivity extends BaseTitleActivity {
    public WebView webView = null;
    public String url = null;

    @Override
    public String getPageTitle() {
        return getResources().getString(R.string.zoo_actionbar_title_privacy);
    }

    @Override
    public int getLayoutId() {
        return R.layout.zoo_activity_privacy;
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
        // JavaScript on, wide viewport with overview mode so pages fit the screen width,
        // single-column layout, text zoom fixed at 100 percent.
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setTextZoom(100);

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView,
                                                    String s) {
                webView.loadUrl(s);
                return super.shouldOverrideUrlLoading(webView, s);
            }

        });
        // The overseas URL always wins over the URL the page was sent. Only a null or empty result
        // reaches the network fallback.
        url = pageParams.priUrl;
        if (AppUtil.isOverseasBuild(getApplicationContext())) {
            url = ServerConfig.url("/view/privacy");
        }
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
            AdLog.debug("PrivacyActivity", "privacy url =" + url);
        } else {
            // On success, url is replaced by conf.mUrlPrivacy and loaded without an emptiness
            // check. On failure, only a no-network toast is shown.
            ZooApi.getInstance().getAppConfig(new ApiClient.ObjectCallback() {
                @Override
                public void onSuccess(ResponseParser response) {
                    AppConfData conf = (AppConfData)response;
                    url = conf.mUrlPrivacy;
                    webView.loadUrl(url);
                }

                @Override
                public void onEmpty() {
                    WidgetUtils.showToastRes(PrivacyActivity.this, R.string.zoo_no_network);
                }
            });
        }
    }
}
