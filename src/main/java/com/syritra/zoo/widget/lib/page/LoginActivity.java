/*
 * Shows the login screen: a gradient background, a consent line whose two titles open the
 * user-agreement and privacy pages, a consent panel toggled by taps, and a button that sends an
 * authorization request through the WeChat SDK. A login request is sent only while the consent
 * panel is visible, and the screen closes itself when it regains focus and WidgetUtils reports a
 * stored login.
 */
package com.syritra.zoo.widget.lib.page;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import zoo.widget.util.WidgetUtilsKt;
import app.api.BaseActivity;
import app.widget.util.AppUtil;
import app.widget.util.WidgetUtils;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.syritra.zoo.widget.lib.R;

public class LoginActivity extends BaseActivity {

    public FrameLayout rootLayout;
    public View privacyPanel = null;
    /**
     * Set by either link's onClick and consumed by the text view's own click listener, which then
     * skips one toggle so a link tap does not also change consent.
     */
    private boolean privacyLinkClicked = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zoo_activity_login);
        WidgetUtilsKt.setLightStatusBar(getWindow(), true);

        rootLayout = findViewById(R.id.login_root);
        // Its visibility is the consent state: hidden means not agreed, and it starts hidden.
        privacyPanel = findViewById(R.id.login_toggle_on);
        privacyPanel.setVisibility(View.GONE);
        // Three colors spread top to bottom as a linear gradient behind the whole screen.
        int[] colorList = new int[]{Color.parseColor("#D7C7FF"), Color.parseColor("#D6FDFF"), Color.parseColor("#E3FCD7")};
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        gradientDrawable.setColors(colorList);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        rootLayout.setBackground(gradientDrawable);

        TextView privacyView = findViewById(R.id.login_privacy);
        String htmlText = getResources().getString(R.string.zoo_login_privacy_hint);
        // 创建 SpannableStringBuilder 并添加点击事件
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(htmlText);
        // 设置相应文字的点击事件
        final String text1 = getResources().getString(R.string.zoo_actionbar_title_user_ag);
        // Each span covers the four characters starting at the first place its title appears in
        // the hint text.
        int start = htmlText.indexOf(text1);
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // 处理点击事件
                Intent intent = new Intent(LoginActivity.this, UserPrivacyActivity.class);
                privacyLinkClicked = true;
                String callFrom = LoginActivity.class.getSimpleName() + " click 用户协议";
                intent.putExtra("FROM_NAME", callFrom);
                // The new-task flag is set on both link intents before the page is started.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.purple_200));
                ds.setUnderlineText(true); // 设置文本的下划线
            }
        };
        builder.setSpan(clickableSpan1, start, start + 4, 0);
        final String text2 = getResources().getString(R.string.zoo_actionbar_title_privacy);
        start = htmlText.indexOf(text2);
        // 设置第二个文字的点击事件
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // 处理点击事件
                Intent intent = new Intent(LoginActivity.this, PrivacyActivity.class);
                privacyLinkClicked = true;
                String callFrom = LoginActivity.class.getSimpleName() + " click 隐私政策";
                intent.putExtra("FROM_NAME", callFrom);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.purple_200));
                ds.setUnderlineText(true); // 设置文本的下划线
            }
        };
        builder.setSpan(clickableSpan2, start, start + 4, 0);

        // LinkMovementMethod is what passes taps to the clickable spans; without it the links
        // would not respond.
        privacyView.setMovementMethod(LinkMovementMethod.getInstance());
        privacyView.setText(builder, TextView.BufferType.SPANNABLE);
        privacyView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (privacyLinkClicked) {
                    privacyLinkClicked = false;
                    return;
                }
                privacyPanel.setVisibility(privacyPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });

        // This row toggles consent without checking privacyLinkClicked, since it holds no links.
        findViewById(R.id.ll_login_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                privacyPanel.setVisibility(privacyPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });

        findViewById(R.id.login_wechat_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With consent hidden only a toast is shown. Otherwise a missing WeChat app gets a
                // toast, and an installed one receives an auth request with the user-info scope.
                if (privacyPanel.getVisibility() == View.GONE) {
                    WidgetUtils.showToastRes(LoginActivity.this, R.string.zoo_login_with_no_privacy);
                    return;
                }
                LoginActivity activity = LoginActivity.this;
                if (!WidgetUtils.wxApi.isWXAppInstalled()) {
                    WidgetUtils.showToastText(activity, AppUtil.getStringSafe(activity, R.string.zoo_no_install_wechat));
                } else {
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_sdk_demo_test";
                    WidgetUtils.wxApi.sendReq(req);
                }
            }
        });

        findViewById(R.id.login_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Sets the tag field inherited from BaseActivity.
        tag = LoginActivity.class.getSimpleName();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The auth request hands control to another app, and the result is not handled here; this
        // screen closes once focus returns and a login is stored.
        if (hasFocus && WidgetUtils.isWeChatLoggedIn(this)) {
            finish();
        }
    }
}
