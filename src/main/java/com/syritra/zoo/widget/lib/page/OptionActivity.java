/*
 * Runs the settings screen: shows the app version and the login state, and routes each entry's
 * click to a listener that receives this activity. onCreate starts a background HandlerThread once
 * per instance and requests app config. It then paints a three-color vertical gradient, wires the
 * entries, restores the push switch from preferences, and, when logged in with a stored token,
 * posts a user-detail request. mainHandler carries UI work and workerHandler carries file work for
 * the upgrade dialog. updateManager and updateInfo are shared with startDownload and
 * installUpdate, which do nothing until both are set. onDestroy releases the manager and the
 * worker thread.
 */
package com.syritra.zoo.widget.lib.page;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import zoo.widget.util.WidgetUtilsKt;
import app.update.UpdateManager;
import app.track.TrackManager;
import app.zoo.widget.core.api.UserDetailParser;
import app.api.ZooApi;
import app.widget.bean.AppConfData;
import app.widget.bean.ShareDetailInfo;
import app.widget.parse.WidgetResources;
import app.callback.BaseTitleActivity;
import app.callback.CopyQq2ClickListener;
import app.callback.CopyQqClickListener;
import app.callback.FeedbackClickListener;
import app.callback.LoginClickListener;
import app.callback.OptionAboutClickListener;
import app.callback.OptionConfigCallback;
import app.callback.OptionCourseClickListener;
import app.callback.OptionDownloadListener;
import app.callback.OptionLoginListener;
import app.callback.OptionParseCallback;
import app.callback.OptionRewardCodeClickListener;
import app.callback.PushSwitchListener;
import app.callback.QuickJoin2ClickListener;
import app.callback.QuickJoinClickListener;
import app.callback.UpdateClickListener;
import app.widget.util.DialogFactory;
import app.widget.util.WidgetUtils;
import app.net.repo.ApiClient;
import app.net.repo.ServerConfig;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import com.syritra.zoo.widget.lib.R;

import java.io.File;
import java.util.ArrayList;

public class OptionActivity extends BaseTitleActivity {
    public Dialog loadingDialog = null;
    public AppConfData userInfo = null;

    public static final int defaultFlag = 0x00000000;
    /**
     * Guards the worker thread start and config request in onCreate; it is set before the thread
     * is created.
     */
    public boolean hasInitialized = false;

    /**
     * Assigned first in onCreate; downloadWidget reads it, so that helper needs onCreate to have
     * run.
     */
    public Context activityContext = null;

    /**
     * Bound to the main looper at construction, so it is never null and posted work always runs on
     * the UI thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Created in onCreate and cleared in onDestroy; the upgrade callback checks workerHandler for
     * null and drops its work once the activity is destroyed.
     */
    public HandlerThread workerThread = null;
    public Handler workerHandler = null;
    public FrameLayout rootLayout = null;
    public TextView versionText = null;
    public TextView userNameText = null;
    public ImageView userHeadView = null;
    public Switch pushSwitch = null;

    /**
     * Both must be non-null for startDownload and installUpdate to act; onDestroy destroys and
     * clears the manager.
     */
    public UpdateManager updateManager;
    public UpdateManager.DownloadInfo updateInfo;

    public Dialog progressDialog = null;
    public Dialog alertDialog = null;
    public Dialog updateDialog = null;
    public TextView statusText = null;

    @Override
    public String getPageTitle() {
        return getResources().getString(R.string.zoo_actionbar_title_option);
    }

    @Override
    public int getLayoutId() {
        return R.layout.zoo_activity_option;
    }

    @Override
    public boolean isStatusBarPadded() {
        return true;
    }

    @Override
    public boolean isBackButtonWhite() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activityContext = this;
        if (!hasInitialized) {
            hasInitialized = true;
            // start() must come before getLooper(), which waits until the thread's looper is
            // ready.
            workerThread = new HandlerThread("ZooWgtCtrl");
            workerThread.start();
            workerHandler = new Handler(workerThread.getLooper());
            // The config result goes to OptionConfigCallback, which holds this activity.
            ZooApi.getInstance().getAppConfig(new OptionConfigCallback(this));
        }
        rootLayout = findViewById(R.id.option_root);
        int startColor = Color.parseColor("#D7C7FF");
        int centerColor = Color.parseColor("#D6FDFF");
        int endColor = Color.parseColor("#E3FCD7");
        // Three stops drawn top to bottom as one linear gradient behind the whole root layout.
        int[] colors = {
                startColor,
                centerColor ,
                endColor
        };
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        gradientDrawable.setColors(colors);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        rootLayout.setBackground(gradientDrawable);
        versionText = findViewById(R.id.tv_option_cur_version);
        // Label resource and version name are joined directly, with no separator added here.
        String version = getResources().getString(R.string.zoo_cur_version) + WidgetUtilsKt.getAppVersionName(this);
        versionText.setText(version);

        userNameText = findViewById(R.id.option_user_name);
        userHeadView = findViewById(R.id.option_user_head);
        // Needs userNameText and userHeadView assigned just above; otherwise refreshUserInfo
        // returns without doing anything.
        refreshUserInfo();

        View btnReward = findViewById(R.id.btn_option_reward);
        btnReward.setOnClickListener(new OptionRewardCodeClickListener(this));

        View btnCourse = findViewById(R.id.btn_option_guide);
        btnCourse.setOnClickListener(new OptionCourseClickListener(this));

        View btnAbout = findViewById(R.id.btn_option_about);
        btnAbout.setOnClickListener(new OptionAboutClickListener(this));

        View bnOpinion = findViewById(R.id.btn_option_opinion);
        bnOpinion.setOnClickListener(new FeedbackClickListener(this));

        View btnUpdate = findViewById(R.id.btn_option_update);
        btnUpdate.setOnClickListener(new UpdateClickListener(this));

        View loginRoot = findViewById(R.id.option_user_root);
        loginRoot.setOnClickListener(new LoginClickListener(this));

        View copyLeft = findViewById(R.id.option_copy_left);
        copyLeft.setOnClickListener(new CopyQqClickListener(this));
        View copyRight = findViewById(R.id.option_copy_right);
        copyRight.setOnClickListener(new CopyQq2ClickListener(this));

        View enterLeft = findViewById(R.id.option_enter_left);
        enterLeft.setOnClickListener(new QuickJoinClickListener(this));
        View enterRight = findViewById(R.id.option_enter_right);
        enterRight.setOnClickListener(new QuickJoin2ClickListener(this));

        pushSwitch = findViewById(R.id.btn_option_swith);
        SharedPreferences sp = getSharedPreferences("zoo_config", Context.MODE_PRIVATE);
        // A missing key defaults to true, so the switch starts on until the user turns it off.
        boolean isOpen = sp.getBoolean("push_swith", true);
        // The state is restored before the listener is attached, so setting the saved value does
        // not fire PushSwitchListener.
        pushSwitch.setChecked(isOpen);
        pushSwitch.setOnCheckedChangeListener(new PushSwitchListener(this));
        if (WidgetUtils.isWeChatLoggedIn(this)) {
            // Request the user detail with the stored login token
            ZooApi api = ZooApi.getInstance();
            OptionLoginListener loginListener = new OptionLoginListener(this);
            // A missing token reads as "", which fails the emptiness check below and skips the
            // request.
            String token = getSharedPreferences("zoo_login", Context.MODE_PRIVATE).getString("wechat_token", "");
            if (!TextUtils.isEmpty(token)) {
                ApiClient.Request request = new ApiClient.Request();
                request.method = 1;
                request.addParam("access_token", token);
                request.setUrl(ServerConfig.url("/api/user/detail"));
                // UserDetailParser turns the response into the result and OptionLoginListener
                // receives it on behalf of this activity.
                ApiClient.getInstance().execute(request, new UserDetailParser(api), loginListener);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Teardown order: stop the update manager, quit the worker looper, then drop any queued worker
     * callbacks. Clearing workerHandler makes later upgrade-dialog events return before posting.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (updateManager != null) {
            updateManager.destroy();
            updateManager = null;
        }
        if (workerThread != null) {
            workerThread.quit();
            workerThread = null;
        }
        if (workerHandler != null) {
            workerHandler.removeCallbacksAndMessages(null);
            workerHandler = null;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            refreshUserInfo();
        }
    }

    /**
     * Logged in: shows the stored name and loads the stored avatar URL through Glide with a circle
     * crop; missing keys give "". Logged out: shows the no-login text and the default head image.
     * Glide failures are caught and only printed, leaving the previous image in place.
     */
    public final void refreshUserInfo() {
        if (userNameText == null || userHeadView == null) {
            return;
        }
        boolean isLogin = WidgetUtils.isWeChatLoggedIn(this);
        if (isLogin) {
            String nickName = this.getSharedPreferences("zoo_login", Context.MODE_PRIVATE).getString("wechat_name", "");
            userNameText.setText(nickName);
            try {
                String avatarUrl = this.getSharedPreferences("zoo_login", Context.MODE_PRIVATE).getString("wechat_head", "");
                Glide.with(this).load(avatarUrl).transform(new CircleCrop()).into(userHeadView);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            userNameText.setText(R.string.zoo_no_login);
            try {
                Glide.with(this).load(R.mipmap.zoo_head_default).into(userHeadView);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The zip cache path is derived from the component id; WidgetResources parses that zip for the
     * layout id, cast to int. It parses asynchronously and reports to OptionParseCallback with the
     * same detail info. Any exception is printed and swallowed, so the caller gets no failure
     * signal.
     */
    public static void downloadWidget(OptionActivity activity, ShareDetailInfo detailInfo) {
        try {
            String zipPath = WidgetUtils.getZipCachePath(activity.activityContext, detailInfo.componentId);
            WidgetResources parser = new WidgetResources(zipPath, (int)detailInfo.layoutId);
            parser.parseWidgetAsync(activity, new OptionParseCallback(activity, detailInfo));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The detail list is set only when non-empty. The dialog reports states through the callback:
     * on 0 the UI moves to download state 1 with 0 progress and the worker prepares and starts the
     * download; on 2 the worker installs. Other states post a worker task that does nothing.
     */
    public final void showUpdate(String title, String msg, ArrayList<String> detailInfo, String resKey) {
        DialogFactory.UpgradeInfo config = new DialogFactory.UpgradeInfo();
        config.content = msg;
        config.title = title;
        if (detailInfo != null && detailInfo.size() != 0) {
            config.detailList = detailInfo;
        }
        config.callback = new DialogFactory.DialogCallback() {
            @Override
            public void onStateChanged(int state) {
                if (state == 0) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            DialogFactory.updateDownloadState(OptionActivity.this, 1, 0);
                        }
                    });
                }

                // After onDestroy this is null and the state change is dropped; the UI post for
                // state 0 above still runs.
                if (workerHandler == null) {
                    return;
                }
                workerHandler.post(new Runnable() {
                    public void run() {
                        try {
                            // Package path is <filesDir>/download/<resKey.hashCode()>.apk; for
                            // example, a hash of 123 gives .../files/download/123.apk, and a
                            // negative hash keeps its minus sign.
                            String localResDir = getFilesDir().getAbsolutePath() + File.separator + "download";
                            String localZipName = resKey.hashCode() + ".apk";
                            if (state == 0) {
                                String filePath = localResDir + "/" + localZipName;
                                File file = new File(filePath);
                                // With no package yet for this key, the whole download directory
                                // is cleared, removing packages saved under other keys. With the
                                // package already present, a toast shows and the dialog moves to
                                // state 2 at 100 progress.
                                if (!file.exists()) {
                                    File localDir = new File(localResDir);
                                    if (localDir.exists()) {
                                        WidgetUtils.clearDirectory(localDir);
                                    }
                                } else {
                                    if (mainHandler != null) {
                                        mainHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast tst = Toast.makeText(OptionActivity.this, R.string.zoo_loaded_ok, Toast.LENGTH_SHORT);
                                                tst.show();
                                                DialogFactory.updateDownloadState(OptionActivity.this, 2, 100);
                                            }
                                        });
                                    }
                                }

                                // Reached in both branches above, so a download is requested even
                                // when the package already exists.
                                startDownload(OptionActivity.this);
                            } else if (state == 2) {
                                // Runs on the worker thread, not the main thread.
                                installUpdate(OptionActivity.this);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            @Override
            public void onValue(String value) {

            }

            @Override
            public void onCancel() {

            }
        };

        // The dialog is shown first, then put into state 0 with 0 progress.
        DialogFactory.showUpgradeDialog(this, config);
        DialogFactory.updateDownloadState(this, 0, 0);
    }

    /**
     * Logs both fields, then hands progress and results to OptionDownloadListener; it does nothing
     * while either field is null.
     */
    public static void startDownload(OptionActivity activity) {
        Log.d("OptionActivity", "download mUpdateManager=" + activity.updateManager + " mUpdateInfo=" + activity.updateInfo);
        if (activity.updateManager != null && activity.updateInfo != null) {
            activity.updateManager.downloadUpdate(activity.updateInfo, new OptionDownloadListener(activity));
        }
    }

    /**
     * Install errors are logged with their message and not rethrown.
     */
    public static void installUpdate(OptionActivity activity) {
        Log.d("OptionActivity", "installNormal mUpdateManager=" + activity.updateManager + " mUpdateInfo=" + activity.updateInfo);
        try {
            if (activity.updateManager != null && activity.updateInfo != null) {
                activity.updateManager.installUpdate(activity.updateInfo);
            }
        } catch (Throwable e) {
            Log.e("OptionActivity", "installNormal error=" + e.getMessage());
        }
    }

    /**
     * Returns the login state at the time of the call. When logged out it opens LoginActivity and
     * still returns false, so callers should stop their action on false.
     */
    public static boolean ensureLogin(OptionActivity activity) {
        boolean isLogin = WidgetUtils.isWeChatLoggedIn(activity);
        if (!isLogin) {
            try {
                Intent in = new Intent();
                in.setClass(activity, LoginActivity.class);
                activity.startActivity(in);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return isLogin;
    }

    /**
     * Records the event id under the fixed "Setting_module" category; the activity argument is not
     * read.
     */
    public static void trackEvent(OptionActivity activity, String eventId) {
        TrackManager.getInstance().trackSimple(eventId, "Setting_module");
    }
}
