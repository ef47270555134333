/*
 * Logs the push registration result: the device token on success, or the error code and
 * description on failure.
 */
package app.push;

import android.util.Log;

import com.umeng.message.api.UPushRegisterCallback;

public class PushRegisterCallback implements UPushRegisterCallback {
    @Override
    public void onSuccess(String deviceToken) {
        Log.i("PushHelper", "注册成功：deviceToken：--> " + deviceToken);
    }

    @Override
    public void onFailure(String code, String desc) {
        Log.e("PushHelper", "注册失败：--> " + "code:" + code + ", desc:" + desc);
    }
}
