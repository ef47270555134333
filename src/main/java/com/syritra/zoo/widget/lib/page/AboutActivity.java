/*
 * Shows the about page: a version line built from a string resource plus the app's version name,
 * entries for the privacy policy and the user agreement, and a logoff entry that is hidden unless
 * the login check in WidgetUtils passes. onCreate reads the optional privacyUrl extra and gives
 * each entry a listener built with this activity, so those listeners can reach its public fields.
 * onDestroy clears the main-thread handler's queue and dismisses both dialogs, nulling each
 * reference so a second teardown finds nothing to do.
 */
package com.syritra.zoo.widget.lib.page;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import zoo.widget.util.WidgetUtilsKt;
import app.callback.AboutPrivacyClickListener;
import app.callback.AboutUserAgreementClickListener;
import app.callback.BaseTitleActivity;
import app.callback.CountdownHandler;
import app.callback.LogoffClickListener;
import app.widget.util.WidgetUtils;

import com.syritra.zoo.widget.lib.R;

/**
 * 关于
 */
public class AboutActivity extends BaseTitleActivity {
    public static final int DEFAULT_STATE = 0x0;
    public TextView versionTv = null;
    public Dialog progressDialog = null;
    public Handler mainHandler = null;
    public int retryLimit = 10;
    public String privacyUrl;
    public String userPrivacyUrl;
    public TextView userPrivacyTv;
    public Dialog logoffDialog = null;
    public TextView copyInfoTv;
    public TextView logoffTv;
    public int pendingCount;

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        versionTv = findViewById(R.id.about_ver_tv);
        String currentVersionStr = getResources().getString(R.string.zoo_cur_version);
        String versionName = WidgetUtilsKt.getAppVersionName(this);
        // The two strings are joined with no separator, so any spacing must already be in the
        // resource text.
        versionTv.setText(currentVersionStr + versionName);

        TextView copyInfoView = findViewById(R.id.about_copy_info);

        Intent intent = getIntent();
        if (intent != null) {
            // A failed read is only logged and leaves privacyUrl null.
            try {
                privacyUrl = intent.getStringExtra("privacyUrl");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 隐私协议
        findViewById(R.id.btn_option_privacy).setOnClickListener(new AboutPrivacyClickListener(this));


        // 用户协议
        findViewById(R.id.btn_option_user_privacy).setOnClickListener(new AboutUserAgreementClickListener(this));

        TextView logoffView = findViewById(R.id.logoff);
        logoffView.setOnClickListener(new LogoffClickListener(this));
        // The listener stays attached, but a GONE view takes no taps and uses no layout space.
        if (!WidgetUtils.isWeChatLoggedIn(this)) {
            logoffView.setVisibility(View.GONE);
        }

        // Created last, on the main looper, so its messages are handled on the UI thread.
        mainHandler = new CountdownHandler(this, Looper.getMainLooper());
    }

    @Override
    public String getPageTitle() {
        return getResources().getString(R.string.zoo_actionbar_title_about);
    }

    @Override
    public int getLayoutId() {
        return R.layout.zoo_activity_about;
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
    public void onDestroy() {
        super.onDestroy();
        if (mainHandler != null) {
            // A null token removes every pending callback and message, so nothing queued runs
            // after the activity is gone.
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }
        // Dismissing here keeps a dialog that is still showing from outliving its activity's
        // window.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        if (logoffDialog != null) {
            logoffDialog.dismiss();
            logoffDialog = null;
        }
    }
}
