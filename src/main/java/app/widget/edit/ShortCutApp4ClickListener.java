/*
 * Handles taps on the fourth shortcut entry of the shortcut app editor. Its picker flow is the
 * same as the other shortcut listeners', and the only difference is the callback class that
 * receives the pick.
 */
package app.widget.edit;

import android.view.View;

import app.widget.model.HomeConfig;
import app.widget.util.InstalledAppManager;
import app.widget.util.DialogFactory;

import com.syritra.zoo.widget.lib.activity.ZooWgtShortCutAPPEditActivity;

/**
 * 快捷方式应用选择点击监听器
 *
 * 作用：处理快捷方式应用选择项的点击事件
 * 核心功能：应用列表就绪时显示应用选择对话框，选中的应用写入第四个应用项
 */
public final class ShortCutApp4ClickListener
        implements View.OnClickListener {
    /**
     * The same activity is read for the readiness check, the dialog's config and the callback.
     */
    public final ZooWgtShortCutAPPEditActivity activity;

    public ShortCutApp4ClickListener(ZooWgtShortCutAPPEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Taps made before the installed-app list is ready are dropped with no feedback, so the
        // user must tap again.
        if (!InstalledAppManager.getInstance().isAppListReady(activity)) {
            return;
        }

        // The result goes to appItem4 through ShortCutApp4SelectCallback, and editingInfo must be
        // a HomeConfig or the cast throws.
        DialogFactory.showAppSelectDialog(
                activity,
                (HomeConfig) activity.editingInfo,
                new ShortCutApp4SelectCallback(activity));
    }
}
