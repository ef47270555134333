/*
 * Applies the result of a user-info request on the options screen. A missing body or result 104
 * clears the stored login. Otherwise the avatar and name are saved under the zoo_login
 * preferences. In both cases the screen's user info is then refreshed.
 */
package app.callback;

import android.content.Context;

import com.syritra.zoo.widget.lib.page.OptionActivity;

import app.net.repo.ApiClient;
import app.net.repo.ResponseParser;
import app.widget.bean.WechatUserInfoData;
import app.widget.util.WidgetUtils;
import zoo.widget.util.WidgetUtilsKt;

public class OptionLoginListener implements ApiClient.ObjectCallback {
    public final OptionActivity activity;

    public OptionLoginListener(OptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseParser data) {
        WechatUserInfoData body = (WechatUserInfoData) data;
        boolean loginInvalid = body == null || body.result == 104;
        if (loginInvalid) {
            Context context = activity.getApplicationContext();
            WidgetUtils.clearWeChatLogin(context);
        } else {
            Context context = activity.getApplicationContext();
            if (context != null && body != null) {
                WidgetUtilsKt.putPrefString(context, "zoo_login", "wechat_head", body.avatar);
                WidgetUtilsKt.putPrefString(context, "zoo_login", "wechat_name", body.username);
            }
        }
        activity.refreshUserInfo();
    }

    @Override
    public void onEmpty() {
    }
}
