/*
 * On any received broadcast, registers the app with the shared WeChat API object in WidgetUtils
 * using a fixed app id string.
 */
package app.widget.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WxRegisterReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent){
        WidgetUtils.wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }
}
