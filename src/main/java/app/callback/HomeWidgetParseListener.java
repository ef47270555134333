/*
 * Finishes an unlock once the widget package has been parsed. It creates a widget instance through
 * ZooWidgetController, copies the parsed config into the instance's extra data and saves it. It
 * then shows the unlock dialog with its share options, clears the clipboard and marks the
 * component as unlocked in preferences. One catch covers all these steps, so a failure skips the
 * ones after it. A null config does nothing, and a parse error shows a toast.
 */
package app.callback;

import android.util.Log;

import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.page.HomeActivity;

import app.widget.bean.ShareDetailInfo;
import app.widget.data.WidgetRegistry;
import app.widget.model.WidgetConfig;
import app.widget.parse.WidgetResources;
import app.widget.util.DialogFactory;
import app.widget.util.WidgetUtils;
import app.widget.zoo.WidgetInfo;
import app.widget.zoo.ZooWidgetController;
import zoo.widget.util.WidgetUtilsKt;

public class HomeWidgetParseListener implements WidgetResources.WidgetCallback {
    public final HomeActivity activity;
    public final ShareDetailInfo info;

    public HomeWidgetParseListener(HomeActivity activity, ShareDetailInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onParsed(WidgetConfig widgetInfo) {
        Log.d("HomeActivity", "parseWidgit info=" + widgetInfo);
        // A null config is dropped with no toast and nothing logged beyond the line above.
        if (widgetInfo != null) { // 解析成功
            try {
                ZooWidgetController controller = ZooWidgetController.getInstance();
                //1. 创建小组件实例
                WidgetInfo appWidget = controller.createWidget(info.layoutId, info.componentId);
                // 2. 生成配置json数据，存储小组件配置数据
                widgetInfo.preImgPath = info.prevUrl;
                // preImgPath is set above, before toJson, so the preview URL ends up in the stored
                // JSON. The extra is created as the config class registered for this layout.
                appWidget.getOrCreateExtra(WidgetRegistry.getConfigClass((int) info.layoutId));
                // Copies the parsed config, now carrying the preview URL, into the extra through
                // its JSON form. saveExtraData on the next line stores the result.
                appWidget.extra.applyJson(widgetInfo.toJson());
                ZooWidgetController.getInstance().saveExtraData(appWidget);
                //3. 弹窗显示解锁，判断是否显示分享
                String uuid = appWidget.getUuid();
                // The new widget's uuid goes to HomeShareListener, which sends it as the share
                // event's uuid.
                DialogFactory.showUnlockDialog(activity, 0, info.shareInfo, new HomeShareListener(activity, info, uuid));
                //4。清除剪贴板
                WidgetUtils.clearClipboard(activity);
                // 5. 记录解锁状态
                WidgetUtilsKt.putPrefInt(activity, "zoo_wgt_unlock", "" + info.componentId, 1);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(String s) {
        Log.e("HomeActivity", "parseFailed error=" + s);
        // Shown for any parse error. Unlike the success path, nothing is created or stored.
        WidgetUtils.showToastRes(activity, R.string.zoo_pkg_analyze_fail);
    }
}
