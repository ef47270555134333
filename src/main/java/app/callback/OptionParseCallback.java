/*
 * Handles the result of parsing a widget configuration for a shared item picked on the option
 * screen. On success it closes the activity's progress dialog and creates a widget for the item's
 * layout and component. It then copies the parsed configuration, with the item's preview URL, into
 * the widget's extra data and saves it. Next it opens an unlock dialog whose callback receives the
 * new widget's uuid, and stores 1 under the component id in the "zoo_wgt_unlock" preferences. On
 * error it closes the dialog and shows a parse-failure toast.
 */
package app.callback;

import android.util.Log;

import app.widget.bean.ShareDetailInfo;
import app.widget.data.WidgetRegistry;
import app.widget.model.WidgetConfig;
import app.widget.parse.WidgetResources;
import app.widget.util.DialogFactory;
import app.widget.zoo.ZooWidgetController;
import app.widget.zoo.WidgetInfo;
import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.page.OptionActivity;
import app.widget.util.WidgetUtils;
import zoo.widget.util.WidgetUtilsKt;

public class OptionParseCallback implements WidgetResources.WidgetCallback {

    public final OptionActivity activity;
    public final ShareDetailInfo item;

    @Override
    public void onParsed(WidgetConfig config) {
        Log.d("OptionActivity", "parseWidgit info=" + config);
        try {
            // The dialog is closed before the null check, so a null config still closes it but
            // creates no widget and shows no message.
            if (activity.updateDialog != null) {
                activity.updateDialog.dismiss();
            }
            if (config != null) {
                WidgetInfo widget = ZooWidgetController.getInstance().createWidget(item.layoutId,item.componentId);
                config.preImgPath=item.prevUrl;
                // The extra must exist before the next line writes into widget.extra; the config
                // class is chosen by the layout id narrowed to int.
                widget.getOrCreateExtra(WidgetRegistry.getConfigClass((int)item.layoutId));
                widget.extra.applyJson(config.toJson());
                ZooWidgetController.getInstance().saveExtraData(widget);
                String uuid=widget.getUuid();
                DialogFactory.showUnlockDialog(activity.activityContext, 0, item.shareInfo, new OptionUnlockCallback(activity,item,uuid));
                // The component id becomes the key by appending an empty string, so component 42
                // gives the key "42".
                WidgetUtilsKt.putPrefInt(activity.activityContext, "zoo_wgt_unlock",item.componentId+"",1);
            }
        } catch (Throwable throwable) {
            // Any throwable from the steps above is only printed, and the user sees no error.
            throwable.printStackTrace();
        }
    }

    @Override
    public void onError(String error) {
        Log.e("OptionActivity", "parseFailed error=" +error);
        if(activity.updateDialog!=null){
            activity.updateDialog.dismiss();
        }
        app.widget.util.WidgetUtils.showToastRes(activity.activityContext, R.string.zoo_pkg_analyze_fail);
    }

    public OptionParseCallback(OptionActivity activity,ShareDetailInfo item) {
        this.activity=activity;
        this.item=item;
    }
}
