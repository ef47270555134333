/*
 * Handles the server's reply to an unlock request for a shared widget. On result 0 it parses the
 * cached style package for the widget's layout and passes the outcome to HomeWidgetParseListener.
 * Any other result clears the clipboard. Errors are only logged.
 */
package app.callback;

import android.util.Log;

import com.syritra.zoo.widget.lib.page.HomeActivity;

import app.net.repo.ApiClient;
import app.net.repo.BaseResponse;
import app.net.repo.ResponseParser;
import app.widget.bean.EmptyData;
import app.widget.bean.ShareDetailInfo;
import app.widget.parse.WidgetResources;
import app.widget.util.WidgetUtils;

public class HomeUnlockListener implements ApiClient.ObjectErrorCallback {
    public final HomeActivity activity;
    public final ShareDetailInfo info;

    public HomeUnlockListener(HomeActivity activity, ShareDetailInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onSuccess(ResponseParser data) {
        // Only the result code of the EmptyData reply is read. A null reply fails at the result
        // check inside the try and is caught there.
        BaseResponse body = (EmptyData) data;
        try {
            if (body.result == 0) {
                try {
                    String stylePath = WidgetUtils.getZipCachePath(activity, info.componentId);
                    // The layout id is cast to int for WidgetResources. Parsing runs
                    // asynchronously and reports to HomeWidgetParseListener, which builds the
                    // widget.
                    new WidgetResources(stylePath, (int) info.layoutId).parseWidgetAsync(activity, new HomeWidgetParseListener(activity, info));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            } else { // 清空分享code
                WidgetUtils.clearClipboard(activity);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String errMsg) {
        Log.e("HomeActivity", "performHelpUnlockWgt errMsg=" + errMsg);
    }
}
