/*
 * Receives the results the WeChat SDK hands back to the app and acts on them. onCreate and
 * onNewIntent pass the launching intent to the shared WidgetUtils.wxApi, which calls back into
 * onResp with this activity as handler. On a successful login response, the auth code is posted to
 * the server's login endpoint, and the asynchronous callback stores the returned token, avatar,
 * name and open id under the "zoo_login" preferences before closing the activity. Denials, cancels
 * and unrecognised error codes log or show a message and finish, and a share response finishes at
 * once.
 */
package com.syritra.zoo.wt.wxapi;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.syritra.zoo.wt.R;

import app.api.BaseActivity;
import lib.app.core.base.api.ResponseConverter;
import app.api.ZooApi;
import app.widget.bean.WechatUserInfoData;
import lib.app.core.base.api.util.ShareCallback;
import lib.app.core.base.api.util.ShareListener;
import app.widget.util.WidgetUtils;
import app.net.repo.ApiClient;
import app.net.repo.ServerConfig;
import app.net.repo.ResponseParser;

import app.util.StringUtils;
import zoo.widget.util.WidgetUtilsKt;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    /**
     * Compared against resp.getType() in onResp to tell a login response from a share response.
     */
    private static final int RETURN_MSG_TYPE_LOGIN = 1;
    private static final int RETURN_MSG_TYPE_SHARE = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WidgetUtils.wxApi.handleIntent(getIntent(), this);

        tag = WXEntryActivity.class.getSimpleName();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so a later getIntent returns this one rather than the intent
        // the activity was first created with.
        setIntent(intent);
        WidgetUtils.wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        String result;

        final String tag = "WXEntryActivity";
        boolean shouldFinish = false;
        // Deny and cancel only set result and shouldFinish and are handled by the block at the
        // end; the ERR_OK branches and unknown codes return or finish on their own.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = getStringRes(R.string.errcode_deny);
                shouldFinish = true;
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = getStringRes(R.string.errcode_cancel);
                shouldFinish = true;
                break;
            case BaseResp.ErrCode.ERR_OK:
                switch (resp.getType()) {
                    case RETURN_MSG_TYPE_LOGIN:
                        // The cast relies on login-type responses being SendAuth.Resp instances.
                        String code = ((SendAuth.Resp) resp).code;
                        Log.d(tag, "wechat code received");
                        ZooApi api = ZooApi.getInstance();
                        ApiClient.ObjectCallback callback = new ApiClient.ObjectCallback() {
                            @Override
                            public void onSuccess(ResponseParser response) {
                                WechatUserInfoData data = (WechatUserInfoData) response;
                                // A null result or result 104 is treated as missing login
                                // info, and nothing is stored.
                                boolean hasError = (data == null) || (data.result == 104);
                                if (hasError) {
                                    String err = getStringRes(R.string.no_login_info);
                                    WidgetUtils.showToastText(getApplicationContext(), err);
                                } else {
                                    String msg = getStringRes(R.string.login_success);
                                    // errorMessage receives the success text as well, not only
                                    // error texts.
                                    errorMessage = msg;
                                    WidgetUtils.showToastText(getApplicationContext(), msg);
                                    Context ctx = getApplicationContext();
                                    if (ctx != null) {
                                        if(data != null) {
                                            WidgetUtilsKt.putPrefString(ctx, "zoo_login", "wechat_token", data.accessToken);
                                            WidgetUtilsKt.putPrefString(ctx, "zoo_login", "wechat_head", data.avatar);
                                            WidgetUtilsKt.putPrefString(ctx, "zoo_login", "wechat_name", data.username);
                                            WidgetUtilsKt.putPrefString(ctx, "zoo_login", "wechat_open_id", data.openId);
                                        }
                                    }
                                }
                                // Reached on both the error and the success path, so the activity
                                // closes once the server has answered.
                                finish();
                            }

                            @Override
                            public void onEmpty() {
                                String msg = getStringRes(R.string.empty_login_info);
                                errorMessage = msg;
                                WidgetUtils.showToastText(WXEntryActivity.this, msg);
                                finish();
                            }
                        };
                        // A null or empty code goes through onEmpty, which shows the empty-login
                        // message and finishes without sending any request.
                        if (TextUtils.isEmpty(code)) {
                            callback.onEmpty();
                            return;
                        }
                        ApiClient.Request request = new ApiClient.Request();
                        request.method = 1;
                        request.addParam("code", code);
                        request.setUrl(ServerConfig.url("/api/login/loginByWeiXin"));
                        // The request runs asynchronously and onResp returns at once; the activity
                        // stays open until the callback calls finish.
                        ApiClient.getInstance().execute(request, new ResponseConverter(api), callback);
                        return;
                    case RETURN_MSG_TYPE_SHARE:
                        // the share callback is only type-checked here, not invoked
                        ShareCallback shareCallback = WidgetUtils.shareCallback;
                        if(shareCallback != null) {
                            ShareListener listener = (ShareListener) shareCallback;
                        }
                        finish();
                        return;
                    // result is null and shouldFinish stays false, so the block at the end is
                    // skipped and the activity is not finished for this case.
                    default:
                        result = null;
                        break;
                }
                break;
            default:
                // For errCode -5 and errStr "x", this builds "onResp default.   errCode = -5
                // errMsg = x".
                result = StringUtils.newBuilder("onResp default.   errCode = ").append(resp.errCode).append(" errMsg = ").append(resp.errStr).toString();
                Log.e(tag, result);
                finish();
                return;
        }


        // Only the deny and cancel cases reach this point with shouldFinish set; they log the
        // text, keep it in errorMessage, show it as a toast and close.
        if (shouldFinish) {
            Log.e(tag, result);
            errorMessage = result;
            WidgetUtils.showToastText(this, result);
            finish();
        }
    }

    /**
     * Resolves the id through this activity's Resources and throws Resources.NotFoundException for
     * an unknown id.
     */
    public String getStringRes(int stringRes) {
        Resources resources = getResources();
        return resources.getString(stringRes);
    }
}
