/*
 * Builds the app's modal dialogs from the CustomDialog style, each centered and not closed by
 * touches outside, and starts the tutorial screen. Buttons dismiss their dialog before they run
 * the caller's callback or start an activity. The shared keylistener blocks the back key on the
 * delete, loading and upgrade dialogs, so those close only through their buttons or, for loading,
 * through the returned Dialog. UpgradeInfo is a small builder whose fields showUpgradeDialog reads
 * directly.
 */
package com.syritra.zoo.widget.lib.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.page.WgtTutorialActivity;

import java.util.ArrayList;

public class WgtDialogUtil {

    /**
     * Consumes back key events with a repeat count of 0, which covers both the down and the up of
     * a normal press, so back does not cancel the dialog; all other keys pass through. One static
     * instance is shared by every dialog that sets it.
     */
    private static DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return true;
            } else {
                return false;
            }
        }
    };


    public interface DCCallBack {
        void click();
    }

    //保存dialog的回调
    public static void showSaveSuccessDialog(Context context, DCCallBack dcCallBack) {
        //自定义dialog
        final Dialog wgtSaveDialog = new Dialog(context, R.style.CustomDialog);
        // The context must be an Activity, because the cancel button casts it in order to finish
        // it, and dcCallBack must be non-null when OK is tapped. Back is not intercepted here, so
        // it still cancels the dialog without running either action.
        wgtSaveDialog.setContentView(R.layout.zoo_wgt_save_dialog);
        wgtSaveDialog.getWindow().setGravity(Gravity.CENTER);
        wgtSaveDialog.setCanceledOnTouchOutside(false);
        // 取消按钮
        Button wgtCancel = wgtSaveDialog.findViewById(R.id.wgt_dialog_cancel);
        LinearLayout wgtOk = wgtSaveDialog.findViewById(R.id.wgt_dialog_ok);
        wgtCancel.setOnClickListener(v -> {
            wgtSaveDialog.dismiss();
            ((Activity) context).finish();
        });
        wgtOk.setOnClickListener(v -> {
            wgtSaveDialog.dismiss();
            dcCallBack.click();
        });
        wgtSaveDialog.show();
    }

    public static void showSettingTTRDialog(Context context) {
        //自定义dialog
        final Dialog wgtSaveDialog = new Dialog(context, R.style.CustomDialog);
        wgtSaveDialog.setContentView(R.layout.zoo_wgt_ttr_dialog);
        wgtSaveDialog.getWindow().setGravity(Gravity.CENTER);
        wgtSaveDialog.setCanceledOnTouchOutside(false);
        VideoView settingTTRVideo = wgtSaveDialog.findViewById(R.id.setting_ttr_video);
        ImageView playVideoBt = wgtSaveDialog.findViewById(R.id.wgt_play_video_bt);
        Button viewTTRBt = wgtSaveDialog.findViewById(R.id.view_ttr_bt);

        // Viewing the tutorial dismisses the dialog and then starts the tutorial with needFinish
        // true, so an Activity context is also finished.
        viewTTRBt.setOnClickListener(v -> {
            wgtSaveDialog.dismiss();

            startTutorial(context);
        });
        playVideoBt.setOnClickListener(v -> {
            playTutorialVideo(context, settingTTRVideo);
        });
        wgtSaveDialog.show();
    }

    /**
     * Shorthand that also finishes the calling Activity.
     */
    public static void startTutorial(Context context) {
        startTutorial(context, true);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the screen. Finishing happens only
     * when needFinish is true and the context really is an Activity, and only after the start
     * request is issued.
     */
    public static void startTutorial(Context context, boolean needFinish) {
        Intent intent = new Intent();
        intent.setClass(context, WgtTutorialActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);

        if (needFinish && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * Always shows the toast first; the video path is set and playback started only when videoUrl
     * is non-empty.
     */
    private static void playTutorialVideo(Context context, VideoView settingTTRVideo) {
        String videoUrl = "";
        Toast.makeText(context, "待设置视频源", Toast.LENGTH_SHORT).show();
        if (!TextUtils.isEmpty(videoUrl)) {
            settingTTRVideo.setVideoPath(videoUrl);
            settingTTRVideo.requestFocus();
            settingTTRVideo.start();
        }
    }

    public static void showUnlockWgtDialog(Context context) {
        //自定义dialog
        final Dialog wgtSaveDialog = new Dialog(context, R.style.CustomDialog);
        wgtSaveDialog.setContentView(R.layout.zoo_wgt_unlock_wgt_dialog);
        wgtSaveDialog.getWindow().setGravity(Gravity.CENTER);
        wgtSaveDialog.setCanceledOnTouchOutside(false);

        LinearLayout incentiveVideo = wgtSaveDialog.findViewById(R.id.incentive_video);
        LinearLayout shareWechat = wgtSaveDialog.findViewById(R.id.share_wechat);
        TextView anywayRefuse = wgtSaveDialog.findViewById(R.id.anyway_refuse_text);
        incentiveVideo.setOnClickListener(v -> {

        });

        shareWechat.setOnClickListener(v -> {

        });

        // This text is the only button that closes the dialog; back still cancels it, because no
        // key listener is set.
        anywayRefuse.setOnClickListener(v -> {
            wgtSaveDialog.dismiss();
        });

        wgtSaveDialog.show();
    }


    //自定义点击回调
    public interface ClickListener {
        void onConfirm();
    }

    public static void showDeleteDialog(Context context, ClickListener listener) {
        final Dialog dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setContentView(R.layout.zoo_dialog_widget_delete);
        dialog.setOnKeyListener(keylistener);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // Width is forced to fill the screen after setContentView, and the changed attributes take
        // effect only through setAttributes.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        dialog.setCanceledOnTouchOutside(false);

        dialog.findViewById(R.id.my_widget_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.my_widget_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the callback runs, and listener must be non-null.
                dialog.dismiss();
                listener.onConfirm();
            }
        });

        dialog.show();
    }

    /**
     * Returns the shown dialog so the caller can dismiss it when the work ends; back and outside
     * touches are blocked, so that is the only way it closes. An empty text keeps the layout's own
     * label.
     */
    public static Dialog showLoadingDialog(Context context, String text) {
        Dialog dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setContentView(R.layout.zoo_loading_dialog);
        dialog.setOnKeyListener(keylistener);
        if (!TextUtils.isEmpty(text)) {
            TextView desc = dialog.findViewById(R.id.loading_text);
            desc.setText(text);
        }

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    //升级弹窗的数据
    public static class UpgradeInfo {
        private String version;
        private String desc;
        /**
         * Starts as an empty list, so showUpgradeDialog shows no details unless setDetails stores
         * a non-empty one.
         */
        private ArrayList<String> details = new ArrayList<String>();
        private ClickListener listener = null;

        /**
         * Private, so instances come only from create().
         */
        private UpgradeInfo() {
        }

        public static UpgradeInfo create() {
            return new UpgradeInfo();
        }

        public UpgradeInfo setVersion(String version) {
            this.version = version;
            return this;
        }

        public UpgradeInfo setDesc(String desc) {
            this.desc = desc;
            return this;
        }

        /**
         * Null or empty lists are ignored and the previous list is kept. A non-empty list is
         * stored by reference, so changes the caller makes before the dialog is shown appear in
         * it.
         */
        public UpgradeInfo setDetails(ArrayList<String> details) {
            if (details != null && details.size() != 0) {
                this.details = details;
            }
            return this;
        }

        public UpgradeInfo setClickListener(ClickListener listener) {
            this.listener = listener;
            return this;
        }
    }

    /**
     * A null info shows nothing.
     */
    public static void showUpgradeDialog(Context context, UpgradeInfo info) {
        if (info == null) {
            return;
        }

        final Dialog dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setContentView(R.layout.zoo_dialog_upgrade);
        dialog.setOnKeyListener(keylistener);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        dialog.setCanceledOnTouchOutside(false);

        TextView version = dialog.findViewById(R.id.upgrade_dialog_title);
        // The version is appended after a fixed prefix ending in "V", so "2.1" renders as "…V2.1"
        // and a null version prints "null".
        version.setText("有版本可更新：V" + info.version);

        TextView desc = dialog.findViewById(R.id.upgrade_dialog_desc);
        desc.setText(info.desc);

        if (info.details != null && info.details.size() > 0) {
            TextView details = dialog.findViewById(R.id.upgrade_dialog_detail);
            StringBuilder text = new StringBuilder();
            // Joins the details with newlines and no trailing one, so ["a", "b"] becomes "a\nb";
            // with no details the detail view keeps its layout text.
            for (int i = 0; i < info.details.size(); ++i) {
                String one = info.details.get(i);
                if (i != info.details.size() - 1) {
                    one += "\n";
                }
                text.append(one);
            }
            details.setText(text);
        }

        dialog.findViewById(R.id.upgrade_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.upgrade_dialog_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Download dismisses the dialog first and calls the listener only if one was set,
                // so an UpgradeInfo without a listener just closes.
                dialog.dismiss();
                if (info.listener != null) {
                    info.listener.onConfirm();
                }
            }
        });

        dialog.show();
    }
}
