/*
 * Handles the apply button on the wallpaper detail page. With a selected wallpaper URL it takes
 * one of three routes: a static wallpaper (effectType 0) opens a bottom dialog for choosing the
 * target screen; a live effect while ZooWallpaperService has a running instance opens a
 * confirmation dialog; otherwise the wallpaper is downloaded and set at once. Every route reports
 * back through one WallpaperSetCallback, which is wrapped in an apply or dynamic callback where a
 * dialog is involved. A click_apply tracking event follows on every click.
 */
package app.callback;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import zoo.widget.util.WidgetUtilsKt;
import app.track.TrackManager;
import app.widget.bean.ComponentDetail;
import app.widget.util.DialogCancelClickListener;
import app.widget.util.DialogCancelListener;
import app.widget.util.DialogDismissAndNotifyListener;
import app.widget.util.DialogDismissCancelListener;
import app.widget.util.DismissClickListener;
import app.widget.util.IndexClickListener;
import app.widget.util.DialogFactory;
import com.syritra.zoo.widget.lib.wallpaper.apply.DynamicWallpaperCallback;
import com.syritra.zoo.widget.lib.wallpaper.apply.WallpaperApplyCallback;

import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.page.WallpaperDetailActivity;
import com.syritra.zoo.widget.lib.wallpaper.service.ZooWallpaperService;

import java.util.Objects;

public class WallpaperApplyClickListener implements View.OnClickListener {
    public final WallpaperDetailActivity activity;

    public WallpaperApplyClickListener(WallpaperDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // 判断选中url是否空，不为空直接设置
        if (!TextUtils.isEmpty(this.activity.wallpaperUrl)) {
            int effectType = this.activity.effectType;
            String wallpaperUrl = this.activity.wallpaperUrl;
            // One result callback is shared by all routes; the dialog routes wrap it together with
            // the URL, and the dynamic route also passes effectType.
            WallpaperSetCallback fileCallback = new WallpaperSetCallback(this.activity);
            // 如果类型是静态壁纸
            if (effectType == 0) {
                WallpaperApplyCallback fileCallbackProxy = new WallpaperApplyCallback(fileCallback, this.activity, wallpaperUrl);
                Dialog dialog = new Dialog(this.activity, R.style.CustomDialog);
                dialog.setContentView(R.layout.zoo_wp_select_dialog);
                dialog.setOnKeyListener(DialogFactory.backKeyListener);
                Window window = dialog.getWindow();
                window.setGravity(Gravity.BOTTOM);
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(layoutParams);
                // Touches outside the dialog do not close it, so the user leaves it through its
                // buttons or the back-key listener set above.
                dialog.setCanceledOnTouchOutside(false);
                // Each of the four option buttons gets its own listener class, holding the dialog
                // and the same proxy.
                dialog.findViewById(R.id.zoo_setting_desk_wp).setOnClickListener(new DialogCancelListener(dialog, fileCallbackProxy));
                dialog.findViewById(R.id.zoo_setting_lock_wp).setOnClickListener(new DismissClickListener(dialog, fileCallbackProxy));
                dialog.findViewById(R.id.zoo_setting_desk_lock_wp).setOnClickListener(new DialogDismissAndNotifyListener(dialog, fileCallbackProxy));
                dialog.findViewById(R.id.zoo_cancel_setting).setOnClickListener(new DialogDismissCancelListener(dialog, fileCallbackProxy));
                dialog.show();
            } else if (ZooWallpaperService.instance != null) {
                // 判断动态壁纸是否在运行，
                // 执行设置动态壁纸
                DynamicWallpaperCallback callback = new DynamicWallpaperCallback(fileCallback, this.activity, wallpaperUrl, effectType);
                Dialog dialog = new Dialog(this.activity, R.style.CustomDialog);
                dialog.setContentView(R.layout.zoo_dynamic_wp_confirm_dialog);
                dialog.setOnKeyListener(DialogFactory.backKeyListener);
                Window window = dialog.getWindow();
                // Clearing the decor view padding lets the matching-width dialog reach the screen
                // edges.
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(layoutParams);
                window.setGravity(Gravity.BOTTOM);
                dialog.setCanceledOnTouchOutside(false);
                dialog.findViewById(R.id.zoo_select_wp_dialog_cancel).setOnClickListener(new DialogCancelClickListener(dialog, callback));
                dialog.findViewById(R.id.zoo_select_wp_dialog_ok).setOnClickListener(new IndexClickListener(dialog, callback));
                dialog.show();
            } else {
                // This branch is reached for any non-zero effectType when
                // ZooWallpaperService.instance is null, with no dialog shown first.
                WidgetUtilsKt.downloadWallpaper(this.activity, wallpaperUrl, effectType, fileCallback);
            }
        }
        // Tracking runs even when wallpaperUrl is empty and nothing was applied; currentItem must
        // be non-null, because its fields are read without a check.
        WallpaperDetailActivity detailActivity = this.activity;
        Objects.requireNonNull(detailActivity);
        TrackManager trackManager = TrackManager.getInstance();
        String effectTypeText = detailActivity.effectType + "";
        ComponentDetail currentItem = detailActivity.currentItem;
        // The last argument records whether the service instance existed at click time, as 1 or 0,
        // and effectType is sent as text.
        trackManager.trackExposure("click_apply", "wallpaper_click",
                effectTypeText, currentItem.id, currentItem.fileUrl,
                currentItem.category, currentItem.toJson().toString(),
                ZooWallpaperService.instance != null ? "1" : "0");
    }
}
